package utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AppVersionUtils {
    /** Today as yyyy-MM-dd, stored with each import. */
    fun currentDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
}
