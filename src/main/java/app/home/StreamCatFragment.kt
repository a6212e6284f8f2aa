/*
 * Shows the streams of one category for a stream type such as live, movie, series or radio, with a
 * side list of categories, a search box and either a list or a grid adapter. onCreate reads the
 * type and an optional starting category from the arguments. setupViews wires the app bar, sizes
 * the grid and asks the StreamCatViewModel for categories. The categoryList observer picks a
 * category, selecting it starts loadStreams, and the streamList observer stores the result in
 * allStreams and rebuilds the adapter. Searches filter allStreams through the view model and feed
 * searchResults or gridSearchResults back to whichever adapter is active.
 */
package app.home

import adapters.CategoryAdapter
import adapters.StreamAdapter
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velbevel.databinding.IncludeAppBarBinding
import com.velbevel.databinding.StreamLayoutBinding
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import com.multi.extrem.R
import dagger.hilt.android.AndroidEntryPoint
import utils.hide
import extensions.setSearchClickListener
import utils.visible
import helpers.PopUpHelper
import javax.inject.Inject
import t3.AboutClickListener
import t3.ActionClickListener
import t3.ContactClickListener
import livetv.StreamGridAdapter
import preferences.AppPreferences
import utils.ViewUtils
import util.isFireDevice
import util.isTablet
import util.isTiramisuOrAbove
import util.isTvBox

/**
 * Binds StreamLayoutBinding and receives PopUpHelper by injection; the base class drives initData,
 * setupViews and observeViewModel.
 */
@AndroidEntryPoint(BindingFragment::class)
class StreamCatFragment : Hilt_StreamCatFragment<StreamLayoutBinding>(StreamLayoutBinding::inflate) {

    @Inject
    lateinit var popUpHelper: PopUpHelper
    /**
     * Category whose streams are shown; it comes from the "model" argument, the first categoryList
     * emission, a tap in the side list, or the fixed radio category.
     */
    var selectedCategory: CategoryModel? = null
    var categories: ArrayList<CategoryModel>? = null
    var listAdapter: StreamAdapter? = null
    var isSearchOpen: Boolean = false
    var gridAdapter: StreamGridAdapter? = null
    var handler: Handler? = null
    var pendingTask: Runnable? = null
    var layoutManager: GridLayoutManager? = null
    var categoryAdapter: CategoryAdapter? = null
    var openedFromSearch: Boolean = false
    var isFromActivity = false
    var initialLoad = false

    /**
     * Complete stream list of the selected category; searches always filter this list, so it must
     * not be replaced by filtered results.
     */
    var allStreams: ArrayList<StreamDataModel> = arrayListOf()

    /**
     * Decides search icon visibility, radio handling, adapter kind and column count; every check
     * compares it with plain strings.
     */
    var streamType: String = ""
    private val viewModelDelegate: StreamCatViewModel by viewModels()

    companion object {
        const val ZERO_INDEX = 0
    }

    fun getStreamViewModel() = viewModelDelegate
    /**
     * True shows the side category panel and the cross icon; it is read from the
     * "isStreamSmallView" preference and also shifts the column count.
     */
    var isSmallView = true
    /**
     * False only for live streams whose liveItemType preference is 1; that case uses the one or
     * two column layout.
     */
    private var isGridLayout = true

    private val favoritesTitle by lazy { getString(R.string.favorites) }
    private val uncategorizedTitle by lazy { getString(R.string.uncategories) }
    private val recentWatchTitle by lazy { getString(R.string.recent_watch) }
    private val allTitle by lazy { getString(R.string.all) }

