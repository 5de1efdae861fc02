package l3;

/**
 * Told when a task finished, whatever its outcome.
 */
interface d_2<TResult>
{
	void a(i_2<TResult> task);
}
