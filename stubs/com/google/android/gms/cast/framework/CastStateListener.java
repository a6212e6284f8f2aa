// Stand-in for Google Cast's com.google.android.gms.cast.framework.CastStateListener: told of a new cast
// state.
package com.google.android.gms.cast.framework;

public interface CastStateListener {
    void onCastStateChanged(int newState);
}
