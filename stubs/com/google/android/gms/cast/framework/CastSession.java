// Stand-in for Google Cast's com.google.android.gms.cast.framework.CastSession: the type of a cast
// session; the stand-in never makes one.
package com.google.android.gms.cast.framework;

public abstract class CastSession extends Session {
}
