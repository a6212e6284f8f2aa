/*
 * Downloads and saves the EPG, shows its progress and then opens the dashboard. initViews sets the
 * "updating" text, registers the observers and then calls syncEpg. The observers swap the text to
 * "saving" on epgSavingEvent. On epgSavedEvent they record the current date under "epgLoadDate"
 * and move on.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import com.velbevel.devplayer.viewmodels.ImportViewModel
import com.multi.extrem.R
import e5.syncEpg
import s3.ActivityImportBinding
import utils.AppVersionUtils
import t3.BaseImportEpgActivity
import preferences.AppPreferences

class ImportEPGActivity : BaseImportEpgActivity<ActivityImportBinding>(ActivityImportBinding::inflate) {

    private val viewModel: ImportViewModel by viewModels()

    override fun setupListeners() {}

    override fun observeViewModel() {

        viewModel.epgSavedEvent.observe(this) {
            val loadDate = AppVersionUtils.currentDate()
            // If the editor is null, the date is not stored, but navigation to the dashboard still
            // happens.
            AppPreferences.editor?.let { editor ->
                editor.putString("epgLoadDate", loadDate)
                editor.apply()
            }
            startActivity(Intent(this, DashboardActivity::class.java))
            finish()
        }

        viewModel.epgSavingEvent.observe(this) {
            // The safe call is used because optionalView is nullable in this binding.
            binding.optionalView?.visibility = View.GONE
            binding.titleView.text = getString(R.string.saving)
            binding.descriptionView.text = "${getString(R.string.now)} ${getString(R.string.epg)} ${getString(R.string.saving)} \n${getString(R.string.please_wait)}"
        }
    }

    override fun initViews() {
        // This text is overwritten three lines below, so the combined "now update" message is the
        // one that shows.
        binding.descriptionView.text = resources.getString(R.string.downloading_tv_guide)
        binding.optionalView?.visibility = View.GONE
        binding.titleView.text = getString(R.string.updating)
        binding.descriptionView.text = "${getString(R.string.now_update)} ${getString(R.string.epg)}. \n${getString(R.string.please_wait)}"
        // Observers are attached before syncEpg starts, so no saving or saved event is missed.
        observeViewModel()
        // The three per-stage rows are hidden because the EPG import has a single step.
        binding.statusRowsLayout.visibility = View.GONE
        binding.contentLayout.visibility = View.VISIBLE
        viewModel.syncEpg()
    }
}
