package l3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class ForwarderTest {
    private final List<Runnable> posted = new ArrayList<>();
    private final Executor executor = posted::add;
    private final List<Object> got = new ArrayList<>();

    private static i_2<String> task(boolean canceled, boolean successful, Exception e, String result) {
        return new i_2<String>() {
            boolean l() { return canceled; }
            boolean n() { return successful; }
            Exception i() { return e; }
            String j() { return result; }
        };
    }

    private void finish(d0_2<String> forwarder, List<i_2<String>> tasks) {
        for (i_2<String> t : tasks) {
            forwarder.b(t);
        }
    }

    @Test
    public void eachDeliversItsOutcomeOnItsExecutor() {
        Exception boom = new Exception("boom");
        i_2<String> canceled = task(true, false, null, null);
        i_2<String> ok = task(false, true, null, "r");
        i_2<String> failed = task(false, false, boom, null);
        List<i_2<String>> all = Arrays.asList(canceled, ok, failed);

        finish(new u_2<>(executor, () -> got.add("canceled")), all);
        finish(new w_2<String>(executor, got::add), all);
        finish(new y_2<>(executor, got::add), all);
        finish(new a0_2<String>(executor, got::add), all);
        assertTrue(got.isEmpty());
        for (Runnable r : posted) {
            r.run();
        }
        assertEquals(Arrays.asList("canceled", canceled, ok, failed, boom, "r"), got);

        posted.clear();
        finish(new u_2<>(executor, null), all);
        finish(new w_2<>(executor, null), all);
        finish(new y_2<>(executor, null), all);
        finish(new a0_2<>(executor, null), all);
        assertTrue(posted.isEmpty());
    }
}
