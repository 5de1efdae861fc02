/*
 * Loads the game configuration once, when the application is created, and keeps it in one shared
 * GameConfig. The values come from row 0 of the SQLite tables Setting, Product and Special. The
 * class then persists single setting changes, applies purchases of buybacks, hints and premium,
 * records per-field-size win and play statistics, and plays vibration patterns. Every database
 * helper opens a fresh connection and closes it again before returning. readInt and queryTable
 * instead need a connection that the caller has already opened. Activities register themselves so
 * that purchase messages appear in whichever screen is present.
 */
package nordavo.minesweeper.classes.application;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Vibrator;

import androidx.appcompat.app.AppCompatActivity;

import base.BaseApplication;
import app.billing.BillingManager;
import minesweeper.game.GameConfig;
import minesweeper.game.GameLevel;
import nordavo.minesweeper.R;
import nordavo.minesweeper.classes.application.store.skus.SkusActivity;

public class MyApp extends BaseApplication {


    /**
     * Assigned in onCreate, so getInstance returns null until the application object has been
     * created.
     */
    private static MyApp instance;
    /**
     * Static so it can be read without an instance; it is loaded from Product.premium_version at
     * startup and set by purchasePremium.
     */
    public static boolean premiumVersion;
    /**
     * Held only so that other code can fetch it again through getListener.
     */
    private BillingManager listener;
    private GameConfig settings;
    private SkusActivity skusActivity;
    private MainActivity mainActivity;
    private GameDatabase dbHelper;
    /**
     * Valid only between openDatabase and closeDatabase; readInt and queryTable use it directly.
     */
    private SQLiteDatabase database;

    /**
     * Reads one int from the given row. The caller must already have opened the database.
     */
    private int readInt(String tableName, int row, String columnName) {
        // The query has no ordering, so the row position is simply the order SQLite returns; every
        // caller uses row 0.
        Cursor cursor = queryTable(tableName);
        cursor.moveToPosition(row);
        int value = cursor.getInt(cursor.getColumnIndex(columnName));
        cursor.close();
        return value;
    }

    private GameConfig loadSettings() {
        GameConfig settings = new GameConfig();

        // A single connection serves every readInt below. The hint count flows from
        // Product.hintcells into setMineCount and the buyback count from Product.buyback into
        // setTheme. addHints and addBuybacks write these same columns back.
        openDatabase();
        settings.setVibro(readInt("Setting", 0, "vibro"));
        settings.setAnimation(readInt("Setting", 0, "animation"));
        settings.setCountdown(readInt("Setting", 0, "countdown"));
        settings.setCountdownTime(readInt("Setting", 0, "countdown_time"));
        int level = readInt("Setting", 0, "level");
        settings.setLevel(new GameLevel(level));
        settings.setClickFlag(readInt("Setting", 0, "click_flag"));
        settings.setMineCount(readInt("Product", 0, "hintcells"));
        settings.setToolbarTop(readInt("Setting", 0, "toolbar_top"));
        settings.setBuybackDialog(readInt("Setting", 0, "buyback_dialog"));
        settings.setTheme(readInt("Product", 0, "buyback"));
        settings.setGoogleGames(readInt("Setting", 0, "google_games"));

        premiumVersion = readInt("Product", 0, "premium_version") == 1;

        // Level 5 is the custom size, so its width, height and mines are read from the Special
        // table over whatever GameLevel(5) set. This must happen before closeDatabase because
        // readInt needs the open connection.
        if (level == 5) {
            settings.getLevel().setWidth(readInt("Special", 0, "width"));
            settings.getLevel().setHeight(readInt("Special", 0, "height"));
            settings.getLevel().setMines(readInt("Special", 0, "mines"));
        }

        closeDatabase();
        return settings;
    }

    private void showMessage(String message) {
        DialogFactory factory = new DialogFactory();
        // A registered store screen takes precedence, so a purchase message made while it is open
        // shows there rather than on the main screen.
        AppCompatActivity activity = skusActivity == null? mainActivity : skusActivity;
        factory.createMessageDialog(activity, message).show();
    }

    private String gameWhereClause() {
        // A statistics row is identified by its field size. The three placeholders are bound in
        // the order buildGameArgs returns them.
        return "width = ? AND height = ? AND mines = ?";
    }

    private String[] buildGameArgs(int width, int height, int mines) {
        // For example, a 9 by 9 field with 10 mines gives {"9", "9", "10"}, matching width, height
        // and mines in gameWhereClause.
        return new String[] {String.valueOf(width), String.valueOf(height), String.valueOf(mines)};
    }

    private void insertRow(String tableName, ContentValues cv) {
        // Opens and closes around one write, so it must not be called while the caller still has a
        // connection open.
        openDatabase();
        database.insert(tableName, null, cv);
        closeDatabase();
    }

    private void updateRow(String tableName, ContentValues cv, String whereClause, String[] whereArgs) {
        openDatabase();
        database.update(tableName, cv, whereClause, whereArgs);
        closeDatabase();
    }

