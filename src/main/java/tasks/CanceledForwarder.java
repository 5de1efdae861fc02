package tasks;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

/**
 * Forwards a finished task to its listener on the executor, but only when task.isCanceled() is
 * true; a listener already cleared to null gets nothing.
 */
final class CanceledForwarder<TResult> implements TaskForwarder<TResult>
{
	// Attributes
	private final Object mLock = new Object();
	private final Executor mExecutor;
	@Nullable
	@GuardedBy("mLock")
	private OnCanceledListener mListener;

	// Constructor
	public CanceledForwarder(Executor executor, OnCanceledListener listener)
	{
		this.mExecutor = executor;
		this.mListener = listener;
	}

	/**
	 * Static accessors let CanceledRunnable reach the private listener and lock.
	 */
	static OnCanceledListener getListener(CanceledForwarder forwarder)
	{return forwarder.mListener;}

	static Object getLock(CanceledForwarder forwarder)
	{return forwarder.mLock;}

	@Override
	public final void forward(Task<TResult> task)
	{
		// Tasks that finished any other way are dropped without taking the lock.
		if(task.isCanceled())
		{
			synchronized (mLock)
			{
				// The null check runs under the lock; the listener itself is read again under the
				// same lock when the runnable runs.
				if (mListener == null)
					return;
			}

			// Posted after the lock is released, so the executor never runs while it is held.
			mExecutor.execute( new CanceledRunnable(this) );
		}
	}

}
