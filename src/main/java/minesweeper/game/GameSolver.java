package minesweeper.game;

import android.widget.ImageView;

import nordavo.minesweeper.classes.application.MainActivity;

import java.util.ArrayList;

/**
 * Walks the up-to-8 neighbours of a cell. The static flags pick what a walk does: cascading
 * collects them (once), updating adds one to each neighbour's count, otherwise they are opened.
 */
public class GameSolver
{
	/**
	 * Static, so both flags are shared by every solver and must be set before calling addCell.
	 */
	static boolean updating;
	static boolean cascading;

	private GameField field;
	private ArrayList<Integer> cells = new ArrayList<>();
	private int[] counts;

	GameSolver(GameField field)
	{
		this.field = field;
		// One count per cell, indexed the same way as the cells.
		counts = new int[field.getCellCount()];
	}

	void addCell(int index)
	{
		int width = field.getWidth();
		// With width 9, index 20 is row 2, column 2.
		int row = index / width;
		int column = index % width;
		// Cascading is read once and cleared at once, so the next walk opens or updates unless it
		// is set again.
		boolean collecting = cascading;
		cascading = false;

		for(int r = row - 1; r <= row + 1; r++)
		{
			for(int c = column - 1; c <= column + 1; c++)
			{
				// rows do not wrap: a neighbour must lie inside the field on both axes
				if(r < 0 || r >= field.getHeight() || c < 0 || c >= width || (r == row && c == column))
					continue;
				// Neighbour at row 3, column 1 with width 9 is index 28.
				int neighbor = r * width + c;
				if(collecting)
					cells.add(neighbor);
				else if(updating)
					counts[neighbor]++;
				else if(!field.isRevealed(neighbor) && !field.isFlagged(neighbor))
				{
					// Cell views carry id cell index + 1000, so cell 5 is view 1005.
					ImageView cell = field.getGrid().findViewById(neighbor + 1000);
					// A mine under a chord means a wrong flag: the game is lost. revealAllMines
					// marks every mine revealed, so this happens once.
					if(field.hasMine(neighbor))
						((MainActivity) field.getContext()).explodeMine(cell);
					else
						field.openCell(cell, neighbor);
				}
			}
		}
	}

	void clear()
	{cells = new ArrayList<>();}

	ArrayList<Integer> getCells()
	{return cells;}

	int[] getCounts()
	{return counts;}

	/**
	 * Keeps the given array itself, so later updates write into it.
	 */
	void setCounts(int[] counts)
	{this.counts = counts;}
}
