/*
 * Passes the task's exception to the failure listener on the executor's thread, under the
 * forwarder's lock. Preconditions.checkNotNull throws if the task reports no exception.
 */
package tasks;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;

final class FailureRunnable
	implements Runnable
{


	FailureRunnable(FailureForwarder forwarder, Task task)
	{
		mForwarder = forwarder;
		mTask = task;
	}

	@Override
	public final void run()
	{
		// synchronizing on the forwarder's lock
		synchronized (FailureForwarder.getLock(mForwarder))
		{
			if(FailureForwarder.getListener(mForwarder) != null)
				FailureForwarder.getListener(mForwarder).onFailure(Preconditions.checkNotNull(mTask.getException()));
		}
	}

	final FailureForwarder mForwarder;
	final Task mTask;

}
