// Stand-in for Google Cast's com.google.android.gms.cast.framework.CastContext (a device service, not
// served): one shared context with no cast devices, so no session starts and the cast state never
// changes.
package com.google.android.gms.cast.framework;

public final class CastContext {
    private static CastContext sharedInstance;
    private final SessionManager sessionManager = new SessionManager();

    private CastContext() {
    }

    public static synchronized CastContext getSharedInstance() {
        if (sharedInstance == null) sharedInstance = new CastContext();
        return sharedInstance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    // The state never changes, so a listener is never called.
    public void addCastStateListener(CastStateListener listener) {
    }

    public void removeCastStateListener(CastStateListener listener) {
    }
}
