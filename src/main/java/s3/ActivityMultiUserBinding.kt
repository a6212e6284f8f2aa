/*
 * Wraps the multi-user layout. Its views are looked up by id when the binding is built, the
 * included app bar is bound through its own binding, and inflate builds the layout without a
 * parent.
 */
package s3

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import databinding.IncludeAppBarBinding
import com.multi.extrem.R

/** Binding of activity_multi_user. */
class ActivityMultiUserBinding(private val rootView: View) : ViewBinding {
    /**
     * Bound from the view that the include puts under this id in the layout.
     */
    val includeAppBar = IncludeAppBarBinding.bind(rootView.findViewById(R.id.includeAppBar))
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
    val addUserView: View = rootView.findViewById(R.id.addUserView)
    val restoreBackupView: View = rootView.findViewById(R.id.restoreBackupView)
    val emptyView: View = rootView.findViewById(R.id.emptyView)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityMultiUserBinding(inflater.inflate(R.layout.activity_multi_user, null, false))
    }
}
