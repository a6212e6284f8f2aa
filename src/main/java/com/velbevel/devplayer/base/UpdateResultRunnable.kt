package com.velbevel.devplayer.base

import com.multi.extrem.R
import com.velbevel.devplayer.activities.AppUpdateActivity

/** Shows an update check's result: up to date when [isLatestVersion], else [serverVersion] is available. */
class UpdateResultRunnable(
    private val activity: AppUpdateActivity,
    private val isLatestVersion: Boolean,
    private val serverVersion: String,
) : Runnable {
    /**
     * Sets a view's text, so it has to run on the main thread.
     */
    override fun run() {
        activity.binding.textUpdateResult.text =
            if (isLatestVersion) activity.getString(R.string.latest_version)
            else activity.getString(R.string.new_version_available, serverVersion)
    }
}
