package minesweeper.game;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Places the mines at random, none on an excluded cell (the first click and its neighbours).
 */
public class MineGenerator
{
	private ArrayList<Integer> excluded;

	MineGenerator(ArrayList<Integer> excluded)
	{this.excluded = excluded;}

	boolean[] generate(int cellCount, int width, int mines)
	{
		ArrayList<Integer> free = new ArrayList<>();
		for(int i = 0; i < cellCount; i++)
		{
			if(!excluded.contains(i))
				free.add(i);
		}
		// Shuffling and then taking the first entries picks distinct cells without retrying.
		Collections.shuffle(free);

		boolean[] result = new boolean[cellCount];
		// With fewer free cells than mines, only free.size() mines are placed.
		for(int i = 0; i < mines && i < free.size(); i++)
			result[free.get(i)] = true;
		return result;
	}
}
