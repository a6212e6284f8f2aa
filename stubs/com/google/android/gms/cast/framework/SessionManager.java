// Stand-in for Google Cast's com.google.android.gms.cast.framework.SessionManager: no session is ever
// started, so there is no current session and no listener is ever called.
package com.google.android.gms.cast.framework;

public final class SessionManager {
    SessionManager() {
    }

    public void addSessionManagerListener(SessionManagerListener<Session> listener) {
    }

    public void removeSessionManagerListener(SessionManagerListener<Session> listener) {
    }

    public CastSession getCurrentCastSession() {
        return null;
    }
}
