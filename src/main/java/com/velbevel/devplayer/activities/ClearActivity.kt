/*
 * Shows how much space the app cache uses, with a button that deletes both cache directories, and
 * saves an auto-clear toggle to preferences. It also lists six delete options in a RecyclerView.
 * Picking an option opens a confirm dialog, and the option's id decides whether the view model
 * clears watch history or favorites for its type. All wiring happens in initData, and
 * updateCacheSize recomputes the label after each clear. Banner ads reload on every resume.
 */
package com.velbevel.devplayer.activities

import adapters.ClearDataAdapter
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.velbevel.devplayer.base.BaseAppBarActivity as AdsBindingActivity
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import com.multi.extrem.R
import databinding.ActivityClearBinding
import extensions.throttleClick
import listeners.DeleteOptionListener
import models.DeleteOptionModel
import preferences.AppPreferences
import utils.DialogUtils

class ClearActivity : AdsBindingActivity<ActivityClearBinding>(ActivityClearBinding::inflate),
    DeleteOptionListener {

    companion object {

        /**
         * The id also works as the branch key in onDeleteOptionSelected, so ids 1 to 3 mean watch
         * history and ids 4 to 6 mean favorites.
         */
        fun createItem(position: Int, type: String, text: String): DeleteOptionModel {
            val item = DeleteOptionModel()
            item.id = position
            item.type = type
            item.title = text
            return item
        }
    }

    private val viewModel by viewModels<StreamCatViewModel>()

    override fun setupViews() {

    }

    override fun initListeners() {

    }

    override fun initData() {
        updateCacheSize()
        // The flag defaults to true both when the key is absent and when preferences are null.
        viewBinding.checkboxAutoClearCache.isChecked =
            AppPreferences.preferences?.getBoolean("isAutoClearCache", true) ?: true
        // Each toggle is written right away through apply, which saves asynchronously.
        viewBinding.checkboxAutoClearCache.setOnCheckedChangeListener { _, isChecked ->
            AppPreferences.preferences?.edit()?.putBoolean("isAutoClearCache", isChecked)?.apply()
        }
        // Deletes the cache directories themselves along with their contents, then recomputes the
        // label, so it drops to 0 Kb when everything was removed.
        viewBinding.buttonClearCache.throttleClick {
            cacheDir.deleteRecursively()
            externalCacheDir?.deleteRecursively()
            updateCacheSize()
        }
        viewBinding.includeAppBar.textTitle.text = getString(R.string.delete)
        viewBinding.includeAppBar.ivBack.setOnClickListener {
            onBackPressed()
            finish()
        }

        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)

        // Each type string appears twice, so only the id tells history from favorites. The ids
        // must stay in step with the when branch in onDeleteOptionSelected.
        val list = ArrayList<DeleteOptionModel>()
        list.add(createItem(1, "movie", getString(R.string.delete_movie_watch)))
        list.add(createItem(2, "series", getString(R.string.delete_series_watch)))
        list.add(createItem(3, "live", getString(R.string.delete_live_watch)))
        list.add(createItem(4, "movie", getString(R.string.delete_movie_fav)))
        list.add(createItem(5, "series", getString(R.string.delete_series_fav)))
        list.add(createItem(6, "live", getString(R.string.delete_live_fav)))
        viewBinding.recyclerView.adapter = ClearDataAdapter(this, list, this)

    }

    override fun onDeleteOptionSelected(model: DeleteOptionModel) {
        // The clearing step sits inside the lambda passed to the dialog, so nothing is deleted at
        // selection time.
        DialogUtils.showConfirmDialog(this, "", null, {
            when (model.id) {
                // Ids 4, 5, 6 and any other value fall through to clearFavorites.
                1, 2, 3 -> viewModel.clearWatchHistory(model.type)
                else -> viewModel.clearFavorites(model.type)
            }
        })
    }


    override fun onResume() {
        super.onResume()
        // Both ad containers are refilled each time the screen resumes.
        loadBannerAds(viewBinding.rlAds, viewBinding.rlAds2)
    }

    fun updateCacheSize() {
        var totalSize: Long = 0

        // The files of each cache dir are summed, those in nested directories too; a missing or
        // unreadable dir adds 0.
        totalSize += cacheDir.walk().filter { it.isFile }.sumOf { it.length() }
        totalSize += externalCacheDir?.walk()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L

        // Integer division truncates each step. For example, 900 bytes gives 0 and takes the else
        // branch, 1,500 bytes shows "1 Kb", and 3,000,000 bytes is 2929 Kb, shown as "2 Mb".
        val totalSizeInKb = totalSize / 1024
        if (totalSizeInKb > 0) {
            if (totalSizeInKb < 1024) {
                viewBinding.textCacheSize.text =
                    "$totalSizeInKb Kb ${getString(R.string.cache_available)}"
            } else {
                viewBinding.textCacheSize.text =
                    "${totalSizeInKb / 1024} Mb ${getString(R.string.cache_available)}"
            }
        } else {
            viewBinding.textCacheSize.text = "0 Kb ${getString(R.string.cache_available)}"
        }
    }


}
