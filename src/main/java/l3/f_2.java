package l3;

/**
 * Told the result of a successful task.
 */
interface f_2<TResult>
{
	void onSuccess(TResult result);
}
