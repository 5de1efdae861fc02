/*
 * Checks that running a DispatchTask dispatches the value 0 to its Dispatcher.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DispatchTaskTest {
    private int dispatched = -1;

    @Test
    public void runDispatchesZero() {
        new DispatchTask(what -> dispatched = what).run();
        assertEquals(0, dispatched);
    }
}
