package com.velbevel.devplayer.viewmodels

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.multi.extrem.R
import com.velbevel.devplayer.activities.AppActivity
import com.velbevel.devplayer.activities.StreamFragmentActivity
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import data.RecentWatchDatabase
import database.ParentalControlDatabase
import database.StreamDatabase
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import preferences.AppPreferences
import store.LiveStreamCache
import store.MovieStreamCache
import store.SeriesStreamCache
import java.util.concurrent.Executors

/**
 * The imported content as the home tab, the category lists and the stream browser show it, with the profile's
 * favourites, watched streams and parental locks. Reads and writes run in turn on one worker thread and post to
 * the LiveData below, so a list read after a change shows it.
 */
class StreamCatViewModel : ViewModel() {
    /**
     * One thread as the dispatcher runs reads and writes in the order they are launched, so a
     * change is stored before a later read.
     */
    private val worker = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val context = AppActivity.getContext()
    val database = StreamDatabase(context)
    val recentWatchDatabase = RecentWatchDatabase(context)
    val parentalControlDatabase = ParentalControlDatabase(context)

    /** Home: a favourite or watched stream changed. */
    val streamRefresh = MutableLiveData<Boolean>()
    val recentMovies = MutableLiveData<ArrayList<StreamDataModel>>()
    val recentSeries = MutableLiveData<ArrayList<StreamDataModel>>()
    val favourites = MutableLiveData<ArrayList<StreamDataModel>>()
    val backdropStreams = MutableLiveData<ArrayList<StreamDataModel>>()
    val playlistCategoryList = MutableLiveData<ArrayList<CategoryModel>>()
    val recentWatchMovies = MutableLiveData<ArrayList<StreamDataModel>>()
    val recentWatchSeries = MutableLiveData<ArrayList<StreamDataModel>>()

    val categoryList = MutableLiveData<ArrayList<CategoryModel>>()
    val isCategoryUpdated = MutableLiveData<Boolean>()
    val streamList = MutableLiveData<ArrayList<StreamDataModel>>()
    val searchResults = MutableLiveData<ArrayList<StreamDataModel>>()
    val gridSearchResults = MutableLiveData<ArrayList<StreamDataModel>>()

    override fun onCleared() = worker.close()

    /**
     * The read runs on the worker and its result is posted, so observers get it on the main
     * thread.
     */
    private fun <T> load(target: MutableLiveData<T>, read: () -> T) =
        viewModelScope.launch(worker) { target.postValue(read()) }

    /** Newest movies first, by the panel's "added" time. */
    fun loadNewestMovies() = load(recentMovies) { newest("movie", 20) }

    fun loadNewestSeries() = load(recentSeries) { newest("series", 20) }

    fun loadFavourites() = load(favourites) { favouriteStreams() }

    /** The backdrop pager's newest movies and series, and the playlist categories. */
    fun loadStreams() {
        // Five of each type are merged, then sorted again by "added". A missing or non-numeric
        // value counts as 0 and sorts last.
        load(backdropStreams) { ArrayList((newest("movie", 5) + newest("series", 5)).sortedByDescending { it.added?.toLongOrNull() ?: 0 }) }
        load(playlistCategoryList) { flagged("playlist", database.categories("playlist")) }
    }

    fun loadRecentWatchMovies() = load(recentWatchMovies) { recentWatchDatabase.watched("movie") }

    fun loadRecentWatchSeries() = load(recentWatchSeries) { recentWatchDatabase.watched("series") }

    fun openMovieCategory(context: Context?, category: CategoryModel) = openCategory(context, category, "movie")

    fun openSeriesCategory(context: Context?, category: CategoryModel) = openCategory(context, category, "series")

    private fun openCategory(context: Context?, category: CategoryModel, type: String) =
        context?.let { StreamFragmentActivity.open(it, category, type) }

    /** Adds [model] to or removes it from the profile's [list] ("favourite": the favourites). */
    fun setFavourite(model: StreamDataModel, list: String) = viewModelScope.launch(worker) {
        // A stream with no type is filed as "movie".
        database.toggleFavourite(model.streamType ?: "movie", list, model.streamId ?: "")
        // Read after the toggle on the same thread, so the list already shows the change.
        favourites.postValue(favouriteStreams())
        streamRefresh.postValue(true)
    }

