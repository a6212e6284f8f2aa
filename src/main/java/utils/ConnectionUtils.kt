package utils

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat
import com.multi.extrem.R

object ConnectionUtils {

    fun isTv(context: Context): Boolean =
        (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

    fun isTvDevice(context: Context): Boolean = isTv(context)

    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    /** Without a network the home tab leaves out what it loads for the backdrop and recent series. */
    fun isRestricted(): Boolean = !isConnected(com.velbevel.devplayer.activities.AppActivity.getContext())

    /** The colour of the status and navigation bars. */
    fun getBarColor(context: Context): Int = ContextCompat.getColor(context, R.color.colorPrimaryDark)

    fun getNavBarColor(context: Context): Int = getBarColor(context)
}
