package minesweeper.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

/**
 * Screen size helpers with cached values; -1 means not computed yet.
 */
public class ScreenMetrics {
	private static float density;
	public static int toolbarHeight;
	/**
	 * Cached on first read, so computeToolbarHeight must run before this is used or the toolbar is
	 * counted as 0.
	 */
	public static int displayHeightWithoutToolbar = -1;
	public static int displayWidth = -1;
	
	static {
		density = Resources.getSystem().getDisplayMetrics().density;
	}
	/**
	 * Compute height of toolbar for it to be able to adjust. Use content aspect ratio which is
	 * dependent on device and immutable width of content which is equal to device display width
	 * */
	public static float computeToolbarHeight() {
		// default one as a last resort
		ScreenMetrics.toolbarHeight = dpToPx(40.0f);
		
		double aspectRatio = getContentAspectRatio();
		
		if (aspectRatio <= 1.67) {
			// Finds the smallest divisor of the width that is at least 6; a prime width ends at
			// the width itself.
			int width = 6;
			while (getDisplayWidth()%width!=0) width++;
			
			// Integer division happens before the float conversion, so any fraction is dropped.
			float badge = getDisplayWidth()/width;
			// E.g. height 1920, toolbar 120, badge 180: remainder 1800 % 180 = 0, so no change.
			float remainder = (getHeightPixels()-ScreenMetrics.toolbarHeight) % badge;
			if (remainder != 0) {
				ScreenMetrics.toolbarHeight += remainder;
			}
		}
		else {
			float badge = getDisplayWidth()/6;

            // The remainder is added twice; the second time it is taken from the already enlarged
            // toolbar.
            ScreenMetrics.toolbarHeight += (getHeightPixels()-ScreenMetrics.toolbarHeight) % badge;
            float remainder = (getHeightPixels()-ScreenMetrics.toolbarHeight) % badge;
            ScreenMetrics.toolbarHeight += remainder;
		}
		Log.d("ScreenSize", "ToolbarHeight - "+ScreenMetrics.toolbarHeight);
		return ScreenMetrics.toolbarHeight;
	}
	
	public static int dpToPx(float dp) {
		// Zero maps to zero without touching the density.
		if (dp == 0) return 0;
		return Math.round(density * dp);
	}
	
	private static int getHeightPixels() {
		int heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
		Log.d("ScreenSize", "HeightPixels - "+heightPixels);
		return heightPixels;
	}
	
	public static int getDisplayHeightWithoutToolbar() {
		if (ScreenMetrics.displayHeightWithoutToolbar == -1) {
			ScreenMetrics.displayHeightWithoutToolbar = getHeightPixels()
			        -ScreenMetrics.toolbarHeight;
		}
		Log.d("ScreenSize", "DisplayHeightWithoutToolbar - "
				+ScreenMetrics.displayHeightWithoutToolbar);
		return ScreenMetrics.displayHeightWithoutToolbar;
	}

	public static int getDisplayWidth() {
		if (ScreenMetrics.displayWidth == -1) {
			ScreenMetrics.displayWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
			Log.d("ScreenSize", "DisplayWidth - "+ScreenMetrics.displayWidth);
		}
		return ScreenMetrics.displayWidth;
	}
	
	/**
	 * Calculate height/width ratio of game content to fit it into area available to game
	 * */
	private static float getContentAspectRatio() {
		// Ratio of height to width of the area below a 40dp toolbar.
		return (float) (getHeightPixels()-dpToPx(40.0f))/getDisplayWidth();
	}
	
	/**
	 * Compute size of grid that should directly fit into area available to game. 
	 * */
	public static int[] computeGridSize(Context context, int badgeWidth, int badgeHeight) {
		// Only the first two slots are filled; the third stays zero.
		int[] result = new int[3];
		
		int width = getDisplayWidth();
		int height = getDisplayHeightWithoutToolbar();

		float badgeAspectRatio = (float) badgeWidth/(float) badgeHeight;
		// Narrow badges with width/height between 0.54 and 0.62 size each axis on its own.
		if (badgeAspectRatio >= 0.54f && badgeAspectRatio <= 0.62f ) {
			// narrow badge: compute grid width and height separately

            // grid height and width first
            int gridWidth = width / badgeWidth;
            int gridHeight = height / badgeHeight;

            // don't let the grid be more than two badges wider than high
            if (((gridWidth - gridHeight) > 2)) {
                gridWidth = gridHeight + 2;
            }

            // nor more than two badges higher than wide
            if (((gridHeight - gridWidth) > 2)) {
                gridHeight = gridWidth + 2;
            }
            result[0] = gridWidth;
            result[1] = gridHeight;

		}
		else {
			int numberOfBadges;
			// otherwise use the same number of badges in both directions
			if (badgeWidth > badgeHeight) {
				// fit as many badges along the width as the available height allows
				numberOfBadges = (int) (width/badgeWidth+0.5f);
				while ((numberOfBadges)*badgeHeight > height) numberOfBadges--;
			}
			else if (badgeWidth < badgeHeight) {
				numberOfBadges = (int) (height/badgeHeight+0.5f);
				while ((numberOfBadges)*badgeWidth > width) numberOfBadges--;
			}
			else {
				// Square badges are fitted like wide ones, so the grid keeps within the height.
				numberOfBadges = (int) (width/badgeWidth+0.5f);
				while ((numberOfBadges)*badgeHeight > height) numberOfBadges--;
			}
			result[0] = numberOfBadges;
			result[1] = numberOfBadges;


		}
		return result;
	}

	public static int getToolbarHeight() {
		return toolbarHeight;
	}
}
