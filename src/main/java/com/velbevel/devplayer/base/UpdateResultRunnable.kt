package com.velbevel.devplayer.base

import com.multi.extrem.R
import com.velbevel.devplayer.activities.AppUpdateActivity

/** Shows an update check's result: up to date when [fromBtnRefresh] (the check's "is latest"), else [serverVersion] is available. */
class UpdateResultRunnable(
    private val activity: AppUpdateActivity,
    private val fromBtnRefresh: Boolean,
    private val serverVersion: String,
) : Runnable {
    override fun run() {
        activity.binding.textUpdateResult.text =
            if (fromBtnRefresh) activity.getString(R.string.latest_version)
            else activity.getString(R.string.new_version_available, serverVersion)
    }
}
