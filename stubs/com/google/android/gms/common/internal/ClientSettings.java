/* Stand-in for the Google Play services client library: the settings a service client is built with. */
package com.google.android.gms.common.internal;

public class ClientSettings {
}
