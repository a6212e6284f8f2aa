/*
 * Loads an M3U playlist and logs the user in when it succeeds. initViews shows the progress view,
 * calls importM3u, registers the observers and then runs m3uLoader with an M3uLoadTask built on
 * the view model. A true loginEvent stores the login type and the userLogin flag, shows a toast
 * and opens the dashboard. statusEvent messages swap the progress layout for a message view. Load
 * errors are caught here, shown as toasts and reported as a false loginEvent.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import com.velbevel.devplayer.viewmodels.ImportViewModel
import com.multi.extrem.R
import e5.M3uLoadTask
import e5.importM3u
import s3.ActivityImportBinding
import utils.ToastRunnable
import utils.ToastUtils
import t3.BaseImportM3uActivity
import preferences.AppPreferences
import java.net.ProtocolException

class ImportM3uActivity : BaseImportM3uActivity<ActivityImportBinding> (ActivityImportBinding::inflate) {

    private val viewModel: ImportViewModel by viewModels()

    override fun setupListeners() {}

    override fun observeViewModel() {

        // Only a loaded playlist logs the user in; a failure (false, set by the handlers below)
        // leaves its message on this screen.
        viewModel.loginEvent.observe(this) { loaded ->
            if (!loaded) return@observe
            // These two writes each use their own editor block and apply call. If the editor is
            // null, neither is saved, yet the dashboard still opens.
            AppPreferences.editor?.let { editor ->
                editor.putString("login_type", "xtream code m3u")
                editor.apply()
            }
            AppPreferences.editor?.let { editor ->
                editor.putBoolean("userLogin", true)
                editor.apply()
            }

            runOnUiThread(ToastRunnable(3000, this))

            startActivity(Intent(this, DashboardActivity::class.java))
            finish()
        }

        viewModel.statusEvent.observe(this) { msg ->
            if (msg.isNullOrEmpty()) return@observe

            runOnUiThread {
                // Shows extraView with the message in place of the content layout. Nothing here
                // switches the layouts back.
                binding.extraView.visibility = View.VISIBLE
                binding.contentLayout.visibility = View.GONE
                binding.titleM3u.text = msg
            }
        }
    }

    override fun initViews() {
        setupToolbar(binding.optionalView, null)

        binding.progressContainer.visibility = View.VISIBLE
        binding.contentLayout.visibility = View.GONE

        viewModel.importM3u()
        binding.titleM3u.text = getString(R.string.downloading_file)
        observeViewModel()

        // Captured before the try so that every catch branch can report the failure.
        val loginEvent = viewModel.loginEvent
        val toastHelper = viewModel.toastHelper
        try {
            viewModel.m3uLoader.load(M3uLoadTask(viewModel))
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            ToastUtils.makeText(2000, 1, toastHelper.context, "Low Memory").show()
            loginEvent.value = false
        } catch (e: ProtocolException) {
            e.printStackTrace()
            toastHelper.showToast(R.string.something_went_wrong)
            loginEvent.value = false
        } catch (e: Exception) {
            e.printStackTrace()
            toastHelper.showToast(R.string.unable_load_file)
            loginEvent.value = false
        }
    }
}
