/*
 * Lists categories with favourite and lock icons and shows the selected one in the accent colour.
 * filter replaces the list that binding reads (shown) and leaves categoryList untouched, so
 * positions always follow the filtered list. A tap records the tapped category as selected,
 * redraws every row so the old selection loses its colour, and then hands the category to the
 * listener.
 */
package adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.multi.extrem.R
import com.velbevel.devplayer.models.CategoryModel

/** The side list of categories of [streamType]; the selected one is marked, a pick goes to [listener]. */
class CategoryAdapter(
    private val categoryList: ArrayList<CategoryModel>,
    private val context: Context,
    streamType: String,
    private var selectedCategory: CategoryModel?,
    private val listener: CategoryClickListener,
    isStream: Boolean,
) : RecyclerView.Adapter<CategoryAdapter.Holder>() {
    /**
     * Starts as the very categoryList instance, so while no filter is active, items the owner adds
     * to categoryList appear after a notify. After a filter it is a separate list, and only
     * another filter call replaces it.
     */
    private var shown: List<CategoryModel> = categoryList

    fun interface CategoryClickListener {
        fun onCategoryClick(categoryModel: CategoryModel)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvName)
        val favourite: View = view.findViewById(R.id.ivFavourite)
        val lock: View = view.findViewById(R.id.ivLock)
    }

    /** Shows only the categories whose name holds [query]; a blank one shows all. */
    @SuppressLint("NotifyDataSetChanged")
    fun filter(query: String) {
        // The match ignores case and uses the trimmed query, so "  spo " finds "Sports".
        // Categories with a null name never match.
        shown = if (query.isBlank()) categoryList else categoryList.filter { it.categoryName?.contains(query.trim(), true) == true }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false))

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val category = shown[position]
        // Selection compares categoryId rather than identity, so a copy of the selected category
        // is still highlighted. With no selected category, no row is highlighted.
        val selected = category.categoryId == selectedCategory?.categoryId
        holder.name.text = category.categoryName
        holder.name.setTextColor(ContextCompat.getColor(context, if (selected) R.color.colorAccent else R.color.textPrimary))
        // INVISIBLE rather than GONE keeps the icon's space in the row's layout.
        holder.favourite.visibility = if (category.isFavourite) View.VISIBLE else View.INVISIBLE
        holder.lock.visibility = if (category.isLocked) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            // The whole list is redrawn because the previously selected row must lose its colour
            // and its position is not tracked.
            selectedCategory = category
            notifyDataSetChanged()
            listener.onCategoryClick(category)
        }
    }

    override fun getItemCount() = shown.size
}
