package callbacks

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.velbevel.ndplayer.activities.MainActivity

/** Int-coded activity-result dispatcher: [code] picks the action on [owner]. */
class ResultCallback(private val code: Int, private val owner: Any) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // Codes other than 2 do nothing. For code 2, owner must be a MainActivity, or the cast
        // throws ClassCastException.
        when (code) {
            // Back from the app's settings page: the permission may have been granted there.
            2 -> (owner as MainActivity).checkPermissionAndLoad()
        }
    }
}
