package s3

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.multi.extrem.R

/** Binding of activity_multi_user. */
class ActivityMultiUserBinding(private val rootView: View) : ViewBinding {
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

/** Binding of include_app_bar: back/action button (backButton), title (title), and the add-user button with its text. */
class IncludeAppBarBinding(private val rootView: View) : ViewBinding {
    val actionButton: View = rootView.findViewById(R.id.actionButton)
    val titleText: TextView = rootView.findViewById(R.id.titleText)
    val addUserText: TextView = rootView.findViewById(R.id.addUserText)
    val addButton: View = rootView.findViewById(R.id.addButton)
    val title get() = titleText
    val backButton get() = actionButton

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = IncludeAppBarBinding(view)
    }
}
