/*
 * Holds typed references to the clear-cache screen's views. Each reference is resolved once, in
 * the constructor, from the view that inflate produces or that a caller passes in.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.multi.extrem.R

/** Binding of activity_clear: cache size, clear button, auto-clear checkbox and the clear-data options. */
class ActivityClearBinding(private val rootView: View) : ViewBinding {
    /**
     * The include's root is found first and then wrapped, so the app bar's own views are reached
     * through includeAppBar rather than through this class.
     */
    val includeAppBar = IncludeAppBarBinding.bind(rootView.findViewById(R.id.includeAppBar))
    val textCacheSize: TextView = rootView.findViewById(R.id.textCacheSize)
    val buttonClearCache: View = rootView.findViewById(R.id.buttonClearCache)
    val checkboxAutoClearCache: CheckBox = rootView.findViewById(R.id.checkboxAutoClearCache)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
    val rlAds: RelativeLayout = rootView.findViewById(R.id.rlAds)
    val rlAds2: RelativeLayout = rootView.findViewById(R.id.rlAds2)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * With a null parent, the layout root's layout_ attributes are not applied against any
         * parent and the view is not attached, so the caller must place getRoot() itself, for
         * example with setContentView.
         */
        fun inflate(inflater: LayoutInflater) = ActivityClearBinding(inflater.inflate(R.layout.activity_clear, null, false))
    }
}
