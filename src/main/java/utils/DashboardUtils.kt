package utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.multi.extrem.R
import com.velbevel.devplayer.activities.ImportActivity
import com.velbevel.devplayer.activities.ImportM3uActivity
import com.velbevel.devplayer.activities.WelcomeActivity
import preferences.AppPreferences
import prefs.SessionPrefs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** What the dashboard keeps across its screens: the open tab, and what must be read again. */
object DashboardState {
    var tab = 0
    var restart = false
    var refreshRecentMovies = false
    var refreshRecentSeries = false
    var isMovieStale = false
    var isSeriesStale = false
    var isLiveStale = false
}

/** The session is an Xtream Codes panel login (the default) ... */
val isXtreamCode: Boolean get() = loginType == "xtream code api"

/** ... or an M3U playlist. */
val isM3uCode: Boolean get() = loginType == "xtream code m3u"

private val loginType get() = AppPreferences.sharedPreferences?.getString("login_type", "xtream code api")

/** No profile was chosen or loaded since the last logout. */
val isLoggedOutState: Boolean get() = AppPreferences.sharedPreferences?.getBoolean("userLogin", false) != true

val Context.accentColor: Int get() = ContextCompat.getColor(this, R.color.colorAccent)

fun getSelectedTabColor(context: Context): Int = context.accentColor

/** The clock of the dashboard and the player, in the settings' "time_format" ("HH:mm", or "hh:mm a" by default). */
val timeText: String get() = SimpleDateFormat(AppPreferences.getString("time_format", "hh:mm a"), Locale.getDefault()).format(Date())

val dateText: String get() = SimpleDateFormat("EEE, d MMM", Locale.getDefault()).format(Date())

/** Ends the session: its login is forgotten and the launcher opens alone. */
fun Activity.logout() {
    SessionPrefs.sharedPreferences?.edit()?.remove("username")?.remove("password")?.remove("url")?.apply()
    AppPreferences.sharedPreferences?.edit()?.putBoolean("userLogin", false)?.apply()
    startActivity(Intent(this, WelcomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    finish()
}

/** Imports the session's content again, every stage anew, then its guide. */
fun Activity.importAgain() {
    val preferences = AppPreferences.sharedPreferences
    val editor = preferences?.edit()
    preferences?.all?.keys?.filter { it.endsWith("ApiStatus") || it == "epg_api_status" }?.forEach { editor?.remove(it) }
    editor?.commit()
    startActivity(Intent(this, if (isM3uCode) ImportM3uActivity::class.java else ImportActivity::class.java))
}

fun Activity.applyLanguage() = LanguageUtils.applyLanguage(this)

fun showExitDialog(activity: Activity) = DialogUtils.showExitDialog(activity)

/** Empties the app's cache, and the external one too when [external]. */
fun Context.clearCache(external: Boolean) {
    cacheDir.deleteRecursively()
    if (external) externalCacheDir?.deleteRecursively()
}

/** The activity behind this context, through any wrapper (a Hilt fragment's context is one). */
val Context.hostActivity: androidx.fragment.app.FragmentActivity
    get() = generateSequence(this) { (it as? android.content.ContextWrapper)?.baseContext }
        .filterIsInstance<androidx.fragment.app.FragmentActivity>().first()
