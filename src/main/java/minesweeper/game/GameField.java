/*
 * Holds one board's state in parallel per-cell arrays (mines, revealed, flagged, neighbour counts)
 * and mirrors it onto ImageViews in a GridLayout whose view ids are cell index plus 1000.
 * buildGrid must run before anything that touches views or the solver. It creates the cells,
 * redraws saved state, rebuilds the opened and flag counters from that state, and only then
 * creates the GameSolver. The first tap goes through onFirstMove, which records the tapped cell
 * and its neighbours, places mines through MineGenerator given those cells, and takes neighbour
 * counts from the solver. Later taps use openCell, toggleFlag and checkAround, and an opened zero
 * cell is handed to the solver.
 */
package minesweeper.game;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import nordavo.minesweeper.R;
import nordavo.minesweeper.classes.application.CellAnimator;
import nordavo.minesweeper.classes.application.MainActivity;
import nordavo.minesweeper.classes.application.MyApp;
import minesweeper.ui.ScreenMetrics;

import java.util.ArrayList;
import java.util.Random;


public class GameField
{

	/**
	 * Shared across instances; the constructor resets it to -1.
	 */
	public static int lastClickedCell;

	// Dimensions:
	private int flagsLeft,
			openedCount,
			cellCount,
			safeCellCount,
			width,
			height;
	/**
	 * Used only to compute the pixel remainders in buildGrid.
	 */
	private int screenWidth, screenHeight;

	public GameField(Context context)
	{
		this.context = context;

		config = MyApp.getInstance().getSettings();
		width = config.getLevel().getWidth();
		height = config.getLevel().getHeight();
		flagsLeft = config.getLevel().getMines();
		// Stays fixed after construction and is the target isWon compares against, so a level
		// change needs a new GameField.
		safeCellCount = width * height - config.getLevel().getMines();
		cellCount = width * height;


		screenHeight = ScreenMetrics.getDisplayHeightWithoutToolbar();
		screenWidth = ScreenMetrics.getDisplayWidth();

		// initializing the field components
		mines = new boolean[cellCount];
		revealed = new boolean[cellCount];
		flagged = new boolean[cellCount];
		neighborCounts = new int[cellCount];

		openedCount = 0;
		// Index of the next cell buildGrid creates, read by computeLayoutParams to size that cell.
		cellsCount = 0;
		exploded = false;
		lastClickedCell = -1;

		loadDrawables();
	}

	private void floodReveal(int index)
	{
		// Clears the solver's update mode before adding, so the cell is treated as opened rather
		// than as a mine being counted.
		GameSolver.updating = false;
		solver.addCell(index);
	}

	public void showMine(ImageView button, int cellIndex)
	{
		// A flagged mine shows the flag-mine drawable whatever its tag; only an unflagged mine
		// tagged as exploded gets the exploded drawable, and that tag is cleared.
		if(!flagged[cellIndex])
		{
			if (button.getTag() == "exploded_mine_cell")
			{
				button.setBackground(explodedMineDrawable);
				button.setTag("");
			}
			else
				button.setBackground(mineDrawable);
		}
		else
			button.setBackground(flagMineDrawable);
	}

	private ImageView createCellView(int[] cellSizes)
	{
		// With no pixel remainders every cell has the same size, so the first params object is
		// built once and shared by every later cell.
		if(cellSizes[2] != 0 || cellSizes[3] != 0 || cellLayoutParams == null)
			cellLayoutParams = computeLayoutParams(cellSizes);

		ImageView cell = new ImageView(context);
		cell.setLayoutParams(cellLayoutParams);
		return cell;
	}

	private void loadDrawables()
	{
		cellDrawable = ContextCompat.getDrawable(context, R.drawable.cell);
		openCellDrawable = ContextCompat.getDrawable(context, R.drawable.open_cell);
		openCell1Drawable = ContextCompat.getDrawable(context, R.drawable.open_cell_1);
		openCell2Drawable = ContextCompat.getDrawable(context, R.drawable.open_cell_2);
		openCell3Drawable = ContextCompat.getDrawable(context, R.drawable.open_cell_3);
		openCell4Drawable = ContextCompat.getDrawable(context, R.drawable.open_cell_4);
		openCell5Drawable = ContextCompat.getDrawable(context, R.drawable.open_cell_5);
		openCell6Drawable = ContextCompat.getDrawable(context, R.drawable.open_cell_6);
		openCell7Drawable = ContextCompat.getDrawable(context, R.drawable.open_cell_7);
		openCell8Drawable = ContextCompat.getDrawable(context, R.drawable.open_cell_8);
		flagDrawable = ContextCompat.getDrawable(context, R.drawable.flag_cell);
		mineDrawable = ContextCompat.getDrawable(context, R.drawable.mine_cell);
		explodedMineDrawable = ContextCompat.getDrawable(context, R.drawable.exploded_mine_cell);
		flagMineDrawable = ContextCompat.getDrawable(context, R.drawable.flag_mine_cell);
	}