    /**
     * The type from saved state is overwritten below, because streamType is always reassigned from
     * the arguments. With a category argument its categoryType wins, otherwise the "type"
     * argument, and "movie" is the default in both branches.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            streamType = savedInstanceState.getString("type") ?: "movie"
        }
        // The getParcelable overload that takes a class is used on Tiramisu and above; older
        // releases use the untyped one.
        selectedCategory = if (isTiramisuOrAbove()) {
            arguments?.getParcelable("model", CategoryModel::class.java)
        } else {
            arguments?.getParcelable("model")
        }
        streamType = if (selectedCategory == null) {
            arguments?.getString("type") ?: "movie"
        } else {
            selectedCategory?.categoryType() ?: "movie"
        }
        isFromActivity = arguments?.getBoolean("is_from_activity", false) ?: false

        openedFromSearch = arguments?.getBoolean("action_search", false) ?: false
    }

    override fun onResume() {
        super.onResume()
        // The ad containers are hidden again on every resume, not just once.
        binding.rlAds?.visibility = View.GONE
        binding.rlAds2?.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initData() {}

    override fun setupViews() {
        val includeAppBarBinding: IncludeAppBarBinding = binding.includeAppBar
        // The search icon shows only for these three types, so radio and any other type get no
        // search button.
        if (streamType == "live" || streamType == "series" || streamType == "movie") {
            includeAppBarBinding.ivSearchIcon?.visible(true)
        } else {
            includeAppBarBinding.ivSearchIcon?.hide(true)
        }
        includeAppBarBinding.ivSearchIcon?.setOnClickListener(CategoryClickListener(this, 0))
        includeAppBarBinding.ivBack.visible(isFromActivity)
        includeAppBarBinding.ivNavigation?.hide(isFromActivity)
        includeAppBarBinding.ivClose?.hide(isFromActivity)

        val isRadio = streamType == "radio"
        // Radio has no category choice, so the menu icons and the side panel are hidden and a
        // fixed title replaces them.
        if (isRadio) {
            includeAppBarBinding.ivMenu?.hide(true)
            includeAppBarBinding.ivMenuIcon.hide(true)
            binding.sideCategories?.hide(true)
            includeAppBarBinding.tvScreenTitle.text = getString(R.string.radio)
            includeAppBarBinding.tvScreenTitle.visibility = View.VISIBLE
        } else {
            includeAppBarBinding.ivMenu?.visibility = View.VISIBLE
            includeAppBarBinding.tvScreenTitle.hide(true)
        }
        includeAppBarBinding.ivMenuIcon.setOnClickListener(StreamClickListener(this, 0))
        includeAppBarBinding.ivOptions.setOnClickListener(ContactClickListener(10, this))
        // The preference is read before updateViewModeIcon so the icon and side panel match the
        // stored view size.
        isSmallView = AppPreferences.preferences?.getBoolean("isStreamSmallView", true) ?: true
        updateViewModeIcon()
        includeAppBarBinding.ivBack.setOnClickListener(AboutClickListener(12, this))
        includeAppBarBinding.ivMenu?.setOnClickListener(ActionClickListener(14, this))
        includeAppBarBinding.ivNavigation?.setOnClickListener(CategoryClickListener(this, 1))
        includeAppBarBinding.etCategorySearch.setOnEditorActionListener(SearchEditorActionListener(this)
        )
        includeAppBarBinding.etCategorySearch.addTextChangedListener(SearchTextWatcher(this))

        binding.etCategorySearch?.addTextChangedListener(CategorySearchTextWatcher(this))

        binding.includeAppBar.ivSearch.setSearchClickListener(SearchToggleListener(this))
        binding.includeAppBar.ivFinalSearch.setSearchClickListener(FinalSearchListener(this))
        // setupLiveToggle sets isGridLayout, and setupLayoutManager reads it to choose the column
        // count, so this order must stay.
        setupLiveToggle()
        setupLayoutManager()
        ViewUtils.applyNoDataLayoutAdjustment(context, binding.includeNoDataLayout.noDataView)
        loadCategories()
        // A search launch forces the large view, so the side panel hides, then clicks the search
        // icon in code to open the search field.
        if (openedFromSearch) { // call only if it is triggered by search
            isSmallView = false
            updateViewModeIcon()
            includeAppBarBinding.ivSearch.performClick()
        }
    }

    /**
     * Does nothing until streams are loaded. A blank query publishes allStreams unfiltered;
     * otherwise the view model filters. The target LiveData follows the same liveItemType test as
     * setupAdapter, so results reach the adapter that is on screen.
     */
    fun searchStreams(searchValue: String) {
        val isGridEpg = streamType == "live" &&
            (AppPreferences.preferences?.getInt("liveItemType", 1) ?: 1) == 1
        if (allStreams.isNotEmpty()) {
            if (searchValue.isBlank()) {
                if (isGridEpg) {
                    getStreamViewModel().gridSearchResults.value = allStreams
                } else {
                    getStreamViewModel().searchResults.value = allStreams
                }
            } else {
                getStreamViewModel().filterStreams(searchValue, allStreams, isGridEpg)
            }
        }
    }

