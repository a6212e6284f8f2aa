package utils

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.multi.extrem.R
import com.velbevel.devplayer.activities.AppActivity

object ConnectionUtils {

    /**
     * Only the television UI mode counts; a large screen alone does not.
     */
    fun isTv(context: Context): Boolean =
        (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

    fun isTvDevice(context: Context): Boolean = isTv(context)

    /**
     * Smallest width does not change with rotation, so a tablet stays a tablet in both
     * orientations.
     */
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    /**
     * No active network counts as not connected.
     */
    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    /** The EPG URL setting serves playlist (M3U) logins; an Xtream panel brings its own guide. */
    fun isEpgUrlEnabled(): Boolean = isM3uCode

    /** Without a network the home tab leaves out what it loads for the backdrop and recent series. */
    fun isRestricted(): Boolean = !isConnected()

    /** The colour of the status and navigation bars. */
    fun getBarColor(context: Context): Int = ContextCompat.getColor(context, R.color.colorPrimaryDark)

    fun getNavBarColor(context: Context): Int = getBarColor(context)

    /**
     * Uses the application context, so callers need none.
     */
    fun isConnected(): Boolean = isConnected(AppActivity.getContext())

    /** Trailers stream from YouTube: they play when [enabled] and online. */
    fun canPlayTrailer(enabled: Boolean): Boolean = enabled && isConnected()

    fun isLandscape(context: Context): Boolean = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** [text] as a number; 0 when it is none. */
    fun toSafeFloat(text: String): Float = text.toFloatOrNull() ?: 0f

    /** [value] as a Float (the series screen's star count). */
    fun toStarRating(value: Double): Float = value.toFloat()

    /** The heart of a detail screen: ic_favourite_state shows it set when selected. */
    fun setFavouriteIcon(view: android.widget.ImageView, favourite: Boolean) {
        view.isSelected = favourite
    }

    /** The check before the local media screen: the device is online (else Check123Activity says so). */
    fun isCheckPassed(): Boolean = isConnected()

    /** Landscape ([orientation] a Configuration.ORIENTATION_ value) hides the status bar; portrait shows it in the bar colour. */
    fun applyOrientation(orientation: Int, activity: Activity) {
        // Without a controller nothing changes.
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView) ?: return
        // Any value other than landscape, including undefined, shows the bar.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            controller.hide(WindowInsetsCompat.Type.statusBars())
        } else {
            controller.show(WindowInsetsCompat.Type.statusBars())
            // The colour is set only when the bar is shown; landscape leaves it as it was.
            activity.window.statusBarColor = getBarColor(activity)
        }
    }
}
