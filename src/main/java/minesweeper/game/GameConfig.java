/*
 * Mutable settings holder with paired getters and setters. Building one computes the toolbar
 * height as a side effect. createLevel returns a new GameLevel without storing it, so setLevel
 * must be called to change the active level.
 */
package minesweeper.game;

import minesweeper.ui.ScreenMetrics;

/**
 * Holds the settings. Vibration, animation and the other options are ints rather than booleans.
 */
public class GameConfig
{
	private GameLevel level;
	private int googleGames;
	private int countdown;
	private int toolbarTop;
	private int vibro;
	private int buybackDialog, clickFlag, mineCount;

	private int theme;
	private int countdownTime;
	private int animation;

	public GameConfig()
	{
		// Runs on every construction, before any level exists; nothing from it is stored on this
		// object.
		ScreenMetrics.computeToolbarHeight();
	}

	/**
	 * GameField.revealAllMines draws mines directly when this is 0 and queues animations for any
	 * other value.
	 */
	public int getAnimation(){return animation;}

	public int getBuybackDialog()
	{return buybackDialog;}

	public int getClickFlag()
	{return clickFlag;}

	public int getTheme()
	{return theme;}

	public int getMineCount()
	{return mineCount;}

	public int getCountdown()
	{return countdown;}

	public int getCountdownTime()
	{return countdownTime;}

	public GameLevel getLevel()
	{return level;}

	/**
	 * The new level sizes itself to the display when built, but stays detached from this config
	 * until passed to setLevel.
	 */
	public GameLevel createLevel(int level)
	{return new GameLevel(level);}

	public int getGoogleGames()
	{return googleGames;}

	public int getToolbarTop()
	{return toolbarTop;}

	public int getVibro()
	{return vibro;}

	public void setAnimation(int animation)
	{this.animation = animation;}

	public void setBuybackDialog(int buybackDialog)
	{this.buybackDialog = buybackDialog;}

	public void setClickFlag(int clickFlag)
	{this.clickFlag = clickFlag;}

	public void setTheme(int theme)
	{this.theme = theme;}

	public void setMineCount(int mineCount)
	{this.mineCount = mineCount;}

	public void setCountdown(int countdown)
	{this.countdown = countdown;}

	public void setCountdownTime(int countdownTime)
	{this.countdownTime = countdownTime;}

	public void setLevel(GameLevel level)
	{this.level = level;}

	public void setGoogleGames(int googleGames)
	{this.googleGames = googleGames;}

	public void setToolbarTop(int toolbarTop)
	{this.toolbarTop = toolbarTop;}

	public void setVibro(int vibro)
	{this.vibro = vibro;}
}
