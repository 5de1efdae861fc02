package l3;

final class z_2
	implements Runnable
{


	z_2(a0_2 forwarder, i_2 task)
	{
		l = forwarder;
		k = task;
	}

	@Override
	public final void run()
	{
		// synchronizing on the forwarder's lock
		synchronized (a0_2.c(l))
		{
			// Re-checks under the lock, since the listener may be cleared before this runs.
			if(a0_2.a(l) != null)
				a0_2.a(l).onSuccess(k.j());
		}
	}

	final a0_2 l;
	final i_2 k;

}
