package com.velbevel.devplayer.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.multi.extrem.R
import com.velbevel.devplayer.activities.AppActivity
import database.StreamDatabase
import e5.M3uLoader
import e5.ToastHelper
import org.json.JSONArray
import preferences.AppPreferences
import utils.XtreamApi
import utils.showToast

/**
 * Imports the session panel's content into [database], one stage per fetch. A stage that is stored sets its
 * "...ApiStatus" flag and [stageDoneEvent]; one that fails keeps its flag unset and tells the user.
 */
class ImportViewModel : ViewModel() {
    val database = StreamDatabase(AppActivity.getContext())

    val statusEvent = MutableLiveData<String?>()
    val navigateEvent = MutableLiveData<Boolean>()
    val stageDoneEvent = MutableLiveData<Boolean>()
    val epgSavingEvent = MutableLiveData<Boolean>()
    val epgSavedEvent = MutableLiveData<Boolean>()
    /** The playlist import's end: true once stored, false when it failed. */
    val loginEvent = MutableLiveData<Boolean>()
    val toastHelper = ToastHelper(AppActivity.getContext())
    val m3uLoader = M3uLoader(this)
    var pendingCount = 0
    var completedCount = 0

    // Stage codes of statusEvent, in import order.
    val movieCategoriesStatus = "0"
    val movieStreamsStatus = "1"
    val seriesCategoriesStatus = "2"
    val seriesStreamsStatus = "3"
    val liveCategoriesStatus = "4"
    val liveStreamsStatus = "5"

    // action -> content type, whether it lists categories, and the flag it sets
    private val stages = mapOf(
        "get_vod_categories" to Triple("movie", true, "movieCategoryApiStatus"),
        "get_vod_streams" to Triple("movie", false, "movieDataApiStatus"),
        "get_series_categories" to Triple("series", true, "seriesCategoryApiStatus"),
        "get_series" to Triple("series", false, "seriesDataApiStatus"),
        "get_live_categories" to Triple("live", true, "liveCategoryApiStatus"),
        "get_live_streams" to Triple("live", false, "liveDataApiStatus"),
    )

    /**
     * All three go through stages. The action alone picks the content type and the flag.
     */
    fun fetchCategories(action: String) = fetch(action)

    fun fetchStreams(action: String) = fetch(action)

    fun fetchSeriesStreams() = fetch("get_series")

    private fun fetch(action: String) {
        // An action not in stages throws here, on the caller's thread, before any thread starts.
        val (type, isCategories, flag) = stages.getValue(action)
        // Network and database work run off the main thread. Results leave through postValue.
        Thread {
            try {
                val items = JSONArray(XtreamApi.action(action))
                // Stored before the flag is set, so a set flag means the stage's rows are in the
                // database.
                if (isCategories) database.saveCategories(type, items) else database.saveStreams(type, items)
                // commit() is synchronous, so the flag is on disk before stageDoneEvent is posted.
                AppPreferences.sharedPreferences?.edit()?.putBoolean(flag, true)?.commit()
                completedCount++
                stageDoneEvent.postValue(true)
            } catch (e: Exception) {
                e.printStackTrace()
                // The flag stays unset and stageDoneEvent is not posted, so the stage counts as
                // not imported.
                AppActivity.getContext().getString(R.string.something_went_wrong).showToast()
            }
        }.start()
    }
}
