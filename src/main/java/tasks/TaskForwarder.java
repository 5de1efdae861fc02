package tasks;

import com.google.android.gms.tasks.Task;

/**
 * Receives a finished task.
 */
interface TaskForwarder<TResult>
{
	/**
	 * Each forwarder picks which outcomes it passes on; CompleteForwarder passes every task.
	 */
	void forward(Task<TResult> task);
}
