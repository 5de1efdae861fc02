package l3;

/**
 * Receives a finished task.
 */
interface d0_2<TResult>
{
	void b(i_2<TResult> task);
}
