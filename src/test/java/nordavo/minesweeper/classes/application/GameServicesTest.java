/*
 * Opens MainActivity and signs in to game services through the leaderboards menu item, then plays
 * and wins easy games. The client kept in the activity's private apiClient field is read by
 * reflection, and its scores, steps and unlocked collections show what a win reported. Other tests
 * cover the stored setting, the milestone hint reward, sign-in errors without a network, and what
 * happens when the setting is switched off.
 */
package nordavo.minesweeper.classes.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.reflect.Field;

import minesweeper.game.GameTimer;
import nordavo.minesweeper.R;
import nordavo.minesweeper.classes.application.googleplaygameservice.GooglePlayGameServiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameServicesTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MyApp app;

    @Before
    public void setUp() {
        // mineMode is static, so it is set before each activity is built.
        GameToolbarView.mineMode = true;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        app = MyApp.getInstance();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String started() {
        return shadowOf(activity).getNextStartedActivity().getAction();
    }

    private GoogleApiClient client() throws Exception {
        Field f = GooglePlayGameServiceActivity.class.getDeclaredField("apiClient");
        f.setAccessible(true);
        return (GoogleApiClient) f.get(activity);
    }

    private String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Starts a new game and wins it in 8 seconds. */
    private void win() {
        activity.findViewById(R.id.smileButton).performClick();
        activity.findViewById(1000).performClick();
        // A timer built with 8 replaces the running one, so the win counts as 8 seconds, which is
        // reported as 8000 ms.
        activity.timerTask = new GameTimer(activity, activity.faceButton, 0, 8, true);
        // Every closed cell that is not a mine is clicked, which wins the game.
        for (int n = 0; n < activity.width * activity.height; n++)
            if (!activity.gameChecker.isMine(n) && !activity.board.isRevealed(n))
                activity.findViewById(1000 + n).performClick();
        idle();
    }

    @Test
    public void menuSignsInStoresTheSettingAndOpensTheScreens() {
        shadowOf(activity).clickMenuItem(R.id.leaderboards);
        // Nothing starts until the looper runs, because the leaderboard screen opens only after
        // the posted sign-in work.
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", started());
        app.openDatabase();
        Cursor c = app.queryTable("Setting");
        c.moveToFirst();
        // Signing in stores google_games = 1 both in the Setting table and in the loaded settings.
        assertEquals(1, c.getInt(c.getColumnIndex("google_games")));
        assertEquals(1, app.getSettings().getGoogleGames());
        shadowOf(activity).clickMenuItem(R.id.achievements);
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", started());
    }

    @Test
    public void winSendsTimesAndAchievements() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.leaderboards);
        idle();
        win();
        GoogleApiClient client = client();
        assertEquals(8000L, (long) client.scores.get(activity.getString(R.string.leaderboard_easy_level_best_time)));
        assertEquals(8000L, (long) client.scores.get(activity.getString(R.string.leaderboard_easy_level_average_time)));
        // One win adds one step to the legend achievement. The 8-second time unlocks the
        // faster-than-12s achievement but not the faster-than-7s one.
        assertEquals(1, (int) client.steps.get(activity.getString(R.string.achievement_legend__easy_level)));
        assertTrue(client.unlocked.contains(activity.getString(R.string.achievement_beginner__easy_level)));
        assertTrue(client.unlocked.contains(activity.getString(R.string.achievement_faster_than_12s__easy_level)));
        assertFalse(client.unlocked.contains(activity.getString(R.string.achievement_faster_than_7s__easy_level)));
    }

    @Test
    public void milestoneRewardIsGrantedOnceAfterTheLastButOneStep() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.leaderboards);
        idle();
        // The specialist achievement is preset to 19 steps. The next win grants 10 hints and shows
        // the reward text, and a second win adds no more hints.
        client().steps.put(activity.getString(R.string.achievement_specialist__easy_level), 19);
        int hints = app.getSettings().getMineCount();
        win();
        assertEquals(hints + 10, app.getSettings().getMineCount());
        assertEquals(activity.getString(R.string.forAchievementYouReceivedPackageOf) + " 10 "
                + activity.getString(R.string.hints), dialogText());
        win();
        assertEquals(hints + 10, app.getSettings().getMineCount());
    }

    @Test
    public void signInFailureShowsTheErrorTexts() {
        // With no active network, sign-in starts no activity and shows the "other error" text. A
        // cancelled result for request 9001 then shows the "sign-in failed" text.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(activity).clickMenuItem(R.id.leaderboards);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.sign_in_other_error), dialogText());
        shadowOf(activity).callOnActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.sign_in_failed), dialogText());
    }

    @Test
    public void turningTheSettingOffDropsTheClientOnTheNextConnection() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.leaderboards);
        idle();
        GoogleApiClient client = client();
        controller.pause().stop();
        // The switch is turned off on a settings screen built directly. When the main screen
        // resumes, its client field is null and the old client is no longer connected.
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.switchGoogleGames).performClick();
        controller.restart().start().resume();
        idle();
        assertNull(client());
        assertFalse(client.isConnected());
    }
}
