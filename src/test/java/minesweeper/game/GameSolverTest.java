/*
 * Builds a 60-cell field six cells wide, with mines at the indices given to lay, and checks what
 * the field and solver derive from it: neighbour counts, the cells gathered around a cell, the
 * reveal cascade from an empty cell, and opening around a number once enough flags are set. The
 * solver's static flags are reset before each test.
 */
package minesweeper.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridLayout;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The solver on the 6 x 10 beginner field (cell = row * 6 + column). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameSolverTest {

    private GameField field;

    @Before
    public void setUp() {
        // These flags are static, so a value left by one test would carry into the next unless it
        // is cleared here.
        GameSolver.updating = false;
        GameSolver.cascading = false;
    }

    private void lay(int... mines) {
        field = new GameField(RuntimeEnvironment.getApplication());
        boolean[] cells = new boolean[60];
        for (int mine : mines)
            cells[mine] = true;
        field.setMines(cells);
        field.buildGrid(null, null, new GridLayout(RuntimeEnvironment.getApplication()));
        field.updateSolver();
        // The flag is cleared again after updateSolver, so each test starts with it off whatever
        // that call left.
        GameSolver.updating = false;
    }

    private ImageView cell(int index) {
        // Cell views carry the id index + 1000, so cell 7 is found as view 1007.
        return field.getGrid().findViewById(index + 1000);
    }

    @Test
    public void neighboursStayInsideTheirRows() {
        // Mine 0 touches 1, 6 and 7; mine 5 touches 4, 10 and 11; mine 59 touches 52, 53 and 58.
        // If rows wrapped, cell 6 would also count mine 5 and the total would exceed 9.
        lay(0, 5, 59); // corners
        int[] counts = field.getNeighborCounts();
        for (int cell : new int[] {1, 6, 7, 4, 10, 11, 52, 53, 58})
            assertEquals(1, counts[cell]);
        assertEquals(9, Arrays.stream(counts).sum());

        GameSolver solver = new GameSolver(field);
        GameSolver.cascading = true;
        // Cell 6 starts row 1, so its neighbours are 0, 1, 7, 12 and 13, and never 5 or 11 from
        // the row above. addCell also leaves cascading false.
        solver.addCell(6); // left edge
        assertEquals(Arrays.asList(0, 1, 7, 12, 13), solver.getCells());
        assertFalse(GameSolver.cascading);
    }

    @Test
    public void cascadeStopsAtNumbers() {
        // Column 2 is all mines, so opening cell 0 reveals only columns 0 and 1. That is 2 × 10 =
        // 20 cells, because the numbered cells in column 1 stop the spread.
        lay(2, 8, 14, 20, 26, 32, 38, 44, 50, 56); // column 2
        field.openCell(cell(0), 0);
        for (int i = 0; i < 60; i++)
            assertEquals(i % 6 < 2, field.isRevealed(i));
        assertEquals(20, field.getOpenedCount());
    }

    @Test
    public void chordOpensOnceTheFlagsReachTheCount() {
        lay(2, 8, 14, 20, 26, 32, 38, 44, 50, 56);
        // Cell 7 touches mines 2, 8 and 14. With two flags checkAround opens nothing; after the
        // third flag it opens 0, 1, 6, 12 and 13, and 12 has no mines around it, so the cascade
        // carries on to 18.
        field.openCell(cell(7), 7); // 3
        field.toggleFlag(cell(2), 2);
        field.toggleFlag(cell(8), 8);
        field.checkAround(7);
        assertFalse(field.isRevealed(6));
        field.toggleFlag(cell(14), 14);
        field.checkAround(7);
        for (int cell : new int[] {0, 1, 6, 12, 13, 18})
            assertTrue(field.isRevealed(cell));
        assertFalse(field.isRevealed(2) || field.isRevealed(3) || field.isRevealed(9));
    }
}
