/*
 * Runs one stage of a content import each time the screen initialises. initViews walks six stages
 * in order: movie categories, movie streams, series categories, series streams, live categories
 * and live streams. It picks the first stage whose AppPreferences flag is false, counts it in
 * pendingCount, posts its code to statusEvent and starts the matching fetch. If no stage is
 * pending, it posts navigateEvent. observeViewModel turns stage codes into three status rows. On
 * navigation it shows a "Refreshed" toast when something was fetched and opens either the EPG
 * import or the dashboard.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import com.velbevel.devplayer.viewmodels.ImportViewModel
import com.multi.extrem.R
import s3.ActivityImportBinding
import utils.AppVersionUtils
import utils.DialogUtils
import utils.LanguageUtils
import utils.ToastUtils
import t3.BaseImportActivity
import preferences.AppPreferences
import utils.ViewUtils

class ImportActivity : BaseImportActivity<ActivityImportBinding>(ActivityImportBinding::inflate) {

    private val viewModel: ImportViewModel by viewModels()

    // The fetch code of ImportViewModel.statusEvent, beside the view model's stage codes
    val statusFetching     = "6"

    /**
     * Intentionally empty; this screen has no user input.
     */
    override fun setupListeners() {}

    override fun observeViewModel() {

        // ── Navigation ────────────────────────────────────────────────────────

        viewModel.navigateEvent.observe(this) { done ->
            if (!done) return@observe

            // pendingCount is reset in initViews and raised only when a stage starts. Zero means
            // every flag was already set, so no toast is shown.
            if (viewModel.pendingCount > 0) {
                val refreshed = getString(R.string.Refreshed)
                if (refreshed.isNotEmpty())
                    ToastUtils.makeText(3000, 1, this, refreshed).show()
            }

            // The EPG import is opened when preferences are null, or when epg_api_status is false,
            // external_epg is true (its default) and hideLiveTv is false. For example, with all
            // three keys unset, the let block yields false and `!= true` picks ImportEPGActivity.
            // Any one condition flipping gives the dashboard.
            startActivity(
                Intent(
                    this,
                    if (AppPreferences.sharedPreferences?.let { p ->
                            p.getBoolean("epg_api_status", false) ||
                            !p.getBoolean("external_epg", true) ||
                            p.getBoolean("hideLiveTv", false)
                        } != true
                    ) ImportEPGActivity::class.java
                    else DashboardActivity::class.java
                )
            )
            finish()
        }

        // ── Stage status ──────────────────────────────────────────────────────

        viewModel.statusEvent.observe(this) { code ->
            if (code.isNullOrEmpty()) return@observe

            // The rows read as movies, series and live, in fetch order. Each stage marks earlier
            // rows "completed", its own row "updating" and later rows "waiting". Codes not listed
            // here leave the screen unchanged.
            when (code) {

                viewModel.movieCategoriesStatus, viewModel.movieStreamsStatus, statusFetching -> {
                    // LiveData observers run on the main thread, so this block executes right
                    // away. It reveals the progress layout that initViews hid.
                    runOnUiThread {
                        binding.extraView.visibility = View.GONE
                        binding.contentLayout.visibility = View.VISIBLE
                    }
                    binding.firstStatusView.text  = getString(R.string.updating)
                    binding.secondStatusView.text = getString(R.string.waiting)
                    binding.thirdStatusView.text  = getString(R.string.waiting)
                    binding.descriptionView.text  =
                        "${getString(R.string.now_update)} ${getString(R.string.movies)}. \n${getString(R.string.please_wait)}"
                }

                // Both series stage codes show the movie row as completed.
                viewModel.seriesCategoriesStatus, viewModel.seriesStreamsStatus -> {
                    runOnUiThread {
                        binding.extraView.visibility = View.GONE
                        binding.contentLayout.visibility = View.VISIBLE
                    }
                    binding.firstStatusView.text  = getString(R.string.completed)
                    binding.secondStatusView.text = getString(R.string.updating)
                    binding.thirdStatusView.text  = getString(R.string.waiting)
                    binding.descriptionView.text  =
                        "${getString(R.string.now_update)} ${getString(R.string.series)}. \n${getString(R.string.please_wait)}"
                }

                // The live stages only run when live TV is not hidden, so this case is reached
                // only in that setting.
                viewModel.liveCategoriesStatus, viewModel.liveStreamsStatus -> {
                    runOnUiThread {
                        binding.extraView.visibility = View.GONE
                        binding.contentLayout.visibility = View.VISIBLE
                    }
                    binding.firstStatusView.text  = getString(R.string.completed)
                    binding.secondStatusView.text = getString(R.string.completed)
                    binding.thirdStatusView.text  = getString(R.string.updating)
                    binding.descriptionView.text  =
                        "${getString(R.string.now_update)} ${getString(R.string.live)}. \n${getString(R.string.please_wait)}"
                }
            }
        }
    }

    /**
     * The stored language is reapplied on every pause unless it is "en". A missing preference
     * counts as "en".
     */
    override fun onPause() {
        super.onPause()
        val lang = AppPreferences.sharedPreferences?.getString("language", "en") ?: "en"
        if (lang != "en") LanguageUtils.applyLanguage(this)
    }

    override fun initViews() {
        // contentLayout stays hidden until the first stage code reaches the observer.
        ViewUtils.applyVisibility(binding.extraView, AppPreferences.isLiveTvHidden())
        binding.contentLayout.visibility = View.GONE

        // When offline, the method stops here. No stage starts and navigateEvent is never posted,
        // so the screen stays as it is.
        if (!DialogUtils.isNetworkAvailable()) return

        // reset counters
        viewModel.completedCount = 0
        viewModel.pendingCount = 0

        // 1) Movie categories
        if (!AppPreferences.getBoolean("movieCategoryApiStatus", false)) {
            // The import date is written only when the first stage, movie categories, runs.
            AppPreferences.putString("date", AppVersionUtils.currentDate())
            AppPreferences.editor?.apply()

            // Each branch posts its stage code before starting the fetch, so the matching status
            // text is shown first. Each branch then returns, so one call starts at most one fetch.
            viewModel.pendingCount++
            viewModel.statusEvent.value = viewModel.movieCategoriesStatus
            viewModel.fetchCategories("get_vod_categories")
            return
        }

        // 2) Movie streams
        if (!AppPreferences.getBoolean("movieDataApiStatus", false)) {
            viewModel.pendingCount++
            viewModel.statusEvent.value = viewModel.movieStreamsStatus
            viewModel.fetchStreams("get_vod_streams")
            return
        }

        // 3) Series categories
        if (!AppPreferences.getBoolean("seriesCategoryApiStatus", false)) {
            viewModel.pendingCount++
            viewModel.statusEvent.value = viewModel.seriesCategoriesStatus
            viewModel.fetchCategories("get_series_categories")
            return
        }

        // 4) Series streams
        if (!AppPreferences.getBoolean("seriesDataApiStatus", false)) {
            viewModel.pendingCount++
            viewModel.statusEvent.value = viewModel.seriesStreamsStatus
            viewModel.fetchSeriesStreams()
            return
        }

        // 5) Live categories
        if (!AppPreferences.isLiveTvHidden() && !AppPreferences.getBoolean("liveCategoryApiStatus", false)) {
            viewModel.pendingCount++
            viewModel.statusEvent.value = viewModel.liveCategoriesStatus
            viewModel.fetchCategories("get_live_categories")
            return
        }

        // 6) Live streams
        if (!AppPreferences.isLiveTvHidden() && !AppPreferences.getBoolean("liveDataApiStatus", false)) {
            viewModel.pendingCount++
            viewModel.statusEvent.value = viewModel.liveStreamsStatus
            viewModel.fetchStreams("get_live_streams")
            return
        }

        // Nothing left to fetch → done
        viewModel.navigateEvent.value = true
    }
}
