/*
 * Stores views that the caller supplies instead of looking them up, so no findViewById runs here
 * and the bound views are only as correct as what the factory passes in. rlAds2 is the only
 * nullable one and may be absent.
 */
package databinding

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding

/** Binding of activity_theme, built by ThemeActivityBindingFactory. */
class ActivityThemeBinding(
    private val rootView: View,
    val includeAppBar: IncludeAppBarBinding,
    val radioGroup: RadioGroup,
    val radioTheme1: RadioButton,
    val radioTheme2: RadioButton,
    val radioTheme3: RadioButton,
    val radioTheme4: RadioButton,
    val radioTheme5: RadioButton,
    val rlAds: RelativeLayout,
    val rlAds2: RelativeLayout?,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
