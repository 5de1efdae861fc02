/*
 * Forwards every finished task, whatever its outcome, to an OnCompleteListener by scheduling a
 * CompleteRunnable on the executor. Nothing is scheduled when the listener is null at the time of
 * the call. The lock and the listener are exposed through static getters so the runnable can check
 * again under the same lock.
 */
package tasks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class CompleteForwarder<TResult>
	implements TaskForwarder<TResult>
{

	public CompleteForwarder(Executor executor, OnCompleteListener<TResult> listener) // Constructor
	{
		mLock = new Object();
		this.mExecutor = executor;
		this.mListener = listener;
	}

	@Override
	public final void forward(Task<TResult> task)
	{
		// synchronizing on the lock
		synchronized (mLock)
		{
			if (mListener == null)
				return;
		}

		mExecutor.execute(new CompleteRunnable(this, task));
	}

	static OnCompleteListener getListener(CompleteForwarder forwarder)
	{return forwarder.mListener;}

	static Object getLock(CompleteForwarder forwarder)
	{return forwarder.mLock;}

	private final Object mLock;
	private final Executor mExecutor;
	@Nullable
	@GuardedBy("mLock")
	private OnCompleteListener<TResult> mListener;


}
