package transformers

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/** Backdrop pages fade as they slide out. */
class PageTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // Position 0 is opaque, ±0.5 half faded, ±1 and beyond invisible.
        page.alpha = 1f - abs(position).coerceAtMost(1f)
    }
}
