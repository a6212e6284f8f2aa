/*
 * Lists the saved profiles in a RecyclerView. Each row is inflated from item_multi_user and shows
 * the profile's name and p3. Row taps go to the MultiUserListener that is passed in. The adapter
 * only reads items by position, so whoever changes that list must notify the adapter.
 */
package u3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.multi.extrem.R
import com.velbevel.devplayer.models.MultiUserDBModel
import z3.MultiUserListener

/** The saved profiles: a tap selects one; each row has edit and delete buttons. */
class MultiUserAdapter(
    private val context: Context,
    private val listener: MultiUserListener,
    private val items: ArrayList<MultiUserDBModel>,
) : RecyclerView.Adapter<MultiUserAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvName)
        val url: TextView = view.findViewById(R.id.tvUrl)
        val edit: View = view.findViewById(R.id.btnEdit)
        val delete: View = view.findViewById(R.id.btnDelete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_multi_user, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = items[position]
        holder.name.text = model.name
        holder.url.text = model.p3
        // Click handlers are set again on every bind because holders are recycled, so each tap
        // reaches the model now at that position.
        holder.itemView.setOnClickListener { listener.onProfileSelected(model) }
        holder.edit.setOnClickListener { listener.openEditProfile(model) }
        // Delete passes only the profile's name, while select and edit get the whole model.
        holder.delete.setOnClickListener { listener.deleteProfile(model.name) }
    }

    override fun getItemCount() = items.size
}
