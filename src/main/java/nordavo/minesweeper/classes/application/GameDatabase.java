/*
 * Creates and upgrades the app's SQLite database, which holds a settings row, a special-board size
 * row, a product row and per-board statistics. onCreate builds all four tables with defaults
 * through createTables. onUpgrade runs in one transaction: it first moves data forward according
 * to the old version, then dropTables deletes Setting, Special, Counters and BestTime and rebuilds
 * from defaults. As a result, settings and the special size are reset on every upgrade, while
 * Product and Statistics are not dropped. readIntColumn is the shared helper that loads one column
 * of a whole table.
 */
package nordavo.minesweeper.classes.application;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class GameDatabase extends SQLiteOpenHelper
{
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version the next
	 * time the database opens.
	 */
	private static final int CURRENT_DATABASE_VERSION = 9;
	
	GameDatabase(Context context)
	{
		super(context, "dbName", null, CURRENT_DATABASE_VERSION);
	}
	
	/**
	 * Copies each BestTime row into Statistics, with zero average, games and wins.
	 */
	private void migrateBestTimes(SQLiteDatabase sqLiteDatabase)
	{
		// old table BestTime
		// upgrade
		String create_statistics = "create table if not EXISTS Statistics ( " +
				"id integer primary key autoincrement, " +
				"width integer, " +
				"height integer, " +
				"mines integer, " +
				"besttime integer, " +
				"averagetime real, " +
				"count_of_games integer, " +
				"count_of_wins integer ); ";

		sqLiteDatabase.execSQL(create_statistics);

		ArrayList<Integer> width = readIntColumn(sqLiteDatabase, "BestTime", "width");
		ArrayList<Integer> height = readIntColumn(sqLiteDatabase, "BestTime", "height");
		ArrayList<Integer> mines = readIntColumn(sqLiteDatabase, "BestTime", "mines");
		ArrayList<Integer> times = readIntColumn(sqLiteDatabase, "BestTime", "time");

		// Rows are paired by position across four separate queries. The copy runs only when every
		// column was read and all four lists have the same length; an empty BestTime gives null
		// lists and copies nothing.
		if(times != null && width != null && height != null
			&& mines != null && times.size() == width.size()
			&& times.size() == height.size()
			&& times.size() == mines.size())
		{

			ContentValues vals = new ContentValues();
			for(int i = 0; i < times.size(); i++)
			{
				vals.put("width", width.get(i));
				vals.put("height", height.get(i));
				vals.put("mines", mines.get(i));
				vals.put("besttime", times.get(i));
				vals.put("averagetime", 0);
				vals.put("count_of_games", 0);
				vals.put("count_of_wins", 0);

				sqLiteDatabase.insert("Statistics", null, vals);
				vals.clear();
			}
		}
	}
	
	/**
	 * Tables are made only if missing, while each of the three default rows is inserted on every
	 * call regardless.
	 */
	private void createTables(SQLiteDatabase sqLiteDatabase)
	{
		String create_sett = "create table IF NOT EXISTS Setting ( "
								+ "id integer primary key autoincrement, "
								+ "vibro integer, "
								+ "animation integer, "
								+ "countdown integer, "
								+ "countdown_time integer, "
								+ "level integer, "
								+ "click_flag integer, "
								+ "toolbar_top integer, "
								+ "buyback_dialog integer, "
								+ "google_games integer );";


		sqLiteDatabase.execSQL(create_sett);
		ContentValues vals = new ContentValues();
		// Default settings row: vibro, toolbar_top and buyback_dialog are 1, countdown_time is 10,
		// level is 1 and every other column is 0.
		vals.put("vibro", 1);
		vals.put("animation", 0);
		vals.put("countdown", 0);
		vals.put("countdown_time", 10);
		vals.put("level", 1);
		vals.put("click_flag", 0);
		vals.put("toolbar_top", 1);
		vals.put("buyback_dialog", 1);
		vals.put("google_games", 0);
		sqLiteDatabase.insert("Setting", null, vals);
		
		
		
		// to create default special record
		String create_special = "create table if not EXISTS Special ( "
								+ "id integer primary key autoincrement, "
								+ "width integer, "
								+ "height integer, "
								+ "mines integer );";

		sqLiteDatabase.execSQL(create_special);
		vals.clear();
		// Default special board is 6x6 with 7 mines, which matches the seek bar minimums in the
		// special-size dialog.
		vals.put("width", 6);
		vals.put("height", 6);
		vals.put("mines", 7);
		sqLiteDatabase.insert("Special", null, vals);


		String create_product = "create table if not EXISTS Product ( "
								+ "id integer primary key autoincrement, "
								+ "premium_version integer, "
								+ "hintcells integer, "
								+ "buyback integer );";

		sqLiteDatabase.execSQL(create_product);
		vals.clear();
		vals.put("premium_version", 0);
		vals.put("hintcells", 21);
		vals.put("buyback", 21);
		sqLiteDatabase.insert("Product", null, vals);

		
		
		String create_statistics = "create table if not EXISTS Statistics ( "
									+ "id integer primary key autoincrement, "
									+ "width integer, "
									+ "height integer, "
									+ "mines integer, "
									+ "besttime integer, "
									+ "averagetime real, "
									+ "count_of_games integer, "
									+ "count_of_wins integer ); ";

		sqLiteDatabase.execSQL(create_statistics);
	}
	
	private void dropTables(SQLiteDatabase sqLiteDatabase)
	{
		// Counters and BestTime are only dropped here, since createTables does not rebuild them;
		// Product and Statistics are left in place.
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Setting");
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Special");
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Counters");
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS BestTime");

		createTables(sqLiteDatabase);
	}

	private ArrayList<Integer> readIntColumn(SQLiteDatabase sql, String tableName, String columnName)
	{
		// Reads every row of the table. It returns null when the table has no rows, otherwise one
		// value per row in cursor order.
		Cursor c = sql.query(tableName, null, null, null, null, null, null);

		if(c.moveToFirst())
		{
			ArrayList<Integer> list = new ArrayList<Integer>();
			do
			{
				list.add(c.getInt(c.getColumnIndex(columnName)));
			} while(c.moveToNext());
			// The cursor is closed on both return paths.
			c.close();

			return list;
		}

		c.close();
		return null;
	}

	/**
	 * Rebuilds Product with a buyback column, keeping the first row's premium flag and hint count.
	 * With an empty table these fall back to 0 and 21, and buyback always restarts at 21.
	 */
	private void migrateProduct(SQLiteDatabase sql)
	{
		ArrayList<Integer> p = readIntColumn(sql, "Product", "premium_version");
		ArrayList<Integer> h = readIntColumn(sql, "Product", "hintcells");
		int premium = 0;
		int hintcells = 21;

		if(p != null)
		{
			premium = p.get(0);
		}

		if(h != null)
		{
			hintcells = h.get(0);
		}

		sql.execSQL("DROP TABLE IF EXISTS Product");

		String create_product = "create table if not EXISTS Product ( "
				+ "id integer primary key autoincrement, "
				+ "premium_version integer, "
				+ "hintcells integer, "
				+ "buyback integer );";

		sql.execSQL(create_product);

		ContentValues vals = new ContentValues();
		vals.clear();
		vals.put("premium_version", premium);
		vals.put("hintcells", hintcells);
		vals.put("buyback", 21);
		sql.insert("Product", null, vals);
		vals.clear();
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase)
	{
		createTables(sqLiteDatabase);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
	{
		// Any exception skips setTransactionSuccessful, so endTransaction rolls back all migration
		// steps together.
		sqLiteDatabase.beginTransaction();

		try
		{
			// Trace by old version: 6 runs migrateProduct then migrateBestTimes, 7 runs only
			// migrateProduct, and 5 builds Product from Setting and migrates best times. Versions
			// 3 and 4 only migrate best times, while 8 or anything below 3 goes straight to
			// dropTables.
			if(oldVersion == 6 || oldVersion == 7)
			{
				migrateProduct(sqLiteDatabase);
			}

			if(oldVersion == 5)
			{
				// Hint counts come from Setting's helpcells column; one Product row is made per
				// value, with premium off and buyback left unset.
				ArrayList<Integer> h = readIntColumn(sqLiteDatabase, "Setting", "helpcells");

				String create_product = "create table if not EXISTS Product ( "
						+ "id integer primary key autoincrement, "
						+ "premium_version integer, "
						+ "hintcells integer, "
						+ "buyback integer );";

				sqLiteDatabase.execSQL(create_product);

				if(h != null)
				{
					ContentValues vals = new ContentValues();

					for (int i = 0; i < h.size(); i++)
					{
						vals.put("premium_version", 0);
						vals.put("hintcells", h.get(i));
						sqLiteDatabase.insert("Product", null, vals);
						vals.clear();
					}
				}

				migrateBestTimes(sqLiteDatabase);
			}
			else if(oldVersion >= 3 && oldVersion < 7)
			{
				migrateBestTimes(sqLiteDatabase);
			}

			// Runs after the migrations because it drops Setting and BestTime, which those steps
			// still read.
			dropTables(sqLiteDatabase);
			sqLiteDatabase.setTransactionSuccessful();
		}
		finally
		{
			sqLiteDatabase.endTransaction();
		}
	}
}
