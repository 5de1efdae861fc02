/*
 * Builds MainActivity under Robolectric and checks that it starts on level 1 with a full grid of
 * cell views, ids 1000 through 1000 + width * height - 1, plus the mine counter, seconds display
 * and smile button.
 */
package nordavo.minesweeper.classes.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import nordavo.minesweeper.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityStartTest {

    @Test
    public void startsWithTheBeginnerBoard() {
        // The test relies on MyApp being the manifest's application class, since the settings come
        // from its singleton.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        GridLayout grid = activity.findViewById(R.id.gridLayout);
        assertEquals(1, MyApp.getInstance().getSettings().getLevel().getLevel());
        // There is one grid child per cell, so the count equals width * height.
        assertEquals(activity.width * activity.height, grid.getChildCount());
        assertNotNull(grid.findViewById(1000));
        assertNotNull(grid.findViewById(1000 + activity.width * activity.height - 1));
        assertNotNull(activity.findViewById(R.id.imageViewMines1));
        assertNotNull(activity.findViewById(R.id.imageViewSeconds3));
        assertNotNull(activity.findViewById(R.id.smileButton));
    }
}
