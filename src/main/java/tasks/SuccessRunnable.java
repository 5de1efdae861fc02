/*
 * Hands the task's result to the success listener on the executor's thread, holding the
 * forwarder's lock and skipping the call if the listener is null.
 */
package tasks;

import com.google.android.gms.tasks.Task;

final class SuccessRunnable
	implements Runnable
{


	SuccessRunnable(SuccessForwarder forwarder, Task task)
	{
		mForwarder = forwarder;
		mTask = task;
	}

	@Override
	public final void run()
	{
		// synchronizing on the forwarder's lock
		synchronized (SuccessForwarder.getLock(mForwarder))
		{
			if(SuccessForwarder.getListener(mForwarder) != null)
				SuccessForwarder.getListener(mForwarder).onSuccess(mTask.getResult());
		}
	}

	final SuccessForwarder mForwarder;
	final Task mTask;

}
