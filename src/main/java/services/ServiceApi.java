/*
 * Describes a service API by its name, a factory and a key typed to the same client class. The
 * factory builds the client from a context, looper, client settings, options and the two
 * connection listeners. The constructor's type parameter C ties the factory and the key to one
 * client type, although the fields keep only wildcards.
 */
package services;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

/**
 * A named service API: the factory that builds its client and the key its client is found by.
 */
public final class ServiceApi<O extends ServiceApi.Options> {
    private final String name;
    private final ClientFactory<?, O> clientFactory;
    private final ServiceClientKey<?> clientKey;

    public <C extends ServiceClient> ServiceApi(String name, ClientFactory<C, O> clientFactory, ServiceClientKey<C> clientKey) {
        this.name = name;
        this.clientFactory = clientFactory;
        this.clientKey = clientKey;
    }

    public String getName() {
        return name;
    }

    public abstract static class ClientFactory<C extends ServiceClient, O> {
        public abstract C createClient(Context context, Looper looper, ClientSettings clientSettings, O options, ApiConnection.Callbacks connectionCallbacks, ApiConnection.FailureListener failureListener);
    }

    public interface ServiceClient {
    }

    public static final class ServiceClientKey<C extends ServiceClient> {
    }

    public interface Options {
    }
}
