package preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings store, set up by the Application class. Callers name its handle `sharedPreferences`,
 * `preferences` or `prefs`; `editor` is one shared Editor, so a put followed later by `editor?.apply()` is kept.
 */
object AppPreferences {
    var sharedPreferences: SharedPreferences? = null
    val preferences: SharedPreferences? get() = sharedPreferences
    val prefs: SharedPreferences? get() = sharedPreferences
    var editor: SharedPreferences.Editor? = null

    fun init(context: Context) {
        sharedPreferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
        // One Editor kept for the whole process. Puts on it are held until someone calls
        // editor?.apply().
        editor = sharedPreferences?.edit()
    }

    /**
     * Returns def while init has not run.
     */
    fun getBoolean(key: String, def: Boolean): Boolean = sharedPreferences?.getBoolean(key, def) ?: def

    fun getInt(key: String, def: Int): Int = sharedPreferences?.getInt(key, def) ?: def

    fun getString(key: String, def: String): String = sharedPreferences?.getString(key, def) ?: def

    /** Writes at once: `AppPreferences.save { putBoolean(key, value) }`. */
    fun save(block: SharedPreferences.Editor.() -> Unit) {
        // A fresh Editor, applied at once. The shared editor's pending puts are neither written
        // nor lost by this.
        sharedPreferences?.edit()?.apply(block)?.apply()
    }

    fun putString(key: String, value: String) {
        // Only staged on the shared editor. Nothing is stored until editor?.apply() runs.
        editor?.putString(key, value)
    }

    /** The "hideLiveTv" setting: true when live TV is hidden and not imported. */
    fun isLiveTvHidden(): Boolean = getBoolean("hideLiveTv", false)
}
