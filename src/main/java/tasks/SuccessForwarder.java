/*
 * Schedules a SuccessRunnable on the executor for each successful task while the listener is
 * non-null, and ignores failed and canceled tasks. The forwarder and the runnable share one lock,
 * exposed through static getters, so both the null check and the listener call happen under it.
 */
package tasks;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

/**
 * Forwards a task's getResult() value to its listener only when task.isSuccessful() is true.
 */
final class SuccessForwarder<TResult>
	implements TaskForwarder<TResult>
{

	public SuccessForwarder(Executor executor, OnSuccessListener<TResult> listener) // Constructor
	{
		mLock = new Object();
		this.mExecutor = executor;
		this.mListener = listener;
	}

	@Override
	public final void forward(Task<TResult> task)
	{
		if(task.isSuccessful())
		{
			// synchronizing on the lock
			synchronized (mLock)
			{
				if (mListener == null)
					return;
			}

			mExecutor.execute(new SuccessRunnable(this, task));
		}
	}

	static OnSuccessListener getListener(SuccessForwarder forwarder){return forwarder.mListener;}

	static Object getLock(SuccessForwarder forwarder) {return forwarder.mLock;}

	private final Object mLock;
	private final Executor mExecutor;
	@Nullable
	@GuardedBy("mLock")
	private OnSuccessListener<TResult> mListener;
}