    fun setupLayoutManager() {
        // Old item views and pooled holders are dropped so views laid out for the previous column
        // width are not reused.
        binding.recyclerView.removeAllViewsInLayout()
        binding.recyclerView.recycledViewPool.clear()
        // With no context the span count falls back to 2.
        val spanCount = context?.let { ctx ->
            val count = if (isGridLayout) {
                // One column for about every 180dp of screen width
                var columns = try {
                    // Example: 1080 px wide at density 3 gives 360 dp, and 360 / 180 gives 2
                    // columns.
                    val metrics = ctx.resources.displayMetrics
                    (metrics.widthPixels / metrics.density / 180).toInt()
                } catch (e: Exception) {
                    // If reading the metrics throws, a base of 4 columns is used on tablets and 3
                    // elsewhere, then adjusted like a measured value.
                    if (ctx.isTablet()) 4 else 3
                }
                // On tablets the adjusted value becomes the result directly. Example: base 7 for a
                // non-live type gives 6 in small view and 9 in large view.
                if (ctx.isTablet()) {
                    if (streamType == "live" && !isTvBox()) {
                        if ((AppPreferences.preferences?.getInt("liveItemType", 1) ?: 1) != 3) {
                            // Live tablets not on a TV box lose columns unless liveItemType is 3,
                            // which adds them instead.
                            columns - if (isSmallView) 2 else 1
                        } else {
                            columns + if (isSmallView) 1 else 2
                        }
                    } else {
                        columns + if (isSmallView) -1 else 2
                    }
                } else {
                    // Phones and Fire devices change the local columns variable, which is returned
                    // below. A plain phone showing movies turns a base of 2 into 3.
                    if (ctx.isFireDevice()) {
                        if (streamType == "live" && !isTvBox() &&
                            (AppPreferences.preferences?.getInt("liveItemType", 1) ?: 1) != 3
                        ) {
                            if (isSmallView) columns--
                        } else {
                            columns += if (isSmallView) 1 else 2
                        }
                    } else if (streamType == "live") {
                        if ((AppPreferences.preferences?.getInt("liveItemType", 1) ?: 1) == 3) {
                            columns++
                        }
                    } else {
                        columns++
                    }
                    columns
                }
            } else {
                // When isGridLayout is false the count is 1 column, or 2 on tablets and Fire
                // devices.
                if (ctx.isTablet() || ctx.isFireDevice()) 2 else 1
            }
            // Stops large subtractions from leaving zero or negative columns. For example, a base
            // of 1 minus 2 becomes 1.
            count.coerceAtLeast(1) // Ensures at least one column
        } ?: 2
        layoutManager = GridLayoutManager(context, spanCount)
        binding.recyclerView.layoutManager = layoutManager
    }

    fun updateViewModeIcon() {
        context?.let { ctx ->
            binding.includeAppBar.ivMenu?.setImageDrawable(
                ContextCompat.getDrawable(
                    ctx,
                    if (isSmallView) R.drawable.ic_cross else R.drawable.ic_menu_unselected
                )
            )
        }
        // Radio keeps its side panel hidden whatever the view size is.
        if (streamType != "radio") {
            binding.sideCategories?.visible(isSmallView)
        }
    }

