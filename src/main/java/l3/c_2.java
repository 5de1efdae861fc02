package l3;

/**
 * Told when a task was canceled.
 */
interface c_2
{
	void onCanceled();
}
