package l3;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

/**
 * Forwards a finished task to its listener on the executor, but only when task.l() is true; a
 * listener already cleared to null gets nothing.
 */
final class u_2<TResult> implements d0_2<TResult>
{
	// Attributes
	private final Object b = new Object();
	private final Executor a;
	@Nullable
	@GuardedBy("mLock")
	private c_2 c;

	// Constructor
	public u_2(Executor executor, c_2 listener)
	{
		this.a = executor;
		this.c = listener;
	}

	static c_2 a(u_2 forwarder)
	{return forwarder.c;}

	static Object c(u_2 forwarder)
	{return forwarder.b;}

	@Override
	public final void b(i_2<TResult> task)
	{
		if(task.l())
		{
			synchronized (b)
			{
				// The null check runs under the lock; the listener itself is read again under the
				// same lock when the runnable runs.
				if(c == null)
					return;
			}

			a.execute( new t_2(this) );
		}
	}

}
