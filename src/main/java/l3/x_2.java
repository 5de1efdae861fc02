package l3;

final class x_2
	implements Runnable
{


	x_2(y_2 forwarder, i_2 task)
	{
		l = forwarder;
		k = task;
	}

	@Override
	public final void run()
	{
		// synchronizing on the forwarder's lock
		synchronized (y_2.c(l))
		{
			// Re-checks under the lock, since the listener can be cleared between posting and
			// running.
			if(y_2.a(l) != null)
				y_2.a(l).c(com.google.android.gms.common.internal.n_2.k(k.i()));
		}
	}

	final y_2 l;
	final i_2 k;

}
