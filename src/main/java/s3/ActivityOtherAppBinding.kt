/*
 * Wraps the other-apps layout. The app bar, three install text views and two ad containers are
 * each found by id once when the binding is built, and inflate creates the layout without
 * attaching it to a parent.
 */
package s3

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.multi.extrem.R
import databinding.IncludeAppBarBinding

/** Binding of activity_other_app: the three install buttons, app bar and ad containers. */
class ActivityOtherAppBinding(private val rootView: View) : ViewBinding {
    val includeAppBar = IncludeAppBarBinding.bind(rootView.findViewById(R.id.includeAppBar))
    val tvInstallMediaPlayer: TextView = rootView.findViewById(R.id.tvInstallMediaPlayer)
    val tvInstallDiary: TextView = rootView.findViewById(R.id.tvInstallDiary)
    val tvInstallXtreamPlayer: TextView = rootView.findViewById(R.id.tvInstallXtreamPlayer)
    /**
     * Typed as RelativeLayout, so a different view class under these ids fails the cast while the
     * binding is built.
     */
    val rlAds: RelativeLayout = rootView.findViewById(R.id.rlAds)
    val rlAds2: RelativeLayout = rootView.findViewById(R.id.rlAds2)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityOtherAppBinding(inflater.inflate(R.layout.activity_other_app, null, false))
    }
}
