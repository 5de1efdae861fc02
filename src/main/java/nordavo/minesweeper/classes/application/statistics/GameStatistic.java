/*
 * Holds one row of game statistics for display, either the totals over all field sizes or the
 * results for one width, height and mine count. The constructor takes every value already computed
 * by its caller and derives only the level label, which it reads from string resources through the
 * MyApp singleton, so MyApp must be ready when a row is built. After construction the object is
 * only read, through its getters.
 */
package nordavo.minesweeper.classes.application.statistics;

import android.content.res.Resources;

import nordavo.minesweeper.R;
import nordavo.minesweeper.classes.application.MyApp;

class GameStatistic {

    /**
     * A width of -1 marks the totals row rather than a real field size; the caller then passes -1
     * for the height and the mine count as well.
     */
    private int
            rowId,
            width,
            height,
            mines,
            bestTime,
            totalGames,
            winGames;

    /**
     * winPercentage is on a 0 to 100 scale, as computed by the caller.
     */
    private double
            averageTime,
            winPercentage;

    private String levelName;
    //===========================================================================
    GameStatistic(int rowId, int width, int height,
                  int mines, int bestGlobal,
                  double averageTime, int totalGames,
                  int winGames, double winPercentage) {

        this.rowId         = rowId;
        this.width         = width;
        this.height        = height;
        this.mines         = mines;
        // The best time may hold a marker instead of a time: -2 for a size never won, or 100000
        // when the totals row found no best time. The view holder shows both markers as 0.
        this.bestTime      = bestGlobal;
        this.averageTime   = averageTime;
        this.totalGames    = totalGames;
        this.winGames      = winGames;
        this.winPercentage = winPercentage;

        // Each tier matches one of five exact width, height and mine triples, and these lists
        // mirror the grouping in StatisticsActivity.loadStatistics, so a change to one needs the
        // same change in the other. For example, 9 by 13 with 19 mines gives the nonpro label, and
        // 12 by 16 is nonpro with 31 mines but pro with 40. Any unlisted triple, such as 10 by 10
        // with 10 mines, gives the special label.
        levelName = width == -1
                ? MyApp.getInstance().getResources().getString(R.string.total_games)
                : (width == 6 && height == 10 && mines == 8)
                  || (width == 6 && height == 9 && mines == 7)
                  || (width == 6 && height == 12 && mines == 9)
                  || (width == 6 && height == 8 && mines == 6)
                  || (width == 8 && height == 11 && mines == 11)
                  ? MyApp.getInstance().getResources().getString(R.string.beginnerMenu)
                  : (width == 9 && height == 15 && mines == 22)
                    || (width == 9 && height == 13 && mines == 19)
                    || (width == 9 && height == 18 && mines == 26)
                    || (width == 12 && height == 16 && mines == 31)
                    || (width == 10 && height == 13 && mines == 21)
                    ? MyApp.getInstance().getResources().getString(R.string.nonproMenu)
                    : (width == 12 && height == 20 && mines == 50)
                        || (width == 12 && height == 18 && mines == 45)
                        || (width == 12 && height == 24 && mines == 60)
                        || (width == 12 && height == 16 && mines == 40)
                        || (width == 16 && height == 22 && mines == 73)
                        ? MyApp.getInstance().getResources().getString(R.string.proMenu)
                        : MyApp.getInstance().getResources().getString(R.string.specialMenu);

    }
    //===========================================================================
    public double getAverageTime() {
        return averageTime;
    }
    //===========================================================================
    public int getBestTime() {
        return bestTime;
    }
    //===========================================================================
    public int getHeight() {
        return height;
    }
    //===========================================================================
    public String getLevelName() {
        return levelName;
    }
    //===========================================================================
    public int getMines() {
        return mines;
    }
    //===========================================================================
    public int getTotalGames() {
        return totalGames;
    }
    //===========================================================================
    public int getWidth() {
        return width;
    }
    //===========================================================================
    public int getWinGames() {
        return winGames;
    }
    //===========================================================================
    public double getWinPercentage() {
        return winPercentage;
    }
}
