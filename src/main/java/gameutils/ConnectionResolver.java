package gameutils;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Handles a failed game services connection: starts the player-side fix when the result has one,
 * otherwise tells the player why signing in did not work.
 */
public final class ConnectionResolver {

    private ConnectionResolver() {
    }

    /**
     * Returns true only when a resolution was started; its outcome arrives in the activity's
     * onActivityResult under requestCode. A resolution that can no longer be sent is answered by
     * connecting again.
     */
    public static boolean resolve(Activity activity, GoogleApiClient client, ConnectionResult result, int requestCode, int errorText) {
        // Without a resolution the player can do nothing, so only the error is shown.
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                // The resolution's intent could not be sent; connecting again lets a new result
                // arrive.
                client.connect();
                return false;
            }
        }
        // requestCode and the error code are only logged; the player sees errorText.
        showError(activity, requestCode, result.getErrorCode(), errorText);
        return false;
    }

    public static void showError(Activity activity, int requestCode, int resultCode, int errorText) {
        Log.d("ConnectionResolver", "request " + requestCode + " failed with " + resultCode);
        // The androidx AlertDialog needs the activity to use an AppCompat theme.
        new AlertDialog.Builder(activity)
                .setMessage(errorText)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
