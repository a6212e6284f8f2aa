/*
 * Shows one stream type's categories in a list fed by the view model's categoryList. The search
 * box filters the last full list locally and never asks the view model. A signal on
 * isCategoryUpdated loads the list again. Favourite and lock picks come back from the adapter
 * through the listener methods and run in the view model's scope.
 */
package fragments

import adapters.PlaylistAdapter
import android.os.Bundle
import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.home.BaseContentFragment
import com.multi.extrem.R
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import databinding.FragmentLiveCategoryBinding
import helpers.PopUpHelper
import kotlinx.coroutines.launch

/**
 * The "Categories only" layout of a tab: the categories of the "type" argument (live by default), searched by name
 * from its search bar; a tap opens the category's streams, a long press favourites or locks it.
 */
class LiveCategoryFragment : BaseContentFragment<FragmentLiveCategoryBinding>(FragmentLiveCategoryBinding::inflate),
    PlaylistAdapter.CategoryListener {
    private val viewModel: StreamCatViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val type = arguments?.getString("type") ?: "live"
        val adapter = PlaylistAdapter(requireContext(), type, PopUpHelper(), this)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // Keeps the last unfiltered list, so each search filters it again from the start instead
        // of narrowing the previous result.
        var categories = arrayListOf<CategoryModel>()
        viewModel.categoryList.observe(viewLifecycleOwner) { categories = it; adapter.setItems(it) }
        // Matching ignores case and surrounding spaces, so "spo" finds "Sports". Empty text
        // matches every category that has a name, and categories with a null name never match.
        binding.etSearch.doAfterTextChanged { text ->
            adapter.setItems(ArrayList(categories.filter { it.categoryName?.contains(text.toString().trim(), ignoreCase = true) == true }))
        }
        // Passes the localized labels used for the uncategorised, recently watched, favourites and
        // all groups; both the first load and every update use it.
        val load = {
            viewModel.getCategories(type, getString(R.string.uncategories), getString(R.string.recent_watch), getString(R.string.favorites), getString(R.string.all))
        }
        viewModel.isCategoryUpdated.observe(viewLifecycleOwner) { load() }
        load()
    }

    override fun onCategoryFavoriteClick(categoryModel: CategoryModel) {
        viewModel.viewModelScope.launch { viewModel.toggleFavoriteCategory(context, categoryModel) }
    }

    override fun onCategoryLockClick(categoryModel: CategoryModel) {
        viewModel.viewModelScope.launch { viewModel.toggleLockCategory(context, categoryModel) }
    }
}
