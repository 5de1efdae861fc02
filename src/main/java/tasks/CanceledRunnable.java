/*
 * Runs on the executor to call the forwarder's cancel listener. It checks the listener for null
 * again under the forwarder's lock, because the check in forward happened earlier.
 */
package tasks;

final class CanceledRunnable
	implements Runnable
{

	CanceledRunnable(CanceledForwarder forwarder)
	{
		mForwarder = forwarder;
	}

	@Override
	public final void run()
	{
		// synchronizing on the forwarder's lock
		synchronized (CanceledForwarder.getLock(mForwarder))
		{
			if(CanceledForwarder.getListener(mForwarder) != null)
				CanceledForwarder.getListener(mForwarder).onCanceled();
		}
	}

	final CanceledForwarder mForwarder;
}
