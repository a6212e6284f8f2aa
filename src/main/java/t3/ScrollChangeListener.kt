package t3

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.widget.NestedScrollView
import app.home.HomeFragment
import com.velbevel.devplayer.activities.MultiUserActivity

/** Int-coded activity-result and scroll dispatcher: [code] picks the action on [owner]. */
class ScrollChangeListener(private val code: Int, private val owner: Any) : ActivityResultCallback<ActivityResult>,
    NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        when (code) {
            // Home: the backdrop fades as it scrolls away.
            1 -> (owner as HomeFragment).binding.backdropView.let { it.alpha = 1f - (scrollY.toFloat() / it.height.coerceAtLeast(1)).coerceIn(0f, 1f) }
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        when (code) {
            // A profile was saved in EditProfileActivity: show the list again.
            0 -> if (result.resultCode == Activity.RESULT_OK) (owner as MultiUserActivity).loadUsers()
        }
    }
}
