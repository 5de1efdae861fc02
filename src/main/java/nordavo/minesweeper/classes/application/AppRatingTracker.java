package nordavo.minesweeper.classes.application;

import android.content.Context;
import android.content.SharedPreferences;

public class AppRatingTracker {
    private SharedPreferences prefs;

    AppRatingTracker(Context context, String prefsName) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * False means the rating is due, and MainActivity asks for it after a win: never once "rating"
     * is set, otherwise on nonzero start counts that are multiples of 4 while "later" is set (its
     * default) or multiples of 35 when not.
     */
    boolean shouldSkipRating() {
        if (prefs.getBoolean("rating", false)) return true;
        if (prefs.getBoolean("later", true)) {
            int counter = getStartCounter();
            return !(counter % 4 == 0 && counter != 0);
        }
        int counter = getStartCounter();
        return !(counter % 35 == 0 && counter != 0);
    }

    int getStartCounter() {
        return prefs.getInt("startCounter", 0);
    }

    void incrementStartCounter() {
        int counter = prefs.getInt("startCounter", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("startCounter", counter + 1);
        editor.apply();
    }

    /**
     * Shown only when enabled and the start count is even but not 2, e.g. counts 0, 4, 6.
     */
    boolean shouldShowDisableAdsDialog() {
        if (!prefs.getBoolean("showDisableAdsDialog", false)) return false;
        int counter = getStartCounter();
        return counter != 2 && counter % 2 == 0;
    }

    /**
     * Passing 1 disables the dialog; any other value enables it.
     */
    void setDisableAdsDialogShown(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == 1) {
            editor.putBoolean("showDisableAdsDialog", false);
        } else {
            editor.putBoolean("showDisableAdsDialog", true);
        }
        editor.apply();
    }

    /**
     * Choice 2 and 3 reset the start counter so the modulo checks in shouldSkipRating count from
     * zero again; choice 1 leaves it as is. Other values write nothing.
     */
    void handleRatingChoice(int choice) {
        SharedPreferences.Editor editor = prefs.edit();
        if (choice == 1) {
            editor.putBoolean("rating", true);
        } else if (choice == 2) {
            editor.putInt("startCounter", 0);
            editor.putBoolean("rating", false);
            editor.putBoolean("later", false);
        } else if (choice == 3) {
            editor.putInt("startCounter", 0);
            editor.putBoolean("later", true);
        }
        editor.apply();
    }
}
