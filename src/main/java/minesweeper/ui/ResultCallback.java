package minesweeper.ui;

/**
 * Callback interface for passing back an untyped result.
 */
public interface ResultCallback {
	/** Receives a result. */
	void onResult(Object result);
}
