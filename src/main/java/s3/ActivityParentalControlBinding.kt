/*
 * Wraps the parental control layout: the app bar, a TabLayout, a ViewPager and two ad containers,
 * each looked up by id once when the binding is built. Inflate builds the layout without a parent.
 */
package s3

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.multi.extrem.R
import databinding.IncludeAppBarBinding

/** Binding of activity_parental_control: app bar, the tabs with their pager, ad containers. */
class ActivityParentalControlBinding(private val rootView: View) : ViewBinding {
    val includeAppBar = IncludeAppBarBinding.bind(rootView.findViewById(R.id.includeAppBar))
    val tabLayout: TabLayout = rootView.findViewById(R.id.tabLayout)
    /**
     * Typed as the support ViewPager, so the layout must hold that class, or a subclass of it,
     * under this id.
     */
    val viewPager: ViewPager = rootView.findViewById(R.id.viewPager)
    val rlAds: RelativeLayout = rootView.findViewById(R.id.rlAds)
    val rlAds2: RelativeLayout = rootView.findViewById(R.id.rlAds2)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityParentalControlBinding(inflater.inflate(R.layout.activity_parental_control, null, false))
    }
}
