package utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.velbevel.ndplayer.activities.MainActivity

/** The media read permission of the local media screen: READ_MEDIA_VIDEO/AUDIO from Android 13, else storage. */
object PermissionUtils {
    const val REQUEST_CODE = 101

    private val permissions: Array<String>
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arrayOf(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO)
        else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

    fun hasPermission(context: Context): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    fun requestPermission(activity: Activity) = ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)

    fun onPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray, activity: Activity, launcher: ActivityResultLauncher<*>?) =
        handlePermissionsResult(requestCode, permissions, grantResults, activity, launcher)

    /**
     * Granted: the screen loads its tabs. Refused for good (the system no longer asks): the panel that leads
     * to the app's settings through [launcher] replaces the grant panel.
     */
    fun handlePermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
        activity: Activity,
        launcher: ActivityResultLauncher<*>?
    ) {
        if (requestCode != REQUEST_CODE || activity !is MainActivity) return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            activity.checkPermissionAndLoad()
        } else if (launcher != null && permissions.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
            activity.getBinding().llPermissionRequired.visibility = View.GONE
            activity.getBinding().llSettingPermission.visibility = View.VISIBLE
        }
    }
}
