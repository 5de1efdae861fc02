package services;

/**
 * The listeners a service client is built with.
 */
public interface ApiConnection {

    /**
     * Marker types; a client gets one of each when built by ServiceApi.ClientFactory.
     */
    interface Callbacks {
    }

    interface FailureListener {
    }
}
