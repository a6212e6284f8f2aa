// Stand-in for Google Cast's com.google.android.gms.cast.framework.Session: the type of a session; the
// stand-in never makes one.
package com.google.android.gms.cast.framework;

public abstract class Session {
    public abstract boolean isConnected();
}
