package l3;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

/**
 * Forwards a task's i() value to its listener only when both task.n() and task.l() are false.
 */
final class y_2<TResult>
	implements d0_2<TResult>
{


	public y_2(Executor executor, e_2 listener) // Constructor
	{
		b = new Object();
		this.a = executor;
		this.c = listener;
	}

	@Override
	public final void b(i_2<TResult> task)
	{
		if(!task.n() && !task.l())
		{
			// synchronizing on the lock
			synchronized (b)
			{
				// An early return under the lock skips posting once the listener is gone.
				if (c == null)
					return;
			}

			// The runnable re-reads the listener under the same lock before calling it.
			a.execute(new x_2(this, task));
		}
	}

	static e_2 a(y_2 forwarder){return forwarder.c;}

	static Object c(y_2 forwarder) {return forwarder.b;}

	private final Object b;
	private final Executor a;
	@Nullable
	@GuardedBy("mLock")
	private e_2 c;
}
