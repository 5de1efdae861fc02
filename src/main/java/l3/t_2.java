package l3;

final class t_2
	implements Runnable
{

	t_2(u_2 forwarder)
	{
		l = forwarder;
	}

	@Override
	public final void run()
	{
		// synchronizing on the forwarder's lock
		synchronized (u_2.c(l))
		{
			if(u_2.a(l) != null)
				u_2.a(l).onCanceled();
		}
	}

	final u_2 l;
}
