/*
 * Device checks: the tablet and TV tests defer to ConnectionUtils, and the Fire and version checks
 * read Build directly.
 */
package util

import android.content.Context
import android.os.Build
import com.velbevel.devplayer.activities.AppActivity
import utils.ConnectionUtils

fun Context.isTablet(): Boolean = ConnectionUtils.isTablet(this)

/** An Amazon Fire TV or tablet. */
fun Context.isFireDevice(): Boolean = Build.MANUFACTURER.equals("Amazon", ignoreCase = true)

fun isTvBox(): Boolean = ConnectionUtils.isTv(AppActivity.getContext())

/**
 * TIRAMISU is API level 33, Android 13.
 */
fun isTiramisuOrAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
