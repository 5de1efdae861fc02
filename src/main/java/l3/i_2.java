package l3;

/**
 * A task's outcome: l() canceled, n() successful, i() its exception, j() its result.
 */
abstract class i_2<TResult>
{
	abstract boolean l();

	abstract boolean n();

	abstract Exception i();

	abstract TResult j();
}