	private ViewGroup.LayoutParams computeLayoutParams(int[] cellSizes)
	{
		int cellWidth = cellSizes[0];
		int cellHeight = cellSizes[1];
		int remainderWidth = cellSizes[2];
		int remainderHeight = cellSizes[3];

		// Computed but not read below.
		int div = cellsCount / width;

		// spreading the height remainder over the first rows
		if(remainderHeight != 0)
		{
			int addition = remainderHeight / height;
			Log.d("GameLevel", "div - " +  addition);
			Log.d("GameLevel", "cellsCount - " +  cellsCount);
			// Cells in the first remainderHeight rows get the whole-pixel share. Example: width 6
			// and remainderHeight 3 cover indices 0 to 17.
			if ( (cellsCount >= 0)
				&& (cellsCount <= (width * remainderHeight) - 1))
			{
				cellHeight += addition;
				Log.d("GameLevel", "cellHeight - " +  cellHeight);

				// Example: with a height remainder of 25 and a height of 10, each affected cell
				// gets 2 extra pixels, plus 1 more for indices below 5 * width.
				if(cellsCount < (remainderHeight % height) * width)
				{
					cellHeight += 1;
					Log.d("GameLevel", "cellHeight - " +  cellHeight);
				}
			}
		}

		// spreading the width remainder over the first columns
		if (remainderWidth != 0)
			for(int i = 0; i < remainderWidth; i++)
			{
				for (int j = 0; j < height; j++)
				{
					if(cellsCount == ( (j * width) + i))
						cellWidth = cellSizes[0] + 1;
				}
			}

		return new ViewGroup.LayoutParams(cellWidth, cellHeight);
	}

	public void resetCells()
	{
		// Mines and neighbour counts are kept, so the same board can be replayed; views must
		// already exist from buildGrid.
		for(int i = 0; i < cellCount; i++)
		{
			// resetting all arrays
			revealed[i] = false;
			flagged[i] = false;

			// resetting field graphics
			ImageView cell = gridLayout.findViewById(i + 1000);
			cell.setBackground(cellDrawable);
		}
	}

	public void resetMines()
	{
		for(int i = 0; i < cellCount; i++)
		{
			ImageView cell = gridLayout.findViewById(i + 1000);
			// Only mine cells are touched: they become unrevealed and are redrawn as flagged or
			// closed.
			if (mines[i])
			{
				revealed[i] = false;
				restoreCell(cell, i);
			}
		}
	}

	private void recordFirstClick(int index)
	{
		// Cascade mode makes the solver collect the neighbours of the cell added next, rather than
		// counting them.
		GameSolver.cascading = true;
		solver.clear();
		solver.addCell(index);
		pendingCells = solver.getCells();

		// adding the clicked cell itself
		pendingCells.add(index);
	}

	private void restoreCell(ImageView cell, int index)
	{
		if(flagged[index])
		{
			cell.setBackground(flagDrawable);
		}
		else
			{
				// setting normal state, if the cell was exploded
				if (cell.getTag() == "exploded_mine_cell")
					cell.setTag("");
				cell.setBackground(cellDrawable);
			}
	}

	// Get simple methods
	public boolean isRevealed(int cellID)
	{return revealed[cellID];}

	public int getOpenedCount()
	{return openedCount;}

	int getMineCount()
	{return config.getLevel().getMines();}

	public int getCellCount()
	{return cellCount;}

	int getWidth()
	{return width;}

	GridLayout getGrid()
	{return gridLayout;}

	public int getFlagsLeft()
	{return flagsLeft;}

	public Context getContext()
	{return context;}

	int getHeight()
	{return height;}

	public int[] getNeighborCounts()
	{return neighborCounts;}

	public boolean[] getRevealed()
	{return revealed;}

	public boolean isFlagged(int cellID)
	{return flagged[cellID];}

	boolean hasMine(int cellID)
	{return mines[cellID];}

	public boolean[] getFlagged()
	{return flagged;}

	public boolean[] getMines()
	{return mines;}

	// Set simple methods
	public void setRevealed(boolean[] revealed)
	{this.revealed = revealed;}

	public void setOpenedCount(int openedCount)
	{this.openedCount = openedCount;}

	public void setMines(boolean[] mines)
	{this.mines = mines;}

	public void setFlagged(boolean[] flagged)
	{this.flagged = flagged;}

	public void setNeighborCounts(int[] neighborCounts)
	{this.neighborCounts = neighborCounts;}

	// Game process methods:
	public void reset()
	{
		// Mines and neighbour counts are not regenerated here.
		exploded = false;
		setOpenedCount(0);
		resetCells();
		// flagsLeft goes back to the level's mine count because resetCells clears every flag.
		flagsLeft = config.getLevel().getMines();
	}

