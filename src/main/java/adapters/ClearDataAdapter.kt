/*
 * Shows each delete option as a single-TextView row holding its title. A tap passes that same
 * option object to the listener, which decides what is cleared. The list is read as given, and the
 * adapter has no way to replace it.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.multi.extrem.R
import listeners.DeleteOptionListener
import models.DeleteOptionModel

/** The clear-data options; a tap hands the option to [listener]. */
class ClearDataAdapter(
    private val context: Context,
    private val items: ArrayList<DeleteOptionModel>,
    private val listener: DeleteOptionListener,
) : RecyclerView.Adapter<ClearDataAdapter.Holder>() {

    /**
     * The item layout's root must itself be a TextView, because onCreateViewHolder casts the
     * inflated view to one.
     */
    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_delete_option, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.title.setOnClickListener { listener.onDeleteOptionSelected(item) }
    }

    override fun getItemCount() = items.size
}
