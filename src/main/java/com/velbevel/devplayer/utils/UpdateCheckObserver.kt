package com.velbevel.devplayer.utils

import android.view.View
import com.multi.extrem.R
import com.velbevel.devplayer.activities.AppUpdateActivity
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import utils.AppVersionUtils

/** Reports the server's version to the update screen; a failed check says so and stops the progress bar. */
class UpdateCheckObserver(private val activity: AppUpdateActivity) : Observer<String> {
    override fun onSubscribe(d: Disposable) {}

    /**
     * A server version equal to the installed one counts as latest.
     */
    override fun onNext(version: String) = activity.showUpdateResult(version, !AppVersionUtils.isNewer(version))

    /**
     * Every failure lands here, including an unset address, a timeout or a reply that isn't JSON.
     */
    override fun onError(e: Throwable) {
        activity.binding.textUpdateResult.text = activity.getString(R.string.something_went_wrong)
        activity.binding.progressBar.visibility = View.GONE
    }

    override fun onComplete() {}
}
