package app.threads;

import android.os.Process;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A ThreadFactory that names its threads in order to better identity what those threads
 * are working on and adds indexing to them to protect against multiple thread names
 * being the same.
 */
public class NumberedThreadFactory implements ThreadFactory {
  private final AtomicInteger threadCount = new AtomicInteger();
  private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
  private final String name;

  public NumberedThreadFactory(String name) {
    Preconditions.checkNotNull(name, "Name must not be null");
    this.name = name;
  }

  @Override
  public final Thread newThread(Runnable r) {
    Thread wrappedThread = defaultFactory.newThread(new PriorityRunnable(r, Process.THREAD_PRIORITY_DEFAULT));
    // Indexes start at 0 and rise by one per thread, even when threads are created concurrently.
    int count = threadCount.getAndIncrement();
    // The extra 13 characters cover both brackets plus 11 digits, enough for any int, including a
    // negative one after overflow. Example: name "io" and count 3 give "io[3]".
    String newName = new StringBuilder(name.length() + 13)
        .append(name)
        .append("[")
        .append(count)
        .append("]")
        .toString();
    wrappedThread.setName(newName);
    return wrappedThread;
  }
}
