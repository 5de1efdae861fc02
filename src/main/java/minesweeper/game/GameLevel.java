/*
 * Turns a level number into board width, height and mine count. Levels 1 to 3 start from presets
 * that computeFieldParams fits to the display: the width is widened until the screen width divides
 * it evenly, the height is filled with square cells, and the mine percentage is kept. Level 4
 * picks random dimensions without fitting them.
 */
package minesweeper.game;

import android.util.Log;

import minesweeper.ui.DisplayUtils;
import minesweeper.ui.ScreenMetrics;

import java.util.Random;

public class GameLevel
{
	private final String tag = "GameLevel";

	// Dimensions:
	private int width, height, mines, level;

	public GameLevel(int level)
	{

		setLevel(level);
	}

	private void randomize()
	{
		Random random = new Random();
		// Width falls in 6 to 15 and height in 6 to 25; mines are about one cell in 5.7, rounded.
		// Example: 10 by 20 gives 200 / 5.7 + 0.5, which truncates to 35.
		width = random.nextInt(10) + 6;
		height = random.nextInt(20) + 6;
		mines = (int)((double)width * height / 5.7 + 0.5);
	}

	private void computeFieldParams(int fieldWidth, int fieldHeight, int fieldMinesCount)
	{
		Log.d(tag, "setFieldParams: " + "\nfieldWidth - " + fieldWidth + ";\nfieldHeight - "
				+ fieldHeight + ";\nfieldMinesCount - " + fieldMinesCount);

		// The density is taken before the dimensions change, so it carries over to the resized
		// board.
		float bombPercent = ( ((float)fieldMinesCount * 100) / ((float) fieldHeight * (float) fieldWidth));
		int displayWidth = DisplayUtils.getScreenWidth();
		int displayHeight = DisplayUtils.getScreenHeight();
		Log.d(tag, "displayWidth - " + displayWidth
				+ ";\ndisplayHeight - " + displayHeight);

		// Example: a 1080-pixel width with a preset width of 7 grows to 8, since 1080 is divisible
		// by 8.
		while( (displayWidth % fieldWidth) != 0) // growing the field width until it divides the display width
			fieldWidth++;

		float cellSize = (float) displayWidth / (float) fieldWidth;
		Log.d(tag, "cellSize - " + cellSize);

		// Truncates, so any leftover vertical pixels become the height remainder that GameField
		// spreads across cells.
		fieldHeight = (int)(((float)displayHeight) / cellSize);
		Log.d(tag, "fieldHeight - " + fieldHeight);

		// Example on a 1080 by 1920 display with level 2 (9, 15, 22): the density is about 16.296
		// percent, the cell size 120, and the height 16, so the mines come to int(16.296 * 144) /
		// 100 = 23.
		fieldMinesCount = (int)(bombPercent * (float)fieldWidth * fieldHeight)/100;

		Log.d(tag, "toolbarHeight - " + ScreenMetrics.getToolbarHeight());
		setDimensions(fieldWidth, fieldHeight, fieldMinesCount);
	}

	private void setDimensions(int width, int height, int mines)
	{
		this.width = width;
		this.height = height;
		this.mines = mines;
	}

	public int getMines()
	{
		return mines;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public int getLevel()
	{return level;}

	public void setMines(int mines)
	{this.mines = mines;}

	public void setWidth(int width)
	{this.width = width;}

	public void setHeight(int height)
	{this.height = height;}

	public void setLevel(int level)
	{
		this.level = level;
		// Any level outside 1 to 4 leaves width, height and mines at their current values.
		switch(level)
		{
			case 1:
				computeFieldParams(6,10,8);
				break;
			case 2:
				computeFieldParams(9, 15, 22);
				break;
			case 3:
				computeFieldParams(12, 20, 50);
				break;
			case 4:
				this.randomize();
				break;
        }
	}

}