    fun removeFromRecent(model: StreamDataModel) = viewModelScope.launch(worker) {
        recentWatchDatabase.removeWatch(model)
        if (model.streamType == "series") recentWatchSeries.postValue(recentWatchDatabase.watched("series"))
        else recentWatchMovies.postValue(recentWatchDatabase.watched("movie"))
        streamRefresh.postValue(true)
    }

    suspend fun toggleFavoriteCategory(context: Context?, category: CategoryModel) {
        // Only the database work leaves the calling thread. The toast and setValue below need the
        // caller to be on the main thread.
        val favourite = withContext(worker) { database.toggleFavourite(category.type ?: "", "category", category.categoryId) }
        context?.let { Toast.makeText(it, if (favourite) R.string.added_to_favourites else R.string.removed_from_favourites, Toast.LENGTH_SHORT).show() }
        isCategoryUpdated.value = true
    }

    suspend fun toggleLockCategory(context: Context?, category: CategoryModel) {
        val locked = withContext(worker) { parentalControlDatabase.toggleLock(category.type ?: "", category.categoryId) }
        context?.let { Toast.makeText(it, if (locked) R.string.category_locked else R.string.category_unlocked, Toast.LENGTH_SHORT).show() }
        isCategoryUpdated.value = true
    }

    /**
     * The categories of [type]: Favourites, All, Recent watch (each unless hidden in the settings: "hideFavMovie",
     * "hideAllMovieCat", "hideRecentWatchMovie", … of the type), the panel's categories (favourites first; the locked
     * ones only while "hideParentalLockedCat", the box "Show parental-locked categories", is on) and Uncategorised when some
     * streams have no known category (unless "hideUnCategoryMovieEnable", … of the type).
     */
    fun getCategories(
        type: String, uncategorizedTitle: String, recentTitle: String, favoritesTitle: String, allTitle: String,
        forceReload: Boolean = false,
    ) = load(categoryList) {
        // Clears the cached stream list, so allStreams reads this type from the database again.
        if (forceReload) store.clearStreamCache(type)
        val categories = flagged(type, database.categories(type))
        // "movie" becomes "Movie", giving keys such as "hideFavMovie" and "hideAllMovieCat".
        val typeName = type.replaceFirstChar { it.uppercase() }
        val list = arrayListOf<CategoryModel>()
        if (!AppPreferences.getBoolean("hideFav$typeName", false)) list.add(CategoryModel(CategoryModel.FAVOURITES, favoritesTitle, type))
        if (!AppPreferences.getBoolean("hideAll${typeName}Cat", false)) list.add(CategoryModel(CategoryModel.ALL, allTitle, type))
        if (!AppPreferences.getBoolean("hideRecentWatch$typeName", false)) list.add(CategoryModel(CategoryModel.RECENT_WATCH, recentTitle, type))
        // Defaults to true, so locked categories are listed until the setting is turned off.
        val showLocked = AppPreferences.getBoolean("hideParentalLockedCat", true)
        // The sort is stable: favourites come first, and panel order is kept within each group.
        list.addAll(categories.filter { showLocked || !it.isLocked }.sortedByDescending { it.isFavourite })
        // Checked against every category, locked ones included, so streams in a hidden locked
        // category don't count as uncategorised.
        if (!AppPreferences.getBoolean("hideUnCategory${typeName}Enable", false) && uncategorised(type, categories).isNotEmpty()) list.add(CategoryModel(CategoryModel.UNCATEGORISED, uncategorizedTitle, type))
        list
    }

    fun loadCategories(
        type: String, uncategorizedTitle: String, recentTitle: String, favoritesTitle: String, allTitle: String,
        forceReload: Boolean = false,
    ) = getCategories(type, uncategorizedTitle, recentTitle, favoritesTitle, allTitle, forceReload)

    /** The streams of one category, in the order the "sort_order" setting picks. */
    fun loadStreams(type: String, categoryId: String, streamCategory: String, initialLoad: Boolean) = load(streamList) {
        val streams = streamsOf(type, categoryId, streamCategory)
        ArrayList(
            when (AppPreferences.sharedPreferences?.getInt("sort_order", 0) ?: 0) {
                // Streams with no name sort first.
                1 -> streams.sortedBy { it.name?.lowercase() }
                2 -> streams.sortedByDescending { it.name?.lowercase() }
                // A missing or non-numeric "added" counts as 0, so those streams sort last.
                3 -> streams.sortedByDescending { it.added?.toLongOrNull() ?: 0 }
                else -> streams
            }
        )
    }

