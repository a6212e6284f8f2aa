package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The logged-in session: "url" (panel address), "username", "password", and "panelNDS" (the M3U allow-list
 * override). Callers name its handle `sharedPreferences` or `prefs`.
 */
object SessionPrefs {
    var sharedPreferences: SharedPreferences? = null
    val prefs: SharedPreferences? get() = sharedPreferences

    fun init(context: Context) {
        // Until this runs, save does nothing and prefs is null.
        sharedPreferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
    }

    fun save(url: String?, username: String?, password: String?) {
        // Passing null for a value removes that key, as SharedPreferences.Editor.putString does.
        sharedPreferences?.edit()?.putString("url", url)?.putString("username", username)
            ?.putString("password", password)?.apply()
    }
}
