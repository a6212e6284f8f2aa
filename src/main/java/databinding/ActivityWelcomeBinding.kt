/*
 * Only stores the views handed to its constructor and returns the first one as the root; it
 * performs no lookup, and ivBack is the one reference that may be null.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding

/** Binding of activity_welcome, built by WelcomeActivityBindingFactory. */
class ActivityWelcomeBinding(
    private val rootView: View,
    val buttonVpn: Button,
    val ivBack: ImageView?,
    val rlAds: RelativeLayout,
    val tvLoadYourPlaylistUrl: Button,
    val tvLocalMedia: Button,
    val tvLoginWithXtreamCodeApi: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
