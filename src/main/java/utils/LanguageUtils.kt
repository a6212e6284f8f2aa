package utils

import android.app.Activity
import preferences.AppPreferences
import java.util.Locale

object LanguageUtils {
    /** Applies the "language" setting to the activity's resources. */
    @Suppress("DEPRECATION")
    fun applyLanguage(activity: Activity) {
        val locale = Locale(AppPreferences.sharedPreferences?.getString("language", "en") ?: "en")
        Locale.setDefault(locale)
        val configuration = activity.resources.configuration
        configuration.setLocale(locale)
        activity.resources.updateConfiguration(configuration, activity.resources.displayMetrics)
    }

    fun applyLocale(activity: Activity) = applyLanguage(activity)

    /** The language of [code] named in itself, e.g. "Français" for "fr". */
    fun displayName(code: String): String =
        Locale(code).let { it.getDisplayLanguage(it) }.replaceFirstChar { it.titlecase(Locale(code)) }
}
