/*
 * Lets an activity draw under the status and navigation bars while padding its content clear of
 * them, and hands out the theme's bottom shade for backdrops.
 */
package utils

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

object EdgeToEdgeUtils {
    fun getShadowGradient(context: android.content.Context) = ThemeUtils.getBackground(context)

    /** Draws behind the system bars and pads the content by their insets. */
    fun setup(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        ViewCompat.setOnApplyWindowInsetsListener(activity.findViewById<View>(android.R.id.content)) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Without this padding, the window no longer fitting the bars would leave content
            // under them.
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            insets
        }
    }
}
