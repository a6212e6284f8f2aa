/*
 * Shows the categories of one stream type in a list, with a progress layout while loading and a
 * no-data view when the list is empty. The type comes from saved state or the fragment arguments
 * and defaults to "movie". setupViews must run first: it builds the adapter, registers the
 * observers and starts the first load. Each load asks the view model for categories, and the
 * categoryList observer copies the result into `categories` and hands it to the adapter. Favorite
 * and lock clicks from the adapter go to the view model, and any isCategoryUpdated emission starts
 * a reload.
 */
package app.home

import adapters.PlaylistAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import com.multi.extrem.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentCategoryBinding
import utils.setGoneIf
import utils.setVisibleIf
import helpers.PopUpHelper
import javax.inject.Inject
import kotlinx.coroutines.launch
import store.LiveStreamCache
import store.MovieStreamCache
import store.SeriesStreamCache
import utils.DashboardState
import utils.ViewUtils

@AndroidEntryPoint(BaseBindingFragment::class)
class CategoryFragment : Hilt_CategoryFragment<FragmentCategoryBinding>(FragmentCategoryBinding::inflate), PlaylistAdapter.CategoryListener {

    private val viewModel: StreamCatViewModel by viewModels()
    @Inject
    lateinit var popUpHelper: PopUpHelper
    private var adapter: PlaylistAdapter? = null
    private var categories = arrayListOf<CategoryModel>()
    /**
     * Compared against "movie", "series", "live" and "playlist"; any other value skips the cache
     * reset in onResume and keeps pull-to-refresh enabled.
     */
    private var streamType = "movie"

    /**
     * Localized titles passed to every load, read lazily so getString runs only once the fragment
     * is attached.
     */
    private val favoritesTitle: String by lazy { getString(R.string.favorites) }
    private val uncategorizedTitle: String by lazy { getString(R.string.uncategories) }
    private val recentTitle: String by lazy { getString(R.string.recent_watch) }
    private val allTitle: String by lazy { getString(R.string.all) }

    companion object {
        const val DEFAULT_INT = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes priority over the arguments, and a missing "type" key in either falls
        // back to "movie".
        streamType = if (savedInstanceState != null) {
            savedInstanceState.getString("type") ?: "movie"
        } else {
            arguments?.getString("type") ?: "movie"
        }
    }

    /**
     * On becoming visible the categories are fetched again. On being hidden the adapter gets the
     * last loaded list, and an empty list brings up the no-data view with its loading animation.
     * Before the view exists there is nothing to update: setupViews loads the categories.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (view == null) return
        if (isVisibleToUser) {
            loadCategories()
        } else {
            adapter?.setItems(categories)
            if (categories.isEmpty()) {
                binding.includeNoDataLayout.noDataContainer.setVisibleIf(true)
                ViewUtils.startLoading(context, binding.includeNoDataLayout.noDataView)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        binding.bannerAd?.visibility = View.GONE
        binding.nativeAd?.visibility = View.GONE
        // Drop the cached data of this type once the dashboard marked it as changed
        when (streamType) {
            "movie" -> {
                if (DashboardState.isMovieStale) {
                    DashboardState.isMovieStale = false
                    MovieStreamCache.cache = null
                    adapter?.notifyDataSetChanged()
                }
            }
            "series" -> {
                if (DashboardState.isSeriesStale) {
                    DashboardState.isSeriesStale = false
                    SeriesStreamCache.cache = null
                    adapter?.notifyDataSetChanged()
                }
            }
            "live" -> {
                if (DashboardState.isLiveStale) {
                    DashboardState.isLiveStale = false
                    LiveStreamCache.cache = null
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("type", streamType)
    }

    override fun onCategoryFavoriteClick(categoryModel: CategoryModel) {
        // The context is read at click time, before the coroutine starts, and may be null if the
        // fragment is detached.
        val fragmentContext = context
        // The coroutine runs in the view model's scope, so it is not cancelled when the fragment's
        // view is destroyed.
        viewModel.viewModelScope.launch {
            viewModel.toggleFavoriteCategory(fragmentContext, categoryModel)
        }
    }

    override fun onCategoryLockClick(categoryModel: CategoryModel) {
        val fragmentContext = context
        viewModel.viewModelScope.launch {
            viewModel.toggleLockCategory(fragmentContext, categoryModel)
        }
    }

    override fun onRetry() {

    }

    override fun registerObservers() {
        // Before the first result arrives, the list is shown and the no-data view is hidden.
        binding.recyclerView.setVisibleIf(true)
        binding.includeNoDataLayout.noDataContainer.setGoneIf(true)
        viewModel.categoryList.observe(viewLifecycleOwner) { categories ->
            binding.progressBar.progressLayout.setGoneIf(true)
            // The list is replaced rather than cleared in place. A null result leaves it empty, so
            // updateList then shows the no-data view.
            this.categories = ArrayList()
            categories?.let {
                this.categories.addAll(it)
            }
            updateList()
        }
        // Every emission triggers a full reload, whatever value it carries.
        viewModel.isCategoryUpdated.observe(viewLifecycleOwner) {
            loadCategories()
        }
    }

    override fun setupViews() {
        binding.run {
            recyclerView.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter =
                    PlaylistAdapter(requireContext(), streamType, popUpHelper, this@CategoryFragment)
                    .also {
                        this@CategoryFragment.adapter = it
                        // Show the empty state whenever the adapter ends up without items
                        it.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                            override fun onChanged() {
                                // DEFAULT_INT is 0, so the container appears only when itemCount
                                // is 0. onChanged fires on notifyDataSetChanged, such as the calls
                                // in onResume, and not on item-level notifications.
                                binding.includeNoDataLayout.noDataContainer.setVisibleIf(it.itemCount == DEFAULT_INT)
                            }
                        })
                    }
            }
            registerObservers()
        }
        ViewUtils.startLoading(context, binding.includeNoDataLayout.noDataView)
        val colors = intArrayOf(R.color.colorAccent)
        binding.swipeRefresh.apply {
            setColorSchemeResources(*colors)
            setProgressBackgroundColorSchemeResource(R.color.colorWhite)
            setOnRefreshListener {
                // The swipe spinner is dismissed at once, so the progress layout shown by
                // loadCategories is the only loading indicator.
                isRefreshing = false
                loadCategories()
            }
            // For "playlist" pull-to-refresh is disabled, so only visibility changes and update
            // events reload.
            if (streamType == "playlist") {
                isEnabled = false
            }
        }
        loadCategories()
    }

    private fun loadCategories() {
        // The progress layout stays visible until the categoryList observer hides it when the
        // result arrives.
        binding.progressBar.progressLayout.setVisibleIf(true)
        viewModel.getCategories(
            streamType, uncategorizedTitle,
            recentTitle, favoritesTitle, allTitle, false
        )
    }

    private fun updateList() {
        // Results can arrive after the fragment has left its activity; nothing is updated then.
        if (context == null || !isAdded) {
            return
        }
        adapter?.setItems(categories)
        binding.run {
            // Example: an empty list gives setGoneIf(false), so the container stays; three items
            // hide it.
            includeNoDataLayout.noDataContainer.setGoneIf(categories.isNotEmpty())
        }
    }
}
