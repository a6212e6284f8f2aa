/*
 * Wraps the local media screen's inflated layout and its navigation include in typed view
 * references. ActivityMainBinding resolves its own views and builds an IncludeNavigationBinding
 * from the navigation include's root during construction, so creating the outer binding also
 * creates the inner one.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.multi.extrem.R

/** Binding of activity_main, the local media screen: permission panels and the Video/Audio bar. */
class ActivityMainBinding(private val rootView: View) : ViewBinding {
    /**
     * The inner binding is constructed directly from the include root rather than through a bind
     * helper, so the tab views are searched for only inside that subtree.
     */
    val navigation = IncludeNavigationBinding(rootView.findViewById(R.id.navigation))
    val buttonGrant: View = rootView.findViewById(R.id.buttonGrant)
    val buttonOk: View = rootView.findViewById(R.id.buttonOk)
    val llPermissionRequired: View = rootView.findViewById(R.id.llPermissionRequired)
    val llSettingPermission: View = rootView.findViewById(R.id.llSettingPermission)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The null parent leaves the view unattached and ready for setContentView.
         */
        fun inflate(inflater: LayoutInflater) = ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false))
    }
}

/** Binding of include_navigation: the Video and Audio tabs. */
class IncludeNavigationBinding(val navigation: View) : ViewBinding {
    val videoView: View = navigation.findViewById(R.id.videoView)
    val audioView: View = navigation.findViewById(R.id.audioView)
    val ivVideo: ImageView = navigation.findViewById(R.id.ivVideo)
    val ivAudio: ImageView = navigation.findViewById(R.id.ivAudio)
    val tvVideo: TextView = navigation.findViewById(R.id.tvVideo)
    val tvAudio: TextView = navigation.findViewById(R.id.tvAudio)

    override fun getRoot(): View = navigation
}
