// Stand-in for Google Cast's com.google.android.gms.cast.framework.CastButtonFactory: with no cast
// devices the button keeps its empty route selector, so there is nothing to set up.
package com.google.android.gms.cast.framework;

import android.content.Context;
import androidx.mediarouter.app.MediaRouteButton;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    /**
     * The body is empty here. The Google Cast library instead gives the button the cast route
     * selector.
     */
    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
    }
}
