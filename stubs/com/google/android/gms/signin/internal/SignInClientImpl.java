/* Stand-in for the Google Play services client library: the sign-in client. */
package com.google.android.gms.signin.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import result.SignInResult;
import services.ApiConnection;
import signin.api.SignInClient;

public class SignInClientImpl implements SignInClient {
    public static int h;

    public SignInClientImpl(Context context, Looper looper, boolean requiresSignIn, ClientSettings clientSettings, Bundle signInOptions, ApiConnection.Callbacks connectionCallbacks, ApiConnection.FailureListener failureListener) {
    }

    // The settings carry no sign-in extras, so the options bundle is empty.
    public static Bundle createBundleFromClientSettings(ClientSettings clientSettings) {
        return new Bundle();
    }

    // There is no sign-in service behind this client, so nothing is told of these events.
    @Override
    public void onSignInComplete(IAccountAccessor accountAccessor, boolean toast) {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onSignInResult(SignInResult result) {
    }

    @Override
    public void onDisconnect() {
    }
}