	public boolean isWon()
	{return openedCount == safeCellCount;}

	public void generateMines()
	{
		// pendingCells must already be filled by recordFirstClick, so this runs only through
		// onFirstMove.
		MineGenerator mineGenerator = new MineGenerator(pendingCells);
		mines = mineGenerator.generate(cellCount, width, getMineCount());
	}

	public void updateSolver()
	{
		// In update mode each mine added to the solver adds to its neighbours' counts, which are
		// then read back as the board's numbers.
		GameSolver.updating = true;
		for(int i = 0; i < cellCount; i++)
		{
			if(mines[i])
				solver.addCell(i);
		}
		neighborCounts = solver.getCounts();
	}

	public void checkAround(int cellID)
	{
		GameSolver.cascading = true;
		solver.clear();
		solver.addCell(cellID);

		int flagCount = 0;
		// The solver's cell list now holds the neighbours of cellID gathered in cascade mode.
		for(int neighbor : solver.getCells())
		{
			if(isFlagged(neighbor))
				flagCount++;
		}

		// Example: a cell showing 2 with two flagged neighbours is passed to the solver again,
		// while with one flag nothing more happens.
		if (flagCount >= neighborCounts[cellID])
			solver.addCell(cellID);
	}

	public void explode()
	{
		// Once set, zero cells opened afterwards no longer trigger the cascade in setCellDrawable.
		exploded = true;
	}

	/**
	 * Order matters: mines need the protected cells from recordFirstClick, and counts need the
	 * mines.
	 */
	public void onFirstMove(int index)
	{
		recordFirstClick(index);
		generateMines();
		updateSolver();
	}

	public void markRevealed(int index)
	{
		revealed[index] = true;
	}

	public void openCell(ImageView cell, int index)
	{
		// Revealed or flagged cells are ignored, so openedCount rises at most once per cell until
		// reset.
		if(!revealed[index] && !isFlagged(index))
		{
			incrementOpened();
			revealed[index] = true;
			setCellDrawable(cell, index);
		}
	}

	public int toggleFlag(ImageView cell, int index)
	{
		// Removing a flag is always allowed; placing one needs flagsLeft above 0. The return value
		// is the remaining count either way. Example: with flagsLeft 0, a long press on a closed
		// cell changes nothing and returns 0.
		if (!revealed[index])
		{
			if (flagged[index])
			{
				flagged[index] = false;
				flagsLeft++;
				cell.setBackground(cellDrawable);
			} else if (flagsLeft > 0) {
				flagged[index] = true;
				flagsLeft--;
				cell.setBackground(flagDrawable);
			}
		}
		return flagsLeft;
	}

	public boolean revealRandomCell()
	{

		MainActivity mainActivity = (MainActivity) context;
		// Does nothing and returns true before the first opened cell or after game over; the
		// context must be a MainActivity.
		if(getOpenedCount() != 0 && !mainActivity.gameOver)
		{
			Random random = new Random();

			ArrayList<Integer> blackList = new ArrayList<>();
			int tmp;
			do
			{
				tmp = random.nextInt(cellCount);
				// blackList holds the distinct indices drawn so far; once it reaches cellCount the
				// method gives up and returns false.
				if (!blackList.contains(tmp))
				{
					blackList.add(tmp);

					if (blackList.size() == cellCount)
						return false;
				}
			}
			while(isFlagged(tmp) || isRevealed(tmp) || hasMine(tmp));

			ImageView cell = gridLayout.findViewById(tmp + 1000);
			// The opening is delegated to MainActivity rather than openCell, so it follows the
			// same path as a tap.
			mainActivity.revealCell(cell, tmp);
		}
		return true;
	}

	private int cellsCount;

	private GameConfig config;

	public void incrementOpened(){openedCount++;}

	private Context context;

	// Field arrays:
	private boolean[] mines, revealed, flagged;
	private int[] neighborCounts;
	/**
	 * Cells kept free of mines on the first move: the tapped cell and the neighbours the solver
	 * collected.
	 */
	private ArrayList<Integer> pendingCells;

	// Graphics creation methods:
	public void revealAllMines()
	{
		for(int i = 0; i < cellCount; i++)
		{
			ImageView button = gridLayout.findViewById(i + 1000);

			// processing all bombs:
			if (mines[i])
			{
				// Every mine is marked revealed before it is drawn, whichever drawing path is
				// taken.
				revealed[i] = true;
				if(config.getAnimation() == 0)
					showMine(button, i );
				else
				{
					// A new animator is created for each mine.
					new CellAnimator(this, context).queueFlagAnimation(button, i);
				}
			}
		}
	}

