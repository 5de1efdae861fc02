package games.service;

import android.os.IInterface;

/**
 * A callback the games service sends its results to.
 */
public interface ResultCallback extends IInterface {
}
