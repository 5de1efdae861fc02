/*
 * Looks up the text views of one statistics row once, then fills them from a GameStatistic on each
 * bind. It hides the field-size block for the totals row and shows marker best times as zeros.
 */
package nordavo.minesweeper.classes.application.statistics;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import nordavo.minesweeper.R;

import java.text.DecimalFormat;

class StatisticsViewHolder extends RecyclerView.ViewHolder {

    private TextView
            widthText,
            heightText,
            minesText,
            bestTimeText,
            averageTimeText,
            totalGamesText,
            winGamesText,
            winPercentageText,
            levelText;

    private LinearLayout fieldParamLayout;

    StatisticsViewHolder(View v) {
        super(v);

        widthText         = v.findViewById(R.id.width);
        heightText        = v.findViewById(R.id.height);
        minesText         = v.findViewById(R.id.mines);
        bestTimeText      = v.findViewById(R.id.bestTime);
        averageTimeText   = v.findViewById(R.id.averageTime);
        totalGamesText    = v.findViewById(R.id.totalGames);
        winGamesText      = v.findViewById(R.id.winGames);
        winPercentageText = v.findViewById(R.id.winPercentage);
        levelText         = v.findViewById(R.id.level);
        fieldParamLayout  = v.findViewById(R.id.layoutFieldParam);
    }
    //===================================================================
    void bind(GameStatistic stat) {

        levelText.setText(stat.getLevelName());

        // Width -1 marks the totals row, which has no single field size, so the size block is
        // hidden. The else branch must make the block visible again because holders are reused.
        if (stat.getWidth() == -1) {
            fieldParamLayout.setVisibility(LinearLayout.GONE);
        }
        else {
            fieldParamLayout.setVisibility(LinearLayout.VISIBLE);
            widthText.setText(String.valueOf(stat.getWidth()));
            heightText.setText(String.valueOf(stat.getHeight()));
            minesText.setText(String.valueOf(stat.getMines()));
        }

        int bestTime = stat.getBestTime();

        // -2 comes from a size never won, and 100000 comes from a totals row that found no best
        // time; both show 0 for the best and the average time.
        if (bestTime == -2 || bestTime == 100000) {
            bestTimeText.setText("0");
            averageTimeText.setText("0");
        }
        else {
            bestTimeText.setText(String.valueOf(bestTime));
            DecimalFormat format = new DecimalFormat("#0.00");
            averageTimeText.setText(format.format(stat.getAverageTime()));
        }
        totalGamesText.setText(String.valueOf(stat.getTotalGames()));
        winGamesText.setText(String.valueOf(stat.getWinGames()));
        // The pattern keeps two decimals and at least one integer digit, so 75.0 shows as 75.00
        // and 0.5 as 0.50, using the locale's decimal separator.
        DecimalFormat format = new DecimalFormat("#0.00");
        winPercentageText.setText(format.format(stat.getWinPercentage()));
    }
}
