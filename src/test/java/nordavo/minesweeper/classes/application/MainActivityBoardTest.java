/*
 * Plays the beginner board through MainActivity and checks the first safe tap, flags and the tap
 * mode, chords, losing and the buyback, winning and statistics, hints and their caps, the
 * countdown and animated cells. Most tests call rig after start to swap in a known mine layout and
 * rebuild the grid with the activity's listeners. Every click or long press idles the main looper
 * so posted work finishes before asserting. The seconds come from a real timer thread, so timing
 * checks poll with waitUntil.
 */
package nordavo.minesweeper.classes.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import minesweeper.game.GameConfig;
import nordavo.minesweeper.R;

/** The board's jobs on the 6 x 10 beginner field, played through MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityBoardTest {

    /**
     * Kept so a test can run the activity through pause, stop and destroy and then start a new
     * one.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity a;

    @Before
    public void setUp() {
        MyApp.premiumVersion = true; // no interstitial after a loss
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return a = controller.get();
    }

    /** Lays out 8 known mines (cells 2, 8 and the bottom row); the next first tap keeps them, as after a restart. */
    private void rig() {
        // There are 60 cells in 6 columns, so index = row * 6 + column; cell 8 is row 1, column 2.
        boolean[] mines = new boolean[60];
        for (int i : new int[] {2, 8, 54, 55, 56, 57, 58, 59})
            mines[i] = true;
        // The mines are set before the solver is updated and the grid rebuilt, so the neighbor
        // counts and the cell views match the new layout.
        a.board.setMines(mines);
        a.board.updateSolver();
        a.board.buildGrid(a.cellClickListener, a.cellLongClickListener, a.findViewById(R.id.gridLayout));
        a.restarting = true;
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void press(int id) {
        a.findViewById(id).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int bg(int id) {
        // Compares the drawable resource a view's background was created from, which tells apart
        // closed, flagged, mine and exploded cells.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private int digit(int id) {
        // Each counter digit is an ImageView whose drawable resource names the digit shown.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void yes() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(int id) {
        TextView view = dialog().findViewById(id);
        return view.getText().toString();
    }

    /** The seconds come from a real Timer thread, which posts to the main looper. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 50 times at 100 ms, about five seconds, idling the looper each time so the
        // timer's posts run; a timeout fails the final assert.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void firstTapOpensASafeRegionAndStartsTheSeconds() throws Exception {
        start();
        click(1027);
        boolean[] mines = a.board.getMines();
        for (int i = 0; i < 60; i++) {
            // Cell 27 is row 4, column 3; near27 covers its 3 x 3 block. No cell in the block and
            // no opened cell may hold a mine, and every opened cell with zero neighbors must have
            // all its neighbors opened.
            boolean near27 = Math.abs(i / 6 - 4) <= 1 && Math.abs(i % 6 - 3) <= 1;
            assertFalse((near27 || a.board.isRevealed(i)) && mines[i]);
            if (a.board.isRevealed(i) && a.board.getNeighborCounts()[i] == 0)
                for (int n = 0; n < 60; n++)
                    if (Math.abs(n / 6 - i / 6) <= 1 && Math.abs(n % 6 - i % 6) <= 1)
                        assertTrue(a.board.isRevealed(n));
        }
        assertTrue(a.board.isRevealed(27));
        waitUntil(() -> a.timerTask.getSeconds() >= 1);
        // Once at least a second has passed, the last seconds digit can no longer show zero.
        assertNotEquals(R.drawable.zero, digit(R.id.imageViewSeconds3));
    }

    @Test
    public void selectorSwitchesTapAndLongPressAndFlagsAreCounted() {
        start();
        rig();
        press(1003); // mine mode: a long press flags
        assertTrue(a.board.isFlagged(3));
        // Eight mines minus one flag leaves 7 on the last mine digit.
        assertEquals(R.drawable.seven, digit(R.id.imageViewMines3));
        click(R.id.imageButtonSelector);
        assertEquals(1, a.settings.getClickFlag());
        click(1001); // no game yet: a tap opens
        assertTrue(a.board.isRevealed(1));
        press(1009); // flag mode: a long press opens
        assertTrue(a.board.isRevealed(9));
        // There are eight taps for seven flags, so cells 12 to 18 take them and cell 19 stays
        // unflagged.
        for (int i = 12; i < 20; i++)
            click(1000 + i); // flag mode: a tap flags, 7 flags are left
        assertTrue(a.board.isFlagged(18));
        assertFalse(a.board.isFlagged(19));
        assertEquals(0, a.board.getFlagsLeft());
        assertEquals(R.drawable.zero, digit(R.id.imageViewMines3));

        controller.pause().stop().destroy(); // the mode is stored as click_flag
        // Set to the wrong value first, so the check after the restart proves the flag mode was
        // loaded from storage.
        GameToolbarView.mineMode = true;
        MyApp.getInstance().onCreate(); // the app starts again and loads its settings
        start();
        assertFalse(GameToolbarView.mineMode);
    }

    @Test
    public void chordOverAWrongFlagLosesOnce() {
        // Premium is off here so the loss moves the ad counter.
        MyApp.premiumVersion = false;
        start();
        rig();
        int ads = a.adCounter;
        // Cell 1 (row 0, column 1) touches cells 0, 2, 6, 7 and 8; of these, 2 and 8 are mines.
        click(1001); // 2: mines 2 and 8
        press(1002);
        click(1001); // one flag: nothing opens
        assertFalse(a.board.isRevealed(0));
        press(1006); // a wrong flag
        // With two flags the chord opens the other neighbors 0, 7 and 8, and the unflagged mine at
        // 8 explodes.
        click(1001);
        assertTrue(a.board.isRevealed(0));
        assertTrue(a.board.isRevealed(7));
        assertTrue(a.gameOver);
        assertEquals(R.drawable.exploded_mine_cell, bg(1008));
        assertEquals(ads + 1, a.adCounter);
        assertNull(ShadowDialog.getLatestDialog()); // first start: no buyback offer
    }

    @Test
    public void openingAMineLosesAndABuybackResumes() throws Exception {
        // A start counter of 2 means this is not the first start, so the loss offers a buyback.
        RuntimeEnvironment.getApplication().getSharedPreferences("appRating", 0).edit().putInt("startCounter", 2).commit();
        start();
        rig();
        click(1001);
        press(1008);
        waitUntil(() -> a.timerTask.getSeconds() >= 1);
        // Opening the mine at cell 2 ends the game: the timer is cancelled, the flagged mine at 8
        // shows as correctly flagged, and the unflagged mine at 59 is uncovered.
        click(1002);
        assertTrue(a.gameOver);
        assertNull(a.timerTask);
        assertEquals(R.drawable.exploded_mine_cell, bg(1002));
        assertEquals(R.drawable.flag_mine_cell, bg(1008));
        assertEquals(R.drawable.mine_cell, bg(1059));
        assertEquals(R.drawable.sad_button_selector, bg(R.id.smileButton));
        // Taps after the loss are ignored.
        click(1000);
        assertFalse(a.board.isRevealed(0));

        int stoppedAt = a.elapsedTime;
        assertTrue(stoppedAt >= 1);
        // Accepting the buyback closes the exploded cell again, keeps the flag at 8 and resumes
        // the seconds from where they stopped.
        yes();
        assertFalse(a.gameOver);
        assertFalse(a.board.isRevealed(2));
        assertEquals(R.drawable.cell, bg(1002));
        assertEquals(R.drawable.flag_cell, bg(1008));
        assertEquals(stoppedAt, a.timerTask.getSeconds());
        // After the reload the stored theme count reads 20, so the buyback spent one unit and the
        // count was persisted.
        MyApp.getInstance().onCreate();
        assertEquals(20, MyApp.getInstance().getSettings().getTheme());
    }

    @Test
    public void openingTheLastSafeCellWinsAndCounts() {
        start();
        // Two wins in a row check that the win count reaches 1 and then 2, and that each game is
        // rebuilt with rig.
        for (int game = 1; game <= 2; game++) {
            rig();
            click(1001);
            click(1000); // the rest opens as one region
            assertTrue(a.gameOver);
            assertEquals(R.drawable.smile_win_button_selector, bg(R.id.smileButton));
            assertEquals(game, a.app.getStatValue("count_of_wins", 6, 10, 8));
            // On the first win the current time equals the stored best time.
            if (game == 1)
                assertEquals(a.getString(R.string.time) + " " + a.app.getStatValue("besttime", 6, 10, 8) + " "
                        + a.getString(R.string.second), text(R.id.current_time));
            // The average time row is hidden after the first win and shown from the second on.
            assertEquals(game == 1 ? View.GONE : View.VISIBLE, dialog().findViewById(R.id.average_time).getVisibility());
            yes();
            click(R.id.smileButton);
        }
    }

    @Test
    public void hintOpensASafeCellWithinTheCaps() {
        start();
        rig();
        // Before any cell is opened, the hint button shows the thatUseHint dialog rather than
        // opening a cell.
        click(R.id.imageButtonHint);
        assertEquals(a.getString(R.string.thatUseHint), text(androidx.appcompat.R.id.alertTitle));
        click(1001);
        // Each entry holds a level, the hints already used at its cap (5, 20, 50), and the refusal
        // message for that level.
        int[][] caps = {{1, 5, R.string.onEasyLevel}, {2, 20, R.string.onMediumLevel}, {3, 50, R.string.onHardLevel}};
        for (int[] cap : caps) {
            a.settings.getLevel().setLevel(cap[0]);
            a.hintsUsed = cap[1];
            click(R.id.imageButtonHint);
            assertEquals(a.getString(cap[2]), text(android.R.id.message));
        }
        // None of the refused hints opened a cell, so only cell 1 is open.
        assertEquals(1, a.board.getOpenedCount());
        a.settings.getLevel().setLevel(1);
        a.hintsUsed = 4;
        // With 4 of 5 beginner hints used, a hint opens a safe cell, and the counter shows 20
        // hints left.
        click(R.id.imageButtonHint);
        assertTrue(a.board.getOpenedCount() > 1);
        assertEquals("20", ((TextView) a.findViewById(R.id.countHintCells)).getText().toString());
        a.settings.setMineCount(0);
        // With no hints left, the hint button offers to buy more.
        click(R.id.imageButtonHint);
        assertEquals(a.getString(R.string.wouldBuy), text(android.R.id.message));
        MyApp.getInstance().onCreate();
        // Reloading reads the stored 20 back, so the zero set in memory above was not written to
        // storage.
        assertEquals(20, MyApp.getInstance().getSettings().getMineCount());
    }

    @Test
    public void countdownLosesAtZero() throws Exception {
        GameConfig settings = MyApp.getInstance().getSettings();
        // The countdown is turned on at 2 seconds, so the seconds display starts at two and the
        // timer counts down.
        settings.setCountdown(1);
        settings.setCountdownTime(2);
        start();
        assertEquals(R.drawable.two, digit(R.id.imageViewSeconds3));
        rig();
        click(1001);
        assertEquals(2, a.timerTask.getSeconds());
        // When the countdown reaches zero the game is lost and the mines are uncovered, including
        // cell 2.
        waitUntil(() -> a.gameOver);
        assertEquals(R.drawable.zero, digit(R.id.imageViewSeconds3));
        assertTrue(a.board.isRevealed(2));
    }

    @Test
    public void animatedCellsFlipAndTheGameStillWins() {
        MyApp.getInstance().getSettings().setAnimation(1);
        start();
        // Without idling, the flip animation is still attached to the cell right after the tap.
        a.findViewById(1000).performClick();
        assertNotNull(a.findViewById(1000).getAnimation());
        shadowOf(Looper.getMainLooper()).idle();
        // After each step, the opened count must equal the number of revealed cells, so animated
        // opening keeps both in step.
        for (int i = 0; i < 60 && !a.gameOver; i++) {
            int opened = 0;
            for (boolean revealed : a.board.getRevealed())
                opened += revealed ? 1 : 0;
            assertEquals(opened, a.board.getOpenedCount());
            if (!a.board.isRevealed(i) && !a.board.getMines()[i])
                click(1000 + i);
        }
        assertTrue(a.gameOver);
        assertEquals(R.drawable.smile_win_button_selector, bg(R.id.smileButton));
    }
}