	public GridLayout buildGrid(View.OnClickListener clickListener, View.OnLongClickListener longClickListener, GridLayout gridLayout)
	{
		this.gridLayout = gridLayout;

		int[] cellSizes = ScreenMetrics.computeGridSize(context, width, height);
		// Pixels left after fitting whole cells. Example: a 1080-pixel width with 100-pixel cells
		// leaves 80, which computeLayoutParams spreads as single extra pixels.
		int remainderWidth = screenWidth % cellSizes[0];
		int remainderHeight = screenHeight % cellSizes[1];
		cellSizes = new int[] {cellSizes[0], cellSizes[1], remainderWidth, remainderHeight};
		Log.d("GameLevel", "remainderHeight - " + remainderHeight);

		// clearing the grid layout before building it
		if (this.gridLayout.getColumnCount() != 0)
			this.gridLayout.removeAllViews();
		this.gridLayout.setColumnCount(width);
		this.gridLayout.setRowCount(height);

		for(int i = 0; i < cellCount; i++)// building the field frontend
		{
			// creating grid cells
			ImageView cell = createCellView(cellSizes);

			if(revealed[i])
			{
				// openedCount is rebuilt from the revealed array here, so it must be zero before
				// buildGrid runs.
				incrementOpened();
				switch(neighborCounts[i])
				{
					case 0:
						cell.setBackground(openCellDrawable);
						break;
					case 1:
						cell.setBackground(openCell1Drawable);
						break;
					case 2:
						cell.setBackground(openCell2Drawable);
						break;
					case 3:
						cell.setBackground(openCell3Drawable);
						break;
					case 4:
						cell.setBackground(openCell4Drawable);
						break;
					case 5:
						cell.setBackground(openCell5Drawable);
						break;
					case 6:
						cell.setBackground(openCell6Drawable);
						break;
					case 7:
						cell.setBackground(openCell7Drawable);
						break;
					case 8:
						cell.setBackground(openCell8Drawable);
						break;
				}
			}
			else if(flagged[i])
			{
				// flagsLeft drops once per restored flag, and flags beyond the level's mine count
				// are left undrawn.
				if(flagsLeft > 0)
				{
					flagsLeft--;
					cell.setBackground(flagDrawable);
				}
			}else
			{
				cell.setBackground(cellDrawable);
			}

			// attaching click adapter
			cell.setId(i + 1000);
			cell.setOnClickListener(clickListener);
			cell.setOnLongClickListener(longClickListener);

			/// adding an image as a cell into the grid layout
			this.gridLayout.addView(cell);
			cellsCount++;
		}
		// The solver is created only after the grid exists; onFirstMove, checkAround and openCell
		// on a zero cell all need it.
		solver = new GameSolver(this);
		solver.setCounts(neighborCounts);
		GameSolver.updating = false;

		return this.gridLayout;
	}

	// Updating a cell's graphics
	public void setCellDrawable(ImageView cell, int index)
	{
		switch(neighborCounts[index])
		{
			case 0:
				cell.setBackground(openCellDrawable);
				// The cascade from a zero cell may nest deeply, so a StackOverflowError is caught
				// and printed instead of ending the game.
				try
				{
					if(!exploded)
						floodReveal(index);
				}
				catch (StackOverflowError error)
				{
					error.printStackTrace();
				}

				break;
			case 1:
				cell.setBackground(openCell1Drawable);
				break;
			case 2:
				cell.setBackground(openCell2Drawable);
				break;
			case 3:
				cell.setBackground(openCell3Drawable);
				break;
			case 4:
				cell.setBackground(openCell4Drawable);
				break;
			case 5:
				cell.setBackground(openCell5Drawable);
				break;
			case 6:
				cell.setBackground(openCell6Drawable);
				break;
			case 7:
				cell.setBackground(openCell7Drawable);
				break;
			case 8:
				cell.setBackground(openCell8Drawable);
				break;
		}
	}

	private GridLayout gridLayout;

	private Drawable cellDrawable; // Closed empty cell
	private Drawable openCellDrawable; // open empty cell
	private Drawable flagDrawable;
	private Drawable mineDrawable;
	private Drawable explodedMineDrawable;
	private Drawable flagMineDrawable;
	/**
	 * Blocks the zero-cell cascade once the player has hit a mine.
	 */
	private boolean exploded;

	private Drawable openCell1Drawable;
	private Drawable openCell2Drawable;
	private Drawable openCell3Drawable;
	private Drawable openCell4Drawable;
	private Drawable openCell5Drawable;
	private Drawable openCell6Drawable;
	private Drawable openCell7Drawable;
	private Drawable openCell8Drawable;

	/**
	 * Shared params reused by createCellView while no remainder needs per-cell sizes.
	 */
	private ViewGroup.LayoutParams cellLayoutParams;

	// Instances and Other
	private GameSolver solver;
}
