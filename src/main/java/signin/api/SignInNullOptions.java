package signin.api;

import services.ServiceApi;

// placeholder options; comparing or hashing them always fails
public final class SignInNullOptions implements ServiceApi.Options {
    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
