/*
 * Checks the two thread factories. The named factory gives its thread exactly the name it was
 * built with, and the numbered factory appends an index in brackets that counts from 0. All three
 * threads run the task they were given, and both constructors throw NullPointerException for a
 * null name.
 */
package app.threads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadFactoryTest {

    @Test
    public void namesThreadsRunsTasksRefusesNullName() throws Exception {
        AtomicInteger ran = new AtomicInteger();
        Thread named = new NamedThreadFactory("io").newThread(ran::incrementAndGet);
        NumberedThreadFactory numbered = new NumberedThreadFactory("pool");
        Thread first = numbered.newThread(ran::incrementAndGet);
        Thread second = numbered.newThread(ran::incrementAndGet);
        assertEquals("io", named.getName());
        assertEquals("pool[0]", first.getName());
        assertEquals("pool[1]", second.getName());
        // Each thread is joined before the next one starts, so all three increments are done when
        // the count is read.
        for (Thread t : new Thread[] {named, first, second}) {
            t.start();
            t.join();
        }
        assertEquals(3, ran.get());

        try {
            new NamedThreadFactory(null);
            fail();
        } catch (NullPointerException expected) {
        }
        try {
            new NumberedThreadFactory(null);
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
