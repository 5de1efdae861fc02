/* Stand-in for the ads library wrapper: no ad is shown; an interstitial "closes" at once, and one
   shown after a loss hands back to the main screen for its disable-ads offer. */
package ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import nordavo.minesweeper.classes.application.MainActivity;

public class AdManager {
    private final Activity activity;

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    /** The close arrives later on the main thread, after the caller has returned. */
    public void showInterstitial(boolean afterLoss) {
        Log.d("AdManager", "interstitial (no ad shown), after loss: " + afterLoss);
        if (afterLoss)
            new Handler(Looper.getMainLooper()).post(() -> ((MainActivity) activity).maybeShowRating());
    }
}
