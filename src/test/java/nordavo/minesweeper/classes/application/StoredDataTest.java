/*
 * Checks the data MyApp keeps across games and starts: per-size statistics, the SQLite upgrade to
 * version 9, the saved game in GameStateStore, and when AppRatingTracker asks for a rating.
 * Statistics are read through getStatValue and getAverageTime with width, height and mine count as
 * the key. The upgrade test builds an in-memory database in each older layout, runs onUpgrade and
 * reads the rows back through row.
 */
package nordavo.minesweeper.classes.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import minesweeper.game.GameField;
import minesweeper.game.GameLevel;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoredDataTest {
    private final MyApp app = MyApp.getInstance();

    /**
     * Joins games, wins, best time and average time with spaces for a one-string comparison.
     */
    private String stats(int width, int height, int mines) {
        return app.getStatValue("count_of_games", width, height, mines) + " "
                + app.getStatValue("count_of_wins", width, height, mines) + " "
                + app.getStatValue("besttime", width, height, mines) + " " + app.getAverageTime(width, height, mines);
    }

    /**
     * Joins the first row's columns with spaces, gives an empty string when there is no row, and
     * writes "null" for a null column.
     */
    private static String row(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        StringBuilder row = new StringBuilder();
        for (int i = 0; c.moveToFirst() && i < c.getColumnCount(); i++)
            row.append(i == 0 ? "" : " ").append(c.getString(i));
        c.close();
        return row.toString();
    }

    @Test
    public void statisticsCountGamesAndKeepBestAndAverageTimes() {
        // With no row for this size every value reads -1.
        assertEquals("-1 -1 -1 -1.0", stats(6, 10, 8));
        app.recordGamePlayed(6, 10, 8);
        // Playing a game without a result makes 1 game, 0 wins, best time -2 and average 0.0.
        assertEquals("1 0 -2 0.0", stats(6, 10, 8));
        app.recordGameResult(50, -2, 6, 10, 8);
        app.recordGameResult(20, 50, 6, 10, 8);
        app.recordGameResult(80, 20, 6, 10, 8);
        // Three results make 1 + 3 = 4 games and 3 wins; the best is the lowest time, 20, and the
        // average is (50 + 20 + 80) / 3 = 50.0.
        assertEquals("4 3 20 50.0", stats(6, 10, 8));
        // a first game of another size, won, while the beginner level is set
        app.recordGameResult(30, -1, 9, 15, 22);
        // The first result for a new size creates its row as 1 game, 1 win, with 30 as both best
        // and average.
        assertEquals("1 1 30 30.0", stats(9, 15, 22));
    }

    @Test
    public void upgradeKeepsProductsAndBestTimesAndResetsTheRest() {
        // Runs the upgrade to version 9 from each version 3 to 8, on a fresh in-memory database
        // shaped like that version.
        for (int v = 3; v <= 8; v++) {
            SQLiteDatabase db = SQLiteDatabase.create(null);
            db.execSQL("create table Setting (id integer primary key autoincrement, level integer, helpcells integer)");
            db.execSQL("insert into Setting (level, helpcells) values (3, 40)");
            db.execSQL("create table Special (id integer primary key autoincrement, width integer, mines integer)");
            db.execSQL("insert into Special (width, mines) values (10, 20)");
            // Versions before 7 keep best times in BestTime; from 7 on they are in Statistics.
            if (v < 7) {
                db.execSQL("create table BestTime (id integer primary key autoincrement, width integer, height integer, mines integer, time integer)");
                db.execSQL("insert into BestTime (width, height, mines, time) values (6, 10, 8, 33)");
            } else {
                db.execSQL("create table Statistics (id integer primary key autoincrement, width integer, height integer,"
                        + " mines integer, besttime integer, averagetime real, count_of_games integer, count_of_wins integer)");
                db.execSQL("insert into Statistics (width, height, mines, besttime, averagetime, count_of_games, count_of_wins)"
                        + " values (6, 10, 8, 33, 40.5, 4, 2)");
            }
            if (v >= 6) {
                db.execSQL("create table Product (id integer primary key autoincrement, premium_version integer, hintcells integer, buyback integer)");
                db.execSQL("insert into Product (premium_version, hintcells, buyback) values (1, 50, 5)");
            }
            new GameDatabase(app).onUpgrade(db, v, 9);
            // Below version 5 the product row is created as 0, 21, 21. From 5 the hint count comes
            // from Setting's 40 and the buyback is null. Versions 6 and 7 keep their premium and
            // hints with 21 buybacks, and 8 keeps its row.
            String product = v < 5 ? "0 21 21" : v == 5 ? "0 40 null" : v < 8 ? "1 50 21" : "1 50 5";
            // Best time 33 survives from every version; counts and averages kept from version 7 on
            // are otherwise zero.
            String stats = v < 7 ? "33 0 0 0" : "33 40.5 4 2";
            // For every version, Setting returns to level 1, Special to width 6 and 7 mines, and
            // the BestTime table is dropped.
            assertEquals("from " + v, "1 6 7 0 | " + product + " | " + stats, row(db, "select level from Setting") + " "
                    + row(db, "select width, mines from Special") + " "
                    + row(db, "select count(*) from sqlite_master where name = 'BestTime'") + " | "
                    + row(db, "select premium_version, hintcells, buyback from Product") + " | "
                    + row(db, "select besttime, averagetime, count_of_games, count_of_wins from Statistics where width = 6 and height = 10 and mines = 8"));
            db.close();
        }
    }

    @Test
    public void savedGameOfAnotherSizeIsRefusedAndClearedAndASaveIsRestoredOnce() {
        GameField beginner = new GameField(app);
        // The save holds a beginner field with 7 seconds and 2 hints used.
        new GameStateStore(app).saveState(beginner, 7, 2);
        app.getSettings().setLevel(new GameLevel(2));
        // After the level changes, the saved size no longer matches, so restore returns null and
        // the save is cleared.
        assertNull(new GameStateStore(app).restoreState(new GameField(app)));
        assertFalse(new GameStateStore(app).hasSavedState());

        new GameStateStore(app).saveState(beginner, 7, 2);
        GameStateStore store = new GameStateStore(app);
        assertTrue(store.hasSavedState());
        // A matching save restores into the same field object and its time and hints, and is then
        // gone, so it restores only once.
        assertSame(beginner, store.restoreState(beginner));
        assertEquals(7, store.getElapsedTime());
        assertEquals(2, store.getHintsUsed());
        assertFalse(new GameStateStore(app).hasSavedState());
    }

    @Test
    public void eachRatingChoiceChangesWhenTheRatingIsAskedNext() {
        AppRatingTracker rating = new AppRatingTracker(app, "appRating");
        StringBuilder asked = new StringBuilder();
        // later, no thanks, rate: the starts at which the rating is asked next
        for (int choice = 3; choice >= 1; choice--) {
            // Each choice is applied once, and the next 35 starts record the ones at which the
            // rating is asked.
            rating.handleRatingChoice(choice);
            for (int start = 1; start <= 35; start++) {
                rating.incrementStartCounter();
                if (!rating.shouldSkipRating())
                    asked.append(start).append(' ');
            }
            asked.append("| ");
        }
        // After "later", the rating is asked at every fourth start; after "no thanks", only once
        // at 35; after "rate", never.
        assertEquals("4 8 12 16 20 24 28 32 | 35 | | ", asked.toString());
    }
}
