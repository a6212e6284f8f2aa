/*
 * Checks for an app update off the main thread and shows the result. initData calls
 * checkForUpdate, which shows the progress bar, runs UpdateCheckCallable on the io scheduler and
 * delivers its result to UpdateCheckObserver on the main thread. The observer is given this
 * activity as its UpdateCheckListener. showUpdateResult posts an UpdateResultRunnable with the
 * version and flag, then hides the progress bar. The check button repeats the same path.
 */
package com.velbevel.devplayer.activities

import android.view.View
import androidx.activity.viewModels
import com.velbevel.databinding.ActivityAppUpdateBinding
import com.velbevel.devplayer.base.BaseAppBarActivity
import com.velbevel.devplayer.base.UpdateResultRunnable
import com.velbevel.devplayer.listeners.UpdateCheckListener
import utils.AppVersionUtils
import utils.FocusChangeListener
import com.velbevel.devplayer.utils.UpdateCheckCallable
import com.velbevel.devplayer.utils.UpdateCheckObserver
import com.velbevel.devplayer.viewmodels.AppUpdateViewModel
import com.multi.extrem.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class AppUpdateActivity : BaseAppBarActivity<ActivityAppUpdateBinding>(ActivityAppUpdateBinding::inflate), UpdateCheckListener {

    private var fromDashboard: Boolean = false
    private val appUpdateViewModel: AppUpdateViewModel by viewModels()

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun setupViews() {
        binding.includeAppBar.titleText.text = getString(R.string.check_update)
        with(binding) {
            includeAppBar.secondButton.setOnClickListener { onBackPressed() }
            includeButton.checkUpdateButton.setOnClickListener { checkForUpdate() }
            includeButton.backButton.setOnClickListener { onBackPressed() }
            with(includeButton) {
                checkUpdateButton.onFocusChangeListener = FocusChangeListener(checkUpdateButton, this@AppUpdateActivity, false)
                backButton.onFocusChangeListener = FocusChangeListener(backButton, this@AppUpdateActivity, false)
                checkUpdateButton.text = getString(R.string.check_update)
                backButton.text = getString(R.string.back)
                // Fills the result area during setup with isLatestVersion false and version "1.5",
                // before any check has returned.
                runOnUiThread(
                    UpdateResultRunnable(
                        activity = this@AppUpdateActivity,
                        isLatestVersion = false,
                        serverVersion = "1.5"
                    )
                )
            }
        }
    }

    override fun observeViewModel() {
    }

    override fun onResume() {
        super.onResume()
        binding.includeAppBar.apply {
            // Safe calls are needed because these views are nullable in the binding, so a layout
            // may not contain them.
            versionText?.text = AppVersionUtils.versionName()
            appNameText?.text = AppVersionUtils.appName()
        }
        loadAppAds(binding.rlAds, binding.rlAds2)
    }

    override fun initData() {
        checkForUpdate()
    }

    fun checkForUpdate() {
        // Each call shows the bar again, so a tap during a running check starts a second request.
        binding.progressBar.visibility = View.VISIBLE
        Observable.fromCallable(UpdateCheckCallable())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UpdateCheckObserver(this))
    }

    override fun showUpdateResult(version: String, isLatestVersion: Boolean) {
        // When this is called from the observer, which runs on the main thread, runOnUiThread runs
        // the runnable at once. The result is therefore shown before the progress bar is hidden.
        runOnUiThread(
            UpdateResultRunnable(
                activity = this@AppUpdateActivity,
                isLatestVersion = isLatestVersion,
                serverVersion = version
            )
        )
        binding.progressBar.visibility = View.GONE
    }
}
