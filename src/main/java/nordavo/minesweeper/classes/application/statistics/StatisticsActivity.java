/*
 * Shows saved game statistics as a list. It reads every row of the Statistics table, sums the rows
 * into a leading totals row, then lists the per-size rows grouped as beginner, nonpro and pro
 * sizes, followed by all other sizes. Each row becomes a GameStatistic, and StatisticsAdapter
 * binds the list to the screen's RecyclerView. The database is opened and closed around the single
 * read in loadStatistics, which runs from onCreate through setupRecycler.
 */
package nordavo.minesweeper.classes.application.statistics;

import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import nordavo.minesweeper.R;
import nordavo.minesweeper.classes.application.MyApp;

import java.util.ArrayList;

public class StatisticsActivity extends AppCompatActivity {

    private ArrayList<GameStatistic> statistics;
    private StatisticsAdapter adapter;
    private RecyclerView recycler;
    private LinearLayoutManager layoutManager;

    //===========================================================================
    private ArrayList<GameStatistic> loadStatistics() {

        MyApp app = MyApp.getInstance();
        app.openDatabase();
        // Both passes below use the column order that toStatistic reads: 0 id, 1 width, 2 height,
        // 3 mines, 4 best time, 5 average time, 6 total games, 7 won games.
        Cursor cur = app.queryTable("Statistics");
        ArrayList<GameStatistic> list = new ArrayList<>();

        // An empty table yields an empty list, with no totals row.
        if (cur.moveToFirst()) {
            // These lists hold cursor positions, not rows, so the later passes can return to each
            // row with moveToPosition.
            ArrayList<Integer> beginner = new ArrayList<>();
            ArrayList<Integer> nonpro = new ArrayList<>();
            ArrayList<Integer> pro = new ArrayList<>();

            // 100000 is the starting best, so any recorded time below it replaces it. If every row
            // holds -2, bestGlobal stays 100000, and the view holder shows that as 0.
            int best = 100000, bestGlobal = best,
                    winGames = 0, totalGames = 0;

            double averageTime = 0.0;

            do {
                 int w = cur.getInt(1),
                    h = cur.getInt(2),
                    m = cur.getInt(3);

                if ((w == 6 && h == 10 && m == 8)
                        || (w == 6 && h == 9 && m == 7)
                        || (w == 6 && h == 12 && m == 9)
                        || (w == 6 && h == 8 && m == 6)
                        || (w == 8 && h == 11 && m == 11)) {
                    beginner.add(cur.getPosition());
                }
                else if (w == 9 && h == 15 && m == 22
                        || (w == 9 && h == 13 && m == 19)
                        || (w == 9 && h == 18 && m == 26)
                        || (w == 12 && h == 16 && m == 31)
                        || (w == 10 && h == 13 && m == 21)) {
                    nonpro.add(cur.getPosition());
                }
                else if (w == 12 && h == 20 && m == 50
                        || (w == 12 && h == 18 && m == 45)
                        || (w == 12 && h == 24 && m == 60)
                        || (w == 12 && h == 16 && m == 40)
                        || (w == 16 && h == 22 && m == 73)) {
                    pro.add(cur.getPosition());
                }

                best = cur.getInt(4);

                // -2 marks a field size without a won game
                if (best != -2) {
                    if (best < bestGlobal) bestGlobal = best;
                }

                // The overall average is weighted by wins. With one row averaging 10.0 over 2 wins
                // and another averaging 20.0 over 1 win, the sum is 40.0, and dividing by the 3
                // wins below gives 13.33.
                averageTime += cur.getDouble(5)*cur.getInt(7);
                totalGames += cur.getInt(6);
                winGames += cur.getInt(7);

            } while(cur.moveToNext());

            // For example, 3 wins out of 4 games gives 75.0, and no games gives 0 instead of a
            // division by zero.
            double winPercentage = totalGames == 0
                    ? 0
                    : ((double)winGames/(double)totalGames)*100;

            // With no wins the average is 0, which avoids dividing by zero.
            averageTime = winGames == 0 ? 0 : averageTime/(double)winGames;

            // The first row holds the totals over all field sizes
            list.add(new GameStatistic(-1, -1, -1, -1,
                    bestGlobal, averageTime, totalGames, winGames, winPercentage));

            // Rows are appended beginner first, then nonpro, then pro, each in cursor order, so
            // the list follows the tiers rather than the table order.
            if (beginner.size() > 0) {
                for (int n : beginner) {
                    cur.moveToPosition(n);
                    list.add(toStatistic(cur));
                }
            }

            if (nonpro.size() > 0) {
                for (int n : nonpro) {
                    cur.moveToPosition(n);
                    list.add(toStatistic(cur));
                }
            }

            if (pro.size() > 0) {
                for (int n : pro) {
                    cur.moveToPosition(n);
                    list.add(toStatistic(cur));
                }
            }

            // The second pass goes over all rows again and adds every position not claimed by a
            // tier, so the unlisted sizes come after the tiered ones.
            cur.moveToFirst();

            do {
                int pos = cur.getPosition();

                if (!beginner.contains(pos)
                        && !nonpro.contains(pos)
                        && !pro.contains(pos)) {

                    list.add(toStatistic(cur));
                }
            }
            while (cur.moveToNext());
        }
        cur.close();
        app.closeDatabase();

        return list;
    }
    //===========================================================================
    private void setupRecycler() {

        recycler = findViewById(R.id.recycleViewStatistics);
        recycler.setLayoutManager(layoutManager = new LinearLayoutManager(this));
        statistics = loadStatistics();
        adapter = new StatisticsAdapter(statistics);
        recycler.setAdapter(adapter);
    }
    //===========================================================================
    GameStatistic toStatistic(Cursor cur) {

        // Converts the cursor's current row without moving the cursor, so callers must position it
        // first. The win percentage is recomputed for each row; for example, 1 win out of 4 games
        // gives 25.0.
        final int
                total = cur.getInt(6),
                wins = cur.getInt(7);

        final double
                winPercentage = total == 0 ? 0 : ((double)wins/(double)total)*100;

        return new GameStatistic(cur.getInt(0), cur.getInt(1), cur.getInt(2),
                cur.getInt(3), cur.getInt(4), cur.getDouble(5), total, wins, winPercentage);
    }
    //===========================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Toolbar toolbar = findViewById(R.id.main_toolbar);
        // Removes any child views from the toolbar before it becomes the action bar; the title is
        // then set through the ActionBar.
        toolbar.removeAllViews();
        setSupportActionBar(toolbar);

        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setTitle(R.string.statistics);
        setupRecycler();
    }
    //===========================================================================
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item, including the up arrow enabled in onCreate, just closes the screen.
        finish();
        return true;
    }
}
