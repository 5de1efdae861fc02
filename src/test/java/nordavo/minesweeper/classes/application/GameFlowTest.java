/*
 * Drives MainActivity under Robolectric on a fixed display. Each helper clicks a view, picks a
 * menu item, presses a button of the latest dialog or moves a seek bar, then idles the main looper
 * so that posted work runs before asserting. The tests cover the face button and restart, the
 * level menus, the special-game dialog, the settings and statistics screens, the rating dialog
 * after a win, and a running game that outlives its activity. Stored values are checked by running
 * MyApp.onCreate again and reading the settings it loads.
 */
package nordavo.minesweeper.classes.application;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import minesweeper.game.GameConfig;
import minesweeper.game.GameLevel;
import nordavo.minesweeper.R;
import nordavo.minesweeper.classes.application.statistics.StatisticsActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameFlowTest {
    private ActivityController<MainActivity> controller;
    private MainActivity a;
    private MyApp app;

    @Before
    public void start() {
        // premiumVersion is static, so it is set before each activity is built to give every test
        // the same variant.
        MyApp.premiumVersion = false;
        app = MyApp.getInstance();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private void menu(int id) {
        shadowOf(a).clickMenuItem(id);
        idle();
    }

    private static AlertDialog dialog() {
        // Assumes the latest dialog shown is an androidx AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    private static void move(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone does not call the stop-tracking callback, so it is invoked by hand, as
        // when a user lets go of the thumb.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void win() {
        // Opens cell 0 first, then clicks every cell that is neither a mine nor already revealed.
        // The mine array is read inside the loop, after that first click.
        click(1000);
        for (int i = 0; i < a.board.getCellCount(); i++)
            if (!a.board.getMines()[i] && !a.board.isRevealed(i))
                click(1000 + i);
    }

    /** The level the app starts with after a restart. */
    private GameLevel storedLevel() {
        // Runs onCreate again so the settings are loaded from storage, as after an app restart.
        app.onCreate();
        return app.getSettings().getLevel();
    }

    @Test
    public void faceButtonAndRestart() {
        click(R.id.smileButton);
        // With no cell opened yet, the face button starts over without asking.
        assertNull(ShadowDialog.getLatestDialog());
        click(1000);
        click(R.id.smileButton);
        // Once a cell is open, the face button asks first, and only the positive button clears the
        // board.
        press(BUTTON_POSITIVE);
        assertEquals(0, a.board.getOpenedCount());
        assertFalse(a.gameStarted);

        click(1000);
        boolean[] mines = a.board.getMines().clone();
        menu(R.id.restart);
        press(BUTTON_POSITIVE);
        assertEquals(0, a.board.getOpenedCount());
        click(1000);
        // A restart keeps the mine layout: after reopening cell 0 the mines match the copy taken
        // before.
        assertArrayEquals(mines, a.board.getMines());

        // Clicks mine cells in index order and stops at the first one that ends the game.
        for (int i = 0; !a.gameOver; i++)
            if (mines[i])
                click(1000 + i);
        Dialog shown = ShadowDialog.getLatestDialog();
        click(R.id.smileButton);
        // After a loss the face button shows no new dialog and resets the board at once.
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertFalse(a.gameOver);
        assertEquals(0, a.board.getOpenedCount());
    }

    @Test
    public void levelMenus() {
        // With no game running, the level changes to 3 immediately.
        menu(R.id.proMenu);
        assertEquals(3, app.getSettings().getLevel().getLevel());
        click(1000);
        menu(R.id.nonproMenu);
        // With a cell open, the level stays 3 until the confirmation is accepted. After that the
        // board takes level 2's size and mine count, and level 2 is stored.
        assertEquals(3, app.getSettings().getLevel().getLevel());
        press(BUTTON_POSITIVE);
        GameLevel nonpro = new GameLevel(2);
        assertEquals(nonpro.getWidth() * nonpro.getHeight(), a.board.getCellCount());
        assertEquals(nonpro.getMines(), a.mineCount);
        assertEquals(2, storedLevel().getLevel());
    }

    @Test
    public void specialGame() {
        menu(R.id.specialMenu);
        SeekBar width = dialog().findViewById(R.id.seekBarWidth);
        SeekBar mines = dialog().findViewById(R.id.seekBarMines);
        assertTrue(text(dialog().getWindow().getDecorView(), R.id.textWidth).endsWith(" 6"));
        move(width, 4);
        // At width progress 4 the mine bar's maximum is 15, and progress 15 is shown as 22 mines.
        assertEquals(15, mines.getMax());
        move(mines, 15);
        assertTrue(text(dialog().getWindow().getDecorView(), R.id.textMines).endsWith(" 22"));
        // a smaller area lowers the mines to its maximum, 8 * 6 / 2.7 = 17
        move(width, 2);
        assertEquals(17, app.getSpecialValue("mines"));
        press(BUTTON_POSITIVE);
        // The confirmed special game has 48 cells and 17 mines, and it is stored as level 5, 8
        // wide and 6 high.
        assertEquals(48, a.board.getCellCount());
        assertEquals(17, a.mineCount);
        GameLevel stored = storedLevel();
        assertEquals("5 8 6 17", stored.getLevel() + " " + stored.getWidth() + " " + stored.getHeight() + " " + stored.getMines());
    }

    @Test
    public void settingsScreen() {
        menu(R.id.setting);
        // The main screen is paused and stopped as it would be behind the settings screen, which
        // is built directly.
        controller.pause().stop();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View v = s.getWindow().getDecorView();
        // Each of the six switches is clicked once, and the labels then read as asserted below.
        for (int id : new int[] {R.id.switchVibro, R.id.switchAnimation, R.id.switchCountdown,
                R.id.switchToolbar, R.id.switchBuyback, R.id.switchGoogleGames})
            s.findViewById(id).performClick();
        assertEquals("Off On Bottom Do not show Signed in to game services", text(v, R.id.textTumbler) + " "
                + text(v, R.id.textAnimationTumbler) + " " + text(v, R.id.textToolbarTumbler) + " "
                + text(v, R.id.textBuybackTumbler) + " " + text(v, R.id.textGoogleGamesTumbler));
        move(s.findViewById(R.id.seekBarCountdownTime), 4);
        // Countdown progress 4 is shown as 50, which is the countdown time later read back from
        // storage.
        assertTrue(text(v, R.id.textCountdownTime).endsWith(" 50"));
        GameLevel pro = new GameLevel(3);
        assertEquals(s.getString(R.string.pro, pro.getWidth() + "x" + pro.getHeight(), "" + pro.getMines()), text(v, R.id.pro));
        // Choosing the special level shows the seek bars, and choosing the pro level hides them
        // again and selects level 3.
        s.findViewById(R.id.special).performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.seekLinearLayout).getVisibility());
        s.findViewById(R.id.pro).performClick();
        assertEquals(View.GONE, s.findViewById(R.id.seekLinearLayout).getVisibility());

        s.finish();
        // Resuming the main screen applies the changes: the toolbar is aligned to the bottom and
        // the board has the pro level's size.
        controller.restart().start().resume();
        idle();
        RelativeLayout.LayoutParams bar = (RelativeLayout.LayoutParams) a.findViewById(R.id.main_toolbar).getLayoutParams();
        assertEquals(1, bar.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(pro.getWidth() * pro.getHeight(), a.board.getCellCount());
        app.onCreate();
        GameConfig c = app.getSettings();
        // The reloaded values appear in order: vibration, animation, countdown, countdown time,
        // toolbar on top, buyback dialog, game services and level.
        assertEquals("0 1 1 50 0 0 1 3", c.getVibro() + " " + c.getAnimation() + " " + c.getCountdown() + " "
                + c.getCountdownTime() + " " + c.getToolbarTop() + " " + c.getBuybackDialog() + " " + c.getGoogleGames() + " " + c.getLevel().getLevel());
    }

    @Test
    public void statisticsScreen() {
        app.recordGamePlayed(7, 7, 9);
        app.recordGamePlayed(9, 15, 22);
        app.recordGameResult(30, -1, 12, 20, 50);
        app.recordGamePlayed(6, 10, 8);
        app.recordGameResult(50, -2, 6, 10, 8);
        menu(R.id.statistics);
        // The statistics screen is built from the intent that the menu item started.
        StatisticsActivity s = Robolectric.buildActivity(StatisticsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView list = s.findViewById(R.id.recycleViewStatistics);
        @SuppressWarnings("rawtypes") RecyclerView.Adapter adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row is rendered by creating a view holder and binding it at position i, so the
            // rows are read without laying out the list.
            RecyclerView.ViewHolder h = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(h, i);
            for (int id : new int[] {R.id.level, R.id.totalGames, R.id.winGames, R.id.winPercentage, R.id.bestTime, R.id.averageTime})
                rows.append(text(h.itemView, id)).append(id == R.id.averageTime ? "|" : " ");
        }
        // The first row adds up the level rows: 2+1+1+1 = 5 games and 1+0+1+0 = 2 wins, and 2/5
        // gives 40.00 percent. Its best time is the lower of the two win times, 30 and 50, and its
        // average is (50+30)/2 = 40.00.
        assertEquals("Total games: 5 2 40.00 30 40.00|Beginner 2 1 50.00 50 50.00|Amateur 1 0 0.00 0 0|"
                + "Professional 1 1 100.00 30 30.00|Special 1 0 0.00 0 0|", rows.toString());
    }

    @Test
    public void ratingDialogAfterAWin() {
        SharedPreferences prefs = a.getSharedPreferences("appRating", 0);
        // The start counter is preset to 4. After a win, the positive button of the win dialog
        // leads to the rating dialog, and its negative button resets the counter to 0 and sets
        // "later" to false.
        prefs.edit().putInt("startCounter", 4).commit();
        win();
        press(BUTTON_POSITIVE);
        assertNotNull(dialog().findViewById(R.id.ratingBar));
        press(BUTTON_NEGATIVE);
        assertEquals(0, prefs.getInt("startCounter", -1));
        assertFalse(prefs.getBoolean("later", true));
    }

    @Test
    public void gameInProgressIsSavedAndRestored() {
        click(1000);
        click(R.id.imageButtonHint);
        int closed = 0;
        // Finds the first closed cell after the hint, so the long click below flags a cell that is
        // not revealed.
        while (a.board.isRevealed(closed))
            closed++;
        a.findViewById(1000 + closed).performLongClick();
        // The real Timer is cancelled and its task is run once by hand, so the seconds no longer
        // change after they are read.
        a.timer.cancel();
        a.timerTask.run();
        int seconds = a.timerTask.getSeconds();
        boolean[] open = a.board.getRevealed().clone();
        controller.pause().stop().destroy();

        // A fresh activity restores the revealed cells, the flag, the hint count, the elapsed time
        // and the started state.
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertArrayEquals(open, b.board.getRevealed());
        assertTrue(b.board.isFlagged(closed));
        assertEquals(1, b.hintsUsed);
        assertEquals(seconds, b.elapsedTime);
        assertTrue(b.gameStarted);
    }
}
