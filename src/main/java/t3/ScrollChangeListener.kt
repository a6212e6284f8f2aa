package t3

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.velbevel.devplayer.activities.MultiUserActivity

/** Int-coded activity-result dispatcher: [code] picks the action on [owner]. */
class ScrollChangeListener(private val code: Int, private val owner: Any) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (code) {
            // A profile was saved in EditProfileActivity: show the list again.
            0 -> if (result.resultCode == Activity.RESULT_OK) (owner as MultiUserActivity).loadUsers()
        }
    }
}
