package l3;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

/**
 * Forwards a task's j() value to its listener only when task.n() is true.
 */
final class a0_2<TResult>
	implements d0_2<TResult>
{

	public a0_2(Executor executor, f_2<TResult> listener) // Constructor
	{
		b = new Object();
		this.a = executor;
		this.c = listener;
	}

	@Override
	public final void b(i_2<TResult> task)
	{
		if(task.n())
		{
			// synchronizing on the lock
			synchronized (b)
			{
				if (c == null)
					return;
			}

			a.execute(new z_2(this, task));
		}
	}

	static f_2 a(a0_2 forwarder){return forwarder.c;}

	static Object c(a0_2 forwarder) {return forwarder.b;}

	private final Object b;
	private final Executor a;
	@Nullable
	@GuardedBy("mLock")
	private f_2<TResult> c;
}
