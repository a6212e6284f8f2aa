/*
 * Lists the categories of one type with favourite and lock marks; setItems replaces the items
 * wholesale, and setCategories is the same call. What a tap does depends on the listener. A
 * PlaylistListener opens categories itself, sending those whose own type is "series" to
 * onCategoryOpen and the rest to onCategoryClick. With a plain CategoryListener,
 * StreamFragmentActivity.open is called with this adapter's type. A long press offers a two-entry
 * menu: favourite, then lock.
 */
package adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.multi.extrem.R
import com.velbevel.devplayer.activities.StreamFragmentActivity
import com.velbevel.devplayer.models.CategoryModel
import helpers.PopUpHelper

/**
 * Categories of one [type] with their favourite and lock marks. A tap opens the category (a [PlaylistListener] is
 * asked to), a long press offers to favourite or lock it.
 */
class PlaylistAdapter(
    private val context: Context,
    private val type: String,
    private val popUpHelper: PopUpHelper,
    private val listener: CategoryListener,
) : RecyclerView.Adapter<PlaylistAdapter.Holder>() {
    /**
     * Empty until setItems is called. The given list is kept, not copied, so later changes by the
     * caller show after a notify.
     */
    private var items = arrayListOf<CategoryModel>()

    interface CategoryListener {
        // The default empty bodies let an implementer override only the callbacks it needs.
        fun onCategoryFavoriteClick(categoryModel: CategoryModel) {}
        fun onCategoryLockClick(categoryModel: CategoryModel) {}
        fun onRetry() {}
    }

    /** Opens the categories itself: series ones with onCategoryOpen, the others with onCategoryClick. */
    interface PlaylistListener : CategoryListener {
        fun onCategoryClick(categoryModel: CategoryModel)
        fun onCategoryOpen(categoryModel: CategoryModel)
        fun onPlaceholderClick()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvName)
        val favourite: View = view.findViewById(R.id.ivFavourite)
        val lock: View = view.findViewById(R.id.ivLock)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(categories: ArrayList<CategoryModel>) {
        items = categories
        notifyDataSetChanged()
    }

    fun setCategories(categories: ArrayList<CategoryModel>) = setItems(categories)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val category = items[position]
        holder.name.text = category.categoryName
        holder.favourite.visibility = if (category.isFavourite) View.VISIBLE else View.INVISIBLE
        holder.lock.visibility = if (category.isLocked) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            val opener = listener as? PlaylistListener
            when {
                opener == null -> StreamFragmentActivity.open(context, category, type)
                // The check uses the category's own type, not the adapter's type.
                category.type == "series" -> opener.onCategoryOpen(category)
                else -> opener.onCategoryClick(category)
            }
        }
        holder.itemView.setOnLongClickListener { view ->
            if (category.categoryId.startsWith("-")) return@setOnLongClickListener false
            val options = listOf(context.getString(R.string.favourite_toggle), context.getString(R.string.lock_toggle))
            popUpHelper.show(view, options) {
                // Index 0 is the favourite entry; any other index toggles the lock.
                if (it == 0) listener.onCategoryFavoriteClick(category) else listener.onCategoryLockClick(category)
            }
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    override fun getItemCount() = items.size
}
