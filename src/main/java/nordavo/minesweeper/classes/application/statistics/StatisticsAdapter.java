/*
 * Adapts a prepared list of GameStatistic rows to a RecyclerView, inflating the statistics_item
 * layout for each holder and letting StatisticsViewHolder fill it.
 */
package nordavo.minesweeper.classes.application.statistics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import nordavo.minesweeper.R;

import java.util.ArrayList;

public class StatisticsAdapter extends RecyclerView.Adapter<StatisticsViewHolder> {

    private ArrayList<GameStatistic> games;
    //============================================================
    StatisticsAdapter(ArrayList<GameStatistic> list) {
        // The list reference is kept as given, and nothing here calls a notify method, so later
        // changes to the list are not pushed to the view.
        games = list;
    }
    //============================================================
    @Override
    public int getItemCount() {
        return games.size();
    }
    //============================================================
    @Override
    public void onBindViewHolder(StatisticsViewHolder holder, int position) {
        // Position maps straight to the list index, so index 0 is the totals row that
        // StatisticsActivity builds first.
        holder.bind(games.get(position));
    }
    //============================================================
    @Override
    public StatisticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.statistics_item, parent, false);

        return new StatisticsViewHolder(view);
    }
    //============================================================
}
