package l3;

/**
 * Told the exception of a failed task.
 */
interface e_2
{
	void c(Exception exception);
}