    fun setupAdapter() {
        // Live with liveItemType 1 uses StreamGridAdapter; every other case uses StreamAdapter.
        val isListMode =
            !(streamType == "live" && (AppPreferences.preferences?.getInt(
                "liveItemType",
                1
            ) ?: 1) == 1)
        if (isListMode) {
            // The adapter gets a new list instance filled from allStreams, not allStreams itself.
            val list = java.util.ArrayList<StreamDataModel>()
            list.addAll(allStreams)
            setContentVisible(true)
            listAdapter =
                StreamAdapter(list, requireContext(), streamType, selectedCategory?.categoryId, true, popUpHelper)
            binding.recyclerView.recycledViewPool.clear()
            binding.recyclerView.adapter = listAdapter
            updateEmptyView(false)
            // Each kind of data change re-checks the empty state, so the no-data view follows
            // search filtering and item removal.
            listAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    updateEmptyView(false)
                }

                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    updateEmptyView(false)
                }

                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    updateEmptyView(false)
                }

                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                    updateEmptyView(false)
                }

                override fun onItemRangeChanged(
                    positionStart: Int,
                    itemCount: Int,
                    payload: Any?,
                ) {
                    onChanged()
                    updateEmptyView(false)
                }

                override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                    updateEmptyView(false)
                }
            })
        } else {
            // Grid mode also gets a new list instance. Its empty-state updates come from
            // GridEmptyObserver, not an inline observer.
            val list = java.util.ArrayList<StreamDataModel>()
            list.addAll(allStreams)
            setContentVisible(true)
            gridAdapter = StreamGridAdapter(
                context = requireContext(),
                list = list,
                liveIds = null,
                category = selectedCategory,
                inSearch = false,
                popupHelper = popUpHelper,
                callback = GridStreamCallback(this)
            )

            binding.recyclerView.adapter = gridAdapter
            updateEmptyView(true)
            gridAdapter?.registerAdapterDataObserver(GridEmptyObserver(this))
        }
    }

    /**
     * Only the adapter of the requested kind is checked. If that adapter is still null, the
     * no-data view is left as it is.
     */
    fun updateEmptyView(forGrid: Boolean) {
        if (forGrid) {
            gridAdapter?.let {
                binding.includeNoDataLayout.noDataContainer.visible(it.itemCount == ZERO_INDEX)
            }
        } else {
            listAdapter?.let {
                binding.includeNoDataLayout.noDataContainer.visible(it.itemCount == ZERO_INDEX)
            }
        }
    }

    fun setupLiveToggle() {
        // Read for every type, but non-live types override it to true below.
        isGridLayout = (AppPreferences.preferences?.getInt("liveItemType", 1) ?: 1) != 1
        if (streamType == "live") {
            binding.includeAppBar.ivGridToggle.visibility = View.VISIBLE
            context?.let { ctx ->
                val iconRes = when (AppPreferences.preferences?.getInt("liveItemType", 1) ?: 1) {
                    1 -> R.drawable.ic_grid_epg
                    3 -> R.drawable.ic_list_view
                    else -> R.drawable.ic_grid_view
                }
                binding.includeAppBar.ivGridToggle.setImageDrawable(
                    ContextCompat.getDrawable(
                        ctx,
                        iconRes
                    )
                )
            }
        } else {
            isGridLayout = true
            binding.includeAppBar.ivGridToggle.visibility = View.GONE
        }
        binding.includeAppBar.ivGridToggle.setOnClickListener(StreamClickListener(this, 1))
    }


    /**
     * Hiding also removes the menu icon and side panel; showing leaves the side panel to
     * updateViewModeIcon.
     */
    fun setContentVisible(visible: Boolean) {
        if (visible) {
            binding.recyclerView.visibility = View.VISIBLE
            if (streamType != "radio") {
                binding.includeAppBar.ivMenuIcon.visibility = View.VISIBLE
            }
        } else {
            binding.recyclerView.hide(true)
            binding.includeAppBar.ivMenuIcon.visibility = View.GONE
            binding.sideCategories?.visibility = View.GONE
        }
    }

    /**
     * Radio skips the category request and builds one fixed category locally, then loads its
     * streams directly. Other types show the progress bar and wait for categoryList.
     */
    fun loadCategories() {
        if (streamType == "radio") {
            selectedCategory = CategoryModel().apply {
                categoryId = "-6"
                categoryName = getString(R.string.radio)
                streamCategory = "radio"
            }
            loadStreams()
        } else {
            binding.includeProgressBar.root.visible(true)
            getStreamViewModel().loadCategories(streamType,
                uncategorizedTitle,
                recentWatchTitle,
                favoritesTitle,
                allTitle,
                false
            )
        }
    }

    override fun observeViewModel() {
        // With no category chosen yet, the second entry is picked when there is more than one,
        // otherwise the only one. selectCategory then starts the stream load.
        getStreamViewModel().categoryList.observe(viewLifecycleOwner) { categoryList ->
            categories = categoryList
            if (!categoryList.isNullOrEmpty()) {
                if (selectedCategory == null && !categories.isNullOrEmpty()) {
                    selectedCategory =
                        if (categories!!.size > 1) categoryList[1] else categoryList[ZERO_INDEX]
                }
                selectCategory(selectedCategory)
            }
            refreshCategoryList()
            // An empty category list hides the content and menu icon, so only the no-data layout
            // and app bar remain.
            setContentVisible(!categoryList.isNullOrEmpty())
            // With categories, selectCategory's stream load keeps the progress bar until streamList emits.
            if (categoryList.isNullOrEmpty()) binding.includeProgressBar.root.hide(true)
        }
        getStreamViewModel().streamList.observe(viewLifecycleOwner) { streamData ->
            streamData?.let { allStreams = it }
            binding.includeProgressBar.root.hide(true)
            setupAdapter()
        }

        // Search results only reach an adapter that already exists; before the first stream load
        // they are dropped.
        getStreamViewModel().searchResults.observe(viewLifecycleOwner) { filtered ->
            listAdapter?.updateData(filtered)
        }
        getStreamViewModel().gridSearchResults.observe(viewLifecycleOwner) { filtered ->
            gridAdapter?.updateData(filtered)
        }
    }

    /**
     * A new CategoryAdapter is built on every call with the current selection, so its highlight
     * follows selectedCategory.
     */
    fun refreshCategoryList() {
        val list = categories
        if (list.isNullOrEmpty()) return
        binding.recyclerViewCategories?.layoutManager = LinearLayoutManager(requireContext())
        categoryAdapter = CategoryAdapter(
            categoryList = categories!!,
            context = requireContext(),
            streamType = streamType,
            selectedCategory = selectedCategory,
            listener = CategorySelectListener(this),
            isStream = true
        )
        binding.recyclerViewCategories?.adapter = categoryAdapter
        // Categories are matched by categoryId rather than by object identity, because
        // selectedCategory may be an argument copy or a list entry. scrollToPosition runs for
        // every matching index.
        categories?.forEachIndexed { index, model ->
            val selected = selectedCategory
            if (selected != null && selected.categoryId == model.categoryId) {
                binding.recyclerViewCategories?.scrollToPosition(index)
            }
        }
    }

    /**
     * A null category is ignored, leaving the title and streams unchanged.
     */
    fun selectCategory(category: CategoryModel?) {
        category?.let {
            selectedCategory = it
            binding.includeAppBar.tvTitle.text = selectedCategory?.categoryName ?: ""
            loadStreams()
        }
    }

    /**
     * Radio sends the fixed category's id and its "radio" streamCategory; a missing category sends
     * empty strings.
     */
    fun loadStreams() {
        binding.includeProgressBar.root.visible(true)
        getStreamViewModel().loadStreams(streamType, selectedCategory?.categoryId ?: "", selectedCategory?.streamCategory ?: "",initialLoad)
        // The current initialLoad value goes only with this request; later loads send false.
        initialLoad = false
    }
}
