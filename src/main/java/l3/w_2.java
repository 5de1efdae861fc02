package l3;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

/**
 * Forwards every finished task to its listener on the executor, whatever its outcome.
 */
final class w_2<TResult>
	implements d0_2<TResult>
{

	public w_2(Executor executor, d_2<TResult> listener) // Constructor
	{
		b = new Object();
		this.a = executor;
		this.c = listener;
	}

	@Override
	public final void b(i_2<TResult> task)
	{
		// synchronizing on the lock
		synchronized (b)
		{
			// Returns early if the listener was cleared; the lock is released before execute so
			// the executor never runs under it.
			if (c == null)
				return;
		}

		// The runnable takes the lock again and re-checks the listener before calling it.
		a.execute(new v_2(this, task));
	}

	static d_2 a(w_2 forwarder)
	{return forwarder.c;}

	static Object c(w_2 forwarder)
	{return forwarder.b;}

	private final Object b;
	private final Executor a;
	@Nullable
	@GuardedBy("mLock")
	private d_2<TResult> c;


}
