// Stand-in for Google Play services' ConnectionResult (see Auth for the sign-in stand-in).
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
