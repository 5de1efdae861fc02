/*
 * Non-abstract subclass of GamesClientStub that adds nothing and inherits its transaction dispatch
 * unchanged.
 */
package games.service;

public class GamesClientImpl extends GamesClientStub {
}
