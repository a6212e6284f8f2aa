/*
 * Shows each TMDB cast member as a card in a row, reusing the stream list's item layout and
 * holder; the role goes in the subtitle and a tap hands the member to the listener.
 */
package credits

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import adapters.StreamAdapter
import androidx.recyclerview.widget.RecyclerView
import com.multi.extrem.R
import com.velbevel.devplayer.viewmodels.CastMember

/** A series' cast (from TMDB) in a row: name and role; a tap goes to [listener]. */
class CastAdapter(private val context: Context, private val castList: List<CastMember>, private val listener: (CastMember) -> Unit) :
    RecyclerView.Adapter<StreamAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StreamAdapter.Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_stream, parent, false)
        // Replaces the layout's own width with the row item width, so every card in the row is the
        // same width.
        view.layoutParams.width = context.resources.getDimensionPixelSize(R.dimen.row_item_width)
        return StreamAdapter.Holder(view)
    }

    override fun onBindViewHolder(holder: StreamAdapter.Holder, position: Int) {
        val member = castList[position]
        holder.name.text = member.name
        holder.subtitle.text = member.character
        // Made visible on every bind; a null character leaves it empty.
        holder.subtitle.visibility = android.view.View.VISIBLE
        holder.itemView.setOnClickListener { listener(member) }
    }

    override fun getItemCount() = castList.size
}
