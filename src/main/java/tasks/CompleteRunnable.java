/*
 * Calls the forwarder's completion listener with the task on the executor's thread, holding the
 * forwarder's lock, and skips the call if the listener is null by then.
 */
package tasks;

import com.google.android.gms.tasks.Task;

final class CompleteRunnable
	implements Runnable
{

	CompleteRunnable(CompleteForwarder forwarder, Task task)
	{
		mForwarder = forwarder;
		mTask = task;
	}

	@Override
	public final void run()
	{
		// synchronizing on the forwarder's lock
		synchronized (CompleteForwarder.getLock(mForwarder))
		{
			if(CompleteForwarder.getListener(mForwarder) != null)
				CompleteForwarder.getListener(mForwarder).onComplete(mTask);
		}
	}

	final CompleteForwarder mForwarder;
	final Task mTask;
}
