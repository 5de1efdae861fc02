/*
 * Generates 60-cell fields six cells wide with 8 mines, and with 56 mines, while four cells are
 * excluded. Each field must hold exactly the requested count and no mine on an excluded cell.
 */
package minesweeper.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class MineGeneratorTest {

    @Test
    public void placesExactlyTheMinesAndNoneOnExcludedCells() {
        ArrayList<Integer> excluded = new ArrayList<>(Arrays.asList(0, 1, 6, 7));
        // 60 cells minus the 4 excluded ones leaves 56, so that case fills every allowed cell.
        for (int mines : new int[] {8, 56}) { // 56 fills every cell that is not excluded
            for (int run = 0; run < 50; run++) {
                boolean[] field = new MineGenerator(excluded).generate(60, 6, mines);
                int count = 0;
                for (boolean mine : field)
                    count += mine ? 1 : 0;
                assertEquals(mines, count);
                for (int cell : excluded)
                    assertFalse(field[cell]);
            }
        }
    }
}
