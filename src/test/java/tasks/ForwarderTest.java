/*
 * Checks four TaskForwarder kinds against one canceled, one successful and one failed task: each
 * hands only its matching outcome to its callback, and only through the executor. A second pass
 * with null callbacks checks that nothing is posted at all.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class ForwarderTest {
    private final List<Runnable> posted = new ArrayList<>();
    /**
     * Queues runnables instead of running them, so the first assert proves that forward() itself
     * calls no callback.
     */
    private final Executor executor = posted::add;
    private final List<Object> got = new ArrayList<>();

    private void finish(TaskForwarder<String> forwarder, List<Task<String>> tasks) {
        for (Task<String> t : tasks) {
            forwarder.forward(t);
        }
    }

    @Test
    public void eachDeliversItsOutcomeOnItsExecutor() {
        Exception boom = new Exception("boom");
        Task<String> canceled = Tasks.forCanceled();
        Task<String> ok = Tasks.forResult("r");
        Task<String> failed = Tasks.forException(boom);
        List<Task<String>> all = Arrays.asList(canceled, ok, failed);

        finish(new CanceledForwarder<>(executor, () -> got.add("canceled")), all);
        finish(new CompleteForwarder<String>(executor, got::add), all);
        finish(new FailureForwarder<>(executor, got::add), all);
        finish(new SuccessForwarder<String>(executor, got::add), all);
        assertTrue(got.isEmpty());
        for (Runnable r : posted) {
            r.run();
        }
        // Order is forwarder order, then task order: the complete forwarder gets all three tasks,
        // the failure forwarder only the exception, the success forwarder only the result.
        assertEquals(Arrays.asList("canceled", canceled, ok, failed, boom, "r"), got);

        posted.clear();
        finish(new CanceledForwarder<>(executor, null), all);
        finish(new CompleteForwarder<>(executor, null), all);
        finish(new FailureForwarder<>(executor, null), all);
        finish(new SuccessForwarder<>(executor, null), all);
        assertTrue(posted.isEmpty());
    }
}
