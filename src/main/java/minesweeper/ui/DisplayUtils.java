/*
 * Converts dp to pixels with the system display density, reports screen size in pixels, forwards
 * the toolbar-free height to ScreenMetrics and checks whether a connected network is active.
 */
package minesweeper.ui;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DisplayUtils {
	private static float displayDensity;
	
	static {
		// Read once when the class loads, so a later density change is not picked up.
		displayDensity = Resources.getSystem().getDisplayMetrics().density;
	}
	
	public static int dpToPx(float dp) {
		if (dp == 0) return 0;
		// For example density 2.75 and 10 dp give 27.5, which Math.round turns into 28.
		return Math.round(displayDensity * dp);
	}
	
	public static int getScreenHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}
	
	public static int getDisplayHeightWithoutToolbar() {
		// ScreenMetrics caches this on its first call, using the toolbarHeight it holds at that
		// moment.
		return ScreenMetrics.getDisplayHeightWithoutToolbar();
	}
	
	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}
	
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo() returns null when no network is active, which reads here as not
        // connected.
        return (mNetworkInfo != null) && mNetworkInfo.isConnected();
    }
}
