package t3

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding

/** A [BaseBindingActivity] screen with ad containers. */
abstract class BaseAppBarActivity<VB : ViewBinding>(inflate: (LayoutInflater) -> VB) : BaseBindingActivity<VB>(inflate) {
    /** Ads are an outside service this app does without: their containers stay hidden. */
    fun setupAdLayout(rlAds: View?, rlAds2: View?) {
        rlAds?.visibility = View.GONE
        rlAds2?.visibility = View.GONE
    }
}
