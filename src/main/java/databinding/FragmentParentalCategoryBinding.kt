/*
 * Holds the views that its builder hands in and keeps them as given, with the root returned by
 * getRoot; it finds no views itself.
 */
package databinding

import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Binding of fragment_parental_category, built by app.home.ParentalCategoryInflater. */
class FragmentParentalCategoryBinding(
    private val rootView: RelativeLayout,
    val includeNoDataLayout: IncludeNoDataBinding,
    val includeProgressBar: IncludeProgressBarBinding,
    val recyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}
