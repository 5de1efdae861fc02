package l3;

final class v_2
	implements Runnable
{

	/**
	 * Carries the forwarder and the finished task onto the executor thread.
	 */
	v_2(w_2 forwarder, i_2 task)
	{
		l = forwarder;
		k = task;
	}

	@Override
	public final void run()
	{
		// synchronizing on the forwarder's lock
		synchronized (w_2.c(l))
		{
			// Re-checks under the forwarder's lock, because the listener may have been cleared
			// after posting.
			if(w_2.a(l) != null)
				w_2.a(l).a(k);
		}
	}

	final w_2 l;
	final i_2 k;
}
