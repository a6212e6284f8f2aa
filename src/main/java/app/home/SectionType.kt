package app.home

import adapters.CategoryAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import databinding.FragmentParentalCategoryBinding
import kotlinx.coroutines.launch

/** The parental control screen's lock pages, one per content type key ("movie", "series", "live"). */
object SectionType {
    /**
     * Counts live ParentalCategoryFragment instances: raised in onCreate, lowered in onDestroy.
     */
    internal var openPages = 0

    /** True while lock pages are open, that is once the PIN let the user in. */
    val isUnlocked get() = openPages > 0

    /**
     * The key travels as the "type" argument. The fragment reads it back, with "movie" when it is
     * missing.
     */
    fun fromKey(key: String): Fragment = ParentalCategoryFragment().apply { arguments = bundleOf("type" to key) }
}

/** The categories of one type with their lock marks; a tap locks an open category or opens a locked one. */
class ParentalCategoryFragment : BindingFragment<FragmentParentalCategoryBinding>(ParentalCategoryInflater) {
    private val viewModel: StreamCatViewModel by viewModels()
    /**
     * The adapter is given this same list, which is refilled in place, so a notify is enough to
     * show new data.
     */
    private val categories = ArrayList<CategoryModel>()
    private val type get() = requireArguments().getString("type", "movie")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Counted for the fragment's whole life, not just its view's, so a page kept without a
        // view still counts as open.
        SectionType.openPages++
    }

    override fun onDestroy() {
        SectionType.openPages--
        super.onDestroy()
    }

    override fun setupViews() {
        binding.includeProgressBar.progressLayout.visibility = View.VISIBLE
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // No category starts selected. A tap toggles that category's lock in the view model's
        // scope.
        binding.recyclerView.adapter = CategoryAdapter(categories, requireContext(), type, null, { category ->
            viewModel.viewModelScope.launch { viewModel.toggleLockCategory(context, category) }
        }, false)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun observeViewModel() {
        viewModel.categoryList.observe(viewLifecycleOwner) {
            categories.clear()
            categories.addAll(it)
            binding.recyclerView.adapter?.notifyDataSetChanged()
            binding.includeProgressBar.progressLayout.visibility = View.GONE
            // The no-data view shows only when a finished load returns no categories.
            binding.includeNoDataLayout.root.visibility = if (categories.isEmpty()) View.VISIBLE else View.GONE
        }
        // Every lock change reloads the categories, so the marks follow the stored state.
        viewModel.isCategoryUpdated.observe(viewLifecycleOwner) { viewModel.loadLockCategories(type) }
        viewModel.loadLockCategories(type)
    }
}