    /** The live player's channel dialog reads the lists above as these, and asks for a category's channels so. */
    val categoryLiveList: MutableLiveData<ArrayList<CategoryModel>> get() = categoryList
    /**
     * Both aliases return the same LiveData objects, so a load through either name reaches
     * observers of both.
     */
    val streamListLive: MutableLiveData<ArrayList<StreamDataModel>> get() = streamList

    /**
     * Posted, so this may be called from any thread; null is passed on as is.
     */
    fun postCategoryList(list: ArrayList<CategoryModel>?) = categoryList.postValue(list)

    fun getStreamsLive(type: String, categoryId: String?, streamCategory: String, initialLoad: Boolean) =
        loadStreams(type, categoryId ?: CategoryModel.ALL, streamCategory, initialLoad)

    /** Streams of [all] whose name holds [query], for the EPG grid or the list. */
    fun filterStreams(query: String, all: ArrayList<StreamDataModel>, isGridEpg: Boolean) {
        // The query is trimmed. An empty query matches every stream with a name; streams without a
        // name never match.
        val found = ArrayList(all.filter { it.name?.contains(query.trim(), ignoreCase = true) == true })
        // Uses setValue, so this must be called on the main thread.
        if (isGridEpg) gridSearchResults.value = found else searchResults.value = found
    }

    /** The panel's categories of [type] alone, with their lock marks, for the parental control pages. */
    fun loadLockCategories(type: String) = load(categoryList) { flagged(type, database.categories(type)) }

    /**
     * Nothing is posted; callers reload the lists they show.
     */
    fun clearWatchHistory(type: String) = viewModelScope.launch(worker) { recentWatchDatabase.clearWatches(type) }

    fun clearFavorites(type: String) = viewModelScope.launch(worker) { database.clearFavourites(type) }

    private fun flagged(type: String, categories: ArrayList<CategoryModel>): ArrayList<CategoryModel> {
        // One favourites query per call. isLocked below runs one query per category.
        val favourites = database.favouriteIds(type, "category")
        categories.forEach {
            // Sets the marks on the given models in place; the same list is returned.
            it.isFavourite = it.categoryId in favourites
            it.isLocked = parentalControlDatabase.isLocked(type, it.categoryId)
        }
        return categories
    }

    private fun favouriteStreams() = ArrayList(listOf("movie", "series").flatMap { streamsOf(it, CategoryModel.FAVOURITES, it) })

    /**
     * Streams with a missing or non-numeric "added" count as 0 and come last, so they only fill
     * the remaining places.
     */
    private fun newest(type: String, count: Int) = ArrayList(allStreams(type).sortedByDescending { it.added?.toLongOrNull() ?: 0 }.take(count))

    private fun uncategorised(type: String, categories: List<CategoryModel>): List<StreamDataModel> {
        // Streams whose category id isn't among the imported ones, null ids included.
        val ids = categories.map { it.categoryId }.toSet()
        return allStreams(type).filter { it.categoryId !in ids }
    }

    private fun streamsOf(type: String, categoryId: String, streamCategory: String): ArrayList<StreamDataModel> {
        // Radio is the set of live streams whose item has stream_type "radio_streams"; the
        // category is ignored.
        if (type == "radio" || streamCategory == "radio") {
            return ArrayList(allStreams("live").filter { JSONObject(it.json).optString("stream_type") == "radio_streams" })
        }
        val all = allStreams(type)
        return ArrayList(
            when (categoryId) {
                CategoryModel.ALL -> all
                CategoryModel.FAVOURITES -> database.favouriteIds(type, "favourite").let { ids -> all.filter { it.streamId in ids } }
                // Read from the watch table, not from the cache, in newest-first order.
                CategoryModel.RECENT_WATCH -> recentWatchDatabase.watched(type)
                CategoryModel.UNCATEGORISED -> uncategorised(type, database.categories(type))
                else -> all.filter { it.categoryId == categoryId }
            }
        )
    }

    /** All streams of [type], kept in the stream caches while unchanged. */
    private fun allStreams(type: String): List<StreamDataModel> = when (type) {
        "movie" -> MovieStreamCache.cache ?: database.streams(type).also { MovieStreamCache.cache = it }
        "series" -> SeriesStreamCache.cache ?: database.streams(type).also { SeriesStreamCache.cache = it }
        "live" -> LiveStreamCache.cache ?: database.streams(type).also { LiveStreamCache.cache = it }
        else -> database.streams(type)
    }
}