    public static MyApp getInstance() {
        return instance;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void setSkusActivity(SkusActivity skusActivity) {
        this.skusActivity = skusActivity;
    }

    public void updateSetting(String tableName, String columnName, int value) {

        // run() is called directly, so the body executes synchronously on the caller's thread. The
        // row id is read under its own open and close before updateRow opens again, so only the
        // first row of the table is changed.
        new Runnable() {

            @Override
            public void run() {
                int id;
                openDatabase();
                id = readInt(tableName, 0, "id");
                closeDatabase();
                ContentValues cv = new ContentValues();
                cv.put(columnName, value);
                updateRow(tableName, cv, "id = ?", new String[]{String.valueOf(id)});
            }

        }.run();

    }

    public void setListener(BillingManager listener) {
        this.listener = listener;
    }

    public void purchaseBuybacks (int numberOfPurchases, int message_id) {
        // Builds text such as "<purchase text> 5 <buybacks>" from two string resources around the
        // purchased count.
        String message = getString(message_id) + " " + numberOfPurchases + " " + getString(R.string.buybacks);
        // The count is stored before the message is shown, and the main screen is notified only if
        // one is registered.
        addBuybacks(numberOfPurchases);
        showMessage(message);
        if (mainActivity != null)
            mainActivity.onBuybackReceived();
    }

    public void purchaseHints (int numberOfPurchases, int message_id) {
        String message = getString(message_id) + " " + numberOfPurchases + " " + getString(R.string.hints);
        addHints(numberOfPurchases);
        showMessage(message);
    }

    public void purchasePremium(boolean showMessage) {
        premiumVersion = true;
        // The static flag and the stored column are both set, so the premium state survives a
        // restart through loadSettings.
        updateSetting("Product", "premium_version", 1);
        if (showMessage)
            showMessage(getString(R.string.you_purchase_premium_version));
    }

    public void resetRandomLevel() {
        // Only the random level (4) gets a new GameLevel(4) object in place of the old one; every
        // other level keeps its current object.
        if (settings.getLevel().getLevel() == 4) {
            settings.setLevel(new GameLevel(4));
        }
    }

    /**
     * Setting buybackDialog to 1 turns the buyback dialog back on after a purchase.
     */
    public void addBuybacks(int numberOfPurchases) {
        // For example, 3 stored buybacks plus a purchase of 5 gives 8, written both to the
        // in-memory config and to Product.buyback.
        int buybacks = settings.getTheme() + numberOfPurchases;
        settings.setTheme(buybacks);
        settings.setBuybackDialog(1);
        updateSetting("Setting", "buyback_dialog", 1);
        updateSetting("Product", "buyback", buybacks);
    }

    public void addHints(int numberOfPurchases) {
        // The new total is pushed to the main screen's face button, so a main activity must be
        // registered before this is called.
        int hints = settings.getMineCount() + numberOfPurchases;
        settings.setMineCount(hints);
        mainActivity.getFaceButton().setHintCount(hints);
        updateSetting("Product", "hintcells", hints);
    }

    public int getSpecialValue(String columnName) {
        int value;
        // Unlike readInt, this method opens and closes its own connection, so callers such as the
        // settings screen need no open database.
        openDatabase();
        Cursor cursor = queryTable("Special");
        cursor.moveToPosition(0);
        value = cursor.getInt(cursor.getColumnIndex(columnName));
        cursor.close();
        closeDatabase();
        return value;
    }

    public Cursor queryTable(String tableName) {
        // Returns every column and row; the caller owns the cursor and must close it before
        // closeDatabase.
        return database.query(tableName, null, null, null, null, null, null);
    }

    public void openDatabase() {
        // Each call creates a new helper and replaces both fields, so every open must be followed
        // by a close before the next open.
        dbHelper = new GameDatabase(this);
        database = dbHelper.getWritableDatabase();
    }

    public void closeDatabase() {
        dbHelper.close();
        database.close();
    }

    // bestTimeThisLevel: -1 = no statistics row yet, -2 = row exists but no win recorded yet
    public void recordGameResult(final int time, final int bestTimeThisLevel, final int width, final int height, final int mines) {

        new Runnable() {

            @Override
            public void run() {

                ContentValues cv = new ContentValues();

                // No row exists yet. getStatValue then returns -1, which is treated as zero, so
                // the inserted row holds one game, one win, and this time as both best and
                // average.
                if (bestTimeThisLevel == -1) {
                    int count_of_games = getStatValue("count_of_games", width, height, mines);
                    if (count_of_games == -1)
                        count_of_games = 0;
                    count_of_games++;
                    cv.put("width", width);
                    cv.put("height", height);
                    cv.put("mines", mines);
                    cv.put("besttime", time);
                    cv.put("averagetime", (double) time);
                    cv.put("count_of_games", count_of_games);
                    cv.put("count_of_wins", 1);
                    insertRow("Statistics", cv);
                } else if (bestTimeThisLevel == -2) {
                    int count_of_games = getStatValue("count_of_games", width, height, mines) + 1;
                    cv.put("besttime", time);
                    cv.put("averagetime", (double) time);
                    cv.put("count_of_games", count_of_games);
                    cv.put("count_of_wins", 1);
                    updateRow("Statistics", cv, gameWhereClause(), buildGameArgs(width, height, mines));
                } else {
                    double average_time = getAverageTime(width, height, mines);
                    int count_of_games = getStatValue("count_of_games", width, height, mines);
                    int count_of_wins = getStatValue("count_of_wins", width, height, mines);
                    // Running mean over wins. For example, an average of 50 over 2 wins plus a
                    // time of 20 gives (50*2+20)/3 = 40, with wins becoming 3.
                    average_time = (average_time * count_of_wins + time) / (++count_of_wins);
                    count_of_games++;
                    // The best time changes only on a strictly faster win; an equal time leaves
                    // the column untouched.
                    if (time < bestTimeThisLevel)
                        cv.put("besttime", time);
                    cv.put("averagetime", average_time);
                    cv.put("count_of_games", count_of_games);
                    cv.put("count_of_wins", count_of_wins);
                    updateRow("Statistics", cv, gameWhereClause(), buildGameArgs(width, height, mines));
                }
            }

        }.run();

    }

    // Returns -1 when no statistics row exists for this field size
    public int getStatValue (String columnName, int width, int height, int mines) {

        // Stays -1 when no row matches, which callers treat as meaning no statistics exist for
        // this field size.
        int value = -1;

        openDatabase();

        String selection = gameWhereClause();
        String[] selectionArgs = buildGameArgs(width, height, mines);

        Cursor cursor = database.query("Statistics", new String[] {columnName}, selection, selectionArgs, null, null, null) ;
        if (cursor.getCount() == 0) {
            closeDatabase();
            cursor.close();
            return value;
        } else {
            cursor.moveToFirst();
            value =  cursor.getInt(cursor.getColumnIndex(columnName));
        }
        cursor.close();

        closeDatabase();

        return value;

    }

    public void recordGamePlayed(final int width, final int height, final int mines) {

        new Runnable() {

            @Override
            public void run() {

                ContentValues cv = new ContentValues();
                // Reuses the -1 result of getStatValue to choose between inserting a new row and
                // incrementing the existing one.
                int count_of_games = getStatValue("count_of_games", width, height, mines);

                if (count_of_games == -1) {
                    cv.put("width", width);
                    cv.put("height", height);
                    cv.put("mines", mines);
                    // -2 marks a row that has been played but never won, which recordGameResult
                    // checks for to handle the first win.
                    cv.put("besttime", -2);
                    cv.put("averagetime", 0);
                    cv.put("count_of_games", 1);
                    cv.put("count_of_wins", 0);
                    insertRow("Statistics", cv);
                } else {
                    // Pre-increment, so the stored value is the old count plus one.
                    cv.put("count_of_games", ++count_of_games);
                    updateRow("Statistics", cv, gameWhereClause(), buildGameArgs(width, height, mines));
                }
            }

        }.run();

    }

    public double getAverageTime(int width, int height, int mines) {

        double value;

        openDatabase();

        String selection = gameWhereClause();
        String[] selectionArgs = buildGameArgs(width, height, mines);

        Cursor cursor = database.query("Statistics", new String[] {"averagetime"}, selection, selectionArgs, null, null, null) ;
        if (cursor.getCount() == 0) {
            closeDatabase();
            cursor.close();
            // -1 signals that no row exists; a real average is 0 or more.
            return -1;
        }

        cursor.moveToFirst();
        value =  cursor.getDouble(cursor.getColumnIndex("averagetime"));
        cursor.close();

        closeDatabase();

        return value;
    }

    public void vibrateLong() {
        // The patterns alternate off and on durations in milliseconds, starting with a 0 ms wait; a
        // repeat index of -1 plays them once.
        if (settings.getVibro() == 1) {
            // Four 45 ms pulses, separated by gaps of 45, 60 and 45 ms.
            long[] pattern = { 0, 45, 45, 45, 60, 45, 45, 45};
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null)
                v.vibrate(pattern, -1);
        }
    }

    public void vibrateShort() {
        if (settings.getVibro() == 1) {
            // Two 45 ms pulses with a 45 ms gap.
            long[] pattern = { 0, 45, 45, 45 };
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null)
                v.vibrate(pattern, -1);
        }
    }

    public BillingManager getListener() {
        return listener;
    }

    public GameConfig getSettings() {
        return settings;
    }

    @Override
	public void onCreate() {
		super.onCreate();
        // instance is set before loadSettings, so getInstance is available for the rest of the
        // application once onCreate has run.
        instance = this;
        settings = loadSettings();
        skusActivity = null;
	}

}
