/*
 * Schedules a FailureRunnable on the executor only for a task that neither succeeded nor was
 * canceled, so the listener sees real failures only. It shares its lock and listener with the
 * runnable through the static getters.
 */
package tasks;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

/**
 * Forwards a task's getException() value to its listener only when both task.isSuccessful() and
 * task.isCanceled() are false.
 */
final class FailureForwarder<TResult>
	implements TaskForwarder<TResult>
{


	public FailureForwarder(Executor executor, OnFailureListener listener) // Constructor
	{
		mLock = new Object();
		this.mExecutor = executor;
		this.mListener = listener;
	}

	@Override
	public final void forward(Task<TResult> task)
	{
		if(!task.isSuccessful() && !task.isCanceled())
		{
			// synchronizing on the lock
			synchronized (mLock)
			{
				// The lock is held only for this read. The runnable repeats the check under the
				// same lock, so a listener that is null at run time is skipped.
				if (mListener == null)
					return;
			}

			mExecutor.execute(new FailureRunnable(this, task));
		}
	}

	static OnFailureListener getListener(FailureForwarder forwarder){return forwarder.mListener;}

	static Object getLock(FailureForwarder forwarder) {return forwarder.mLock;}

	private final Object mLock;
	private final Executor mExecutor;
	@Nullable
	@GuardedBy("mLock")
	private OnFailureListener mListener;
}
