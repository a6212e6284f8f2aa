/*
 * Hand-built view bindings for the stream browser and two of its includes, resolving every view
 * once by id at construction. Nullable fields name views a layout variant may omit; non-null ones
 * throw NullPointerException at construction when absent.
 */
package com.velbevel.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.multi.extrem.R
import databinding.IncludeNoDataBinding
import databinding.IncludeProgressBarBinding

/** Binding of stream_layout, the stream browser: app bar, search bar, side categories and the stream grid. */
class StreamLayoutBinding(private val rootView: View) : ViewBinding {
    /**
     * IncludeAppBarBinding here is the class declared below in this package, because this file
     * does not import the databinding one that other screens use.
     */
    val includeAppBar = IncludeAppBarBinding(rootView.findViewById(R.id.includeAppBar))
    val searchLayout = SearchLayoutBinding(rootView.findViewById(R.id.searchLayout))
    /**
     * The side category panel, its search field and its list are nullable, so a layout without
     * them still binds.
     */
    val sideCategories: View? = rootView.findViewById(R.id.sideCategories)
    val etCategorySearch: EditText? = rootView.findViewById(R.id.etCategorySearch)
    val recyclerViewCategories: RecyclerView? = rootView.findViewById(R.id.recyclerViewCategories)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
    val includeNoDataLayout = IncludeNoDataBinding.bind(rootView.findViewById(R.id.includeNoDataLayout))
    val includeProgressBar = IncludeProgressBarBinding.bind(rootView.findViewById(R.id.includeProgressBar))
    val rlAds: View? = null
    val rlAds2: View? = null

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Unlike the other screens, this inflate takes a parent. With attach true, LayoutInflater
         * returns the parent itself, which then becomes rootView and getRoot, while the field
         * lookups still find the children inside it.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            StreamLayoutBinding(inflater.inflate(R.layout.stream_layout, parent, attach))
    }
}

/** Binding of include_stream_app_bar, the stream browser's app bar. */
class IncludeAppBarBinding(private val rootView: View) : ViewBinding {
    val ivBack: View = rootView.findViewById(R.id.ivBack)
    val ivNavigation: View? = rootView.findViewById(R.id.ivNavigation)
    val ivClose: View? = null
    val tvScreenTitle: TextView = rootView.findViewById(R.id.tvScreenTitle)
    val tvTitle: TextView = rootView.findViewById(R.id.tvTitle)
    /**
     * This etCategorySearch is the app bar's own field, id etAppBarSearch, distinct from the side
     * panel's etCategorySearch above.
     */
    val etCategorySearch: EditText = rootView.findViewById(R.id.etAppBarSearch)
    val ivSearchIcon: View? = rootView.findViewById(R.id.ivSearchIcon)
    val ivSearch: View = rootView.findViewById(R.id.ivSearch)
    val ivFinalSearch: View = rootView.findViewById(R.id.ivFinalSearch)
    val ivGridToggle: ImageView = rootView.findViewById(R.id.ivGridToggle)
    val ivMenuIcon: View = rootView.findViewById(R.id.ivMenuIcon)
    val ivMenu: ImageView? = rootView.findViewById(R.id.ivMenu)
    val ivOptions: View = rootView.findViewById(R.id.ivOptions)

    override fun getRoot(): View = rootView
}

/** Binding of include_search_layout: the search bar's field (R.id.etSearchText) and its icon. */
class SearchLayoutBinding(private val rootView: View) : ViewBinding {
    val searchContainer: View = rootView.findViewById(R.id.searchContainer)
    val searchIcon: ImageView = rootView.findViewById(R.id.searchIcon)
    val searchText: EditText = rootView.findViewById(R.id.etSearchText)

    override fun getRoot(): View = rootView
}
