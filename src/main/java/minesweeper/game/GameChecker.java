/*
 * Answers mine and win queries; the game is won once opened cells equal the cell count minus the
 * mine count.
 */
package minesweeper.game;

public class GameChecker
{
	private int target;
	private GameField field;

	public GameChecker(GameField field)
	{
		this.field = field;
		target = field.getCellCount() - field.getMineCount();
	}

	public boolean isMine(int index)
	{return field.getMines()[index];}

	public boolean isWon()
	{return field.getOpenedCount() == target;}

}
