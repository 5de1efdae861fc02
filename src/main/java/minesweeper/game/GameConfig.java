package minesweeper.game;

import minesweeper.ui.ScreenMetrics;

/**
 * Holds the settings. Sound, vibration and the other options are ints rather than booleans.
 */
public class GameConfig
{
	private GameLevel level;
	private int difficulty;
	private int soundOn;
	private int vibrate;
	private int timeLimit;
	private int rows, columns, mineCount;

	private int theme;
	private int pace;
	private int hintCount;

	public GameConfig()
	{
		// The toolbar height is measured when the config is created, before GameLevel or GameField
		// read ScreenMetrics.
		ScreenMetrics.computeToolbarHeight();
	}

	public int getHintCount(){return hintCount;}

	public int getRows()
	{return rows;}

	public int getColumns()
	{return columns;}

	public int getTheme()
	{return theme;}

	public int getMineCount()
	{return mineCount;}

	public int getSoundOn()
	{return soundOn;}

	public int getPace()
	{return pace;}

	public GameLevel getLevel()
	{return level;}

	public GameLevel createLevel(int level)
	{return new GameLevel(level);}

	public int getDifficulty()
	{return difficulty;}

	public int getVibrate()
	{return vibrate;}

	public int getTimeLimit()
	{return timeLimit;}

	public void setHintCount(int hintCount)
	{this.hintCount = hintCount;}

	public void setRows(int rows)
	{this.rows = rows;}

	public void setColumns(int columns)
	{this.columns = columns;}

	public void setTheme(int theme)
	{this.theme = theme;}

	public void setMineCount(int mineCount)
	{this.mineCount = mineCount;}

	public void setSoundOn(int soundOn)
	{this.soundOn = soundOn;}

	public void setPace(int pace)
	{this.pace = pace;}

	public void setLevel(GameLevel level)
	{this.level = level;}

	public void setDifficulty(int difficulty)
	{this.difficulty = difficulty;}

	public void setVibrate(int vibrate)
	{this.vibrate = vibrate;}

	public void setTimeLimit(int timeLimit)
	{this.timeLimit = timeLimit;}
}
