/*
 * Two view bindings for the player's dialogs. Each finds its views with findViewById on the root
 * passed to its constructor, once, at construction. Each companion inflate first builds that root
 * from its own layout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.multi.extrem.R

/** Binding of live_cat_dialoge_fragment: the live player's channel dialog, categories beside their channels. */
class LiveCatDialogeFragmentBinding(private val rootView: View) : ViewBinding {
    /**
     * The included progress bar gets its own binding, built on the view with this id, so its inner
     * views are reached through that binding.
     */
    val includeProgressBar = IncludeProgressBarBinding.bind(rootView.findViewById(R.id.includeProgressBar))
    val recyclerViewCat: RecyclerView = rootView.findViewById(R.id.recyclerViewCat)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
    val ivPrev: View = rootView.findViewById(R.id.ivPrev)
    val ivNext: View = rootView.findViewById(R.id.ivNext)
    val endLayout: View = rootView.findViewById(R.id.endLayout)
    val ivBack: View = rootView.findViewById(R.id.ivBack)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * attach goes straight to LayoutInflater.inflate. When it is true, inflate returns parent
         * rather than the new layout, so rootView is then the parent and every lookup searches all
         * of the parent's views.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            LiveCatDialogeFragmentBinding(inflater.inflate(R.layout.live_cat_dialoge_fragment, parent, attach))
    }
}

/** Binding of auto_play_dialog_layout: the next item offered when a movie or episode ends. */
class AutoPlayDialogLayoutBinding(private val rootView: View) : ViewBinding {
    val tvNext: TextView = rootView.findViewById(R.id.tvNext)
    val btnPlayNext: View = rootView.findViewById(R.id.btnPlayNext)
    val btnCancel: View = rootView.findViewById(R.id.btnCancel)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            AutoPlayDialogLayoutBinding(inflater.inflate(R.layout.auto_play_dialog_layout, parent, attach))
    }
}
