/*
 * Holds the views of the import layout, each looked up by id once when the binding is built;
 * inflate creates the layout without a parent and wraps its root.
 */
package s3

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.multi.extrem.R

/** Binding of activity_import, shared by the content, EPG and M3U import screens. */
class ActivityImportBinding(private val rootView: View) : ViewBinding {
    /**
     * Each non-null field throws a NullPointerException during construction if the layout has no
     * view with its id.
     */
    val extraView: View = rootView.findViewById(R.id.extraView)
    val contentLayout: View = rootView.findViewById(R.id.contentLayout)
    val titleView: TextView = rootView.findViewById(R.id.titleView)
    val titleM3u: TextView = rootView.findViewById(R.id.titleM3u)
    val statusRowsLayout: View = rootView.findViewById(R.id.statusRowsLayout)
    val firstStatusView: TextView = rootView.findViewById(R.id.firstStatusView)
    val secondStatusView: TextView = rootView.findViewById(R.id.secondStatusView)
    val thirdStatusView: TextView = rootView.findViewById(R.id.thirdStatusView)
    val descriptionView: TextView = rootView.findViewById(R.id.descriptionView)
    val progressContainer: View = rootView.findViewById(R.id.progressContainer)
    /**
     * Nullable, so a layout without this id still binds, and callers must check the field for
     * null.
     */
    val optionalView: View? = rootView.findViewById(R.id.optionalView)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityImportBinding(inflater.inflate(R.layout.activity_import, null, false))
    }
}
