package utils

import android.content.pm.PackageInfo
import com.multi.extrem.R
import com.velbevel.devplayer.activities.AppActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AppVersionUtils {
    /** Today as yyyy-MM-dd, stored with each import. */
    fun currentDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    /** The clock, in the "time_format" setting. */
    fun currentTime(): String = timeText

    /**
     * Flags 0 ask only for basic package info. A missing package throws NameNotFoundException.
     */
    private fun info(): PackageInfo = AppActivity.getContext().let { it.packageManager.getPackageInfo(it.packageName, 0) }

    /** The installed version name, e.g. "1.0". */
    fun versionName(): String = info().versionName ?: ""

    fun appName(): String = AppActivity.getContext().getString(R.string.app_name)

    /** App-bar labels: "Version 1.0" and "Build 1". */
    fun getVersionText(): String = AppActivity.getContext().getString(R.string.version_label, versionName())

    /**
     * versionCode is deprecated in favour of longVersionCode; the int label uses the old field.
     */
    @Suppress("DEPRECATION")
    fun getBuildText(): String = AppActivity.getContext().getString(R.string.build_label, info().versionCode)

    /** True when [version] (dotted numbers) is later than the installed one. */
    fun isNewer(version: String): Boolean {
        // Parts that are not numbers count as 0, and the shorter version is padded with zeros. So
        // "1.2" is not newer than "1.2.0", but "1.10" is newer than "1.9".
        val server = version.split(".").map { it.toIntOrNull() ?: 0 }
        val installed = versionName().split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(server.size, installed.size)) {
            val diff = server.getOrElse(i) { 0 } - installed.getOrElse(i) { 0 }
            // The first part that differs decides; equal versions fall through to false.
            if (diff != 0) return diff > 0
        }
        return false
    }
}
