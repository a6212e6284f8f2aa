package ui

import android.app.Activity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.lifecycle.Observer
import com.multi.extrem.R
import com.velbevel.devplayer.activities.DashboardActivity
import preferences.AppPreferences
import utils.logout

// The dashboard's click dispatchers: [index] picks the control of [activity] they were set on.

/** 0: the app bar's menu button opens the drawer when it holds the menu, else the More tab. 1: the Series tab. */
class NavClickListener(private val activity: DashboardActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            // A fragment in llDrawer means the menu lives in the drawer. If binding.drawer is null
            // then, the click does nothing rather than falling back to More.
            0 -> if (activity.supportFragmentManager.findFragmentById(R.id.llDrawer) != null) {
                activity.binding.drawer?.openDrawer(GravityCompat.START)
            } else activity.showMoreContent()
            1 -> activity.showSeriesContent()
        }
    }
}

/** 0: the app bar's sort button picks the order of the stream lists. 1: the Live tab. */
class LiveClickListener(private val activity: DashboardActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                // Missing preferences count as order 0, the first entry of sort_orders.
                val current = AppPreferences.sharedPreferences?.getInt("sort_order", 0) ?: 0
                AlertDialog.Builder(activity).setTitle(R.string.sort)
                    .setSingleChoiceItems(R.array.sort_orders, current) { dialog, which ->
                        AppPreferences.sharedPreferences?.edit()?.putInt("sort_order", which)?.apply()
                        // The pick is saved and the dialog closed before the lists are redrawn, so
                        // updateContent reads the new order.
                        dialog.dismiss()
                        activity.updateContent()
                    }.show()
            }
            1 -> activity.showLiveContent()
        }
    }
}

/** 0: the VPN button, a service this app does not have (the button stays hidden). 1: the More tab. */
class MovieClickListener(private val activity: DashboardActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Index 0 deliberately does nothing.
        if (index == 1) activity.showMoreContent()
    }
}

/** 0: the Home tab. 1: the Playlist tab. */
class SeriesClickListener(private val activity: DashboardActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any index other than 0 opens Playlist.
        if (index == 0) activity.showHomeContent() else activity.showPlaylistContent()
    }
}

/** A screen started for a result came back with it: the dashboard shows its content anew. */
class ContentResultCallback(private val activity: DashboardActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // Only RESULT_OK refreshes; a cancelled screen leaves the content as it was.
        if (result.resultCode == Activity.RESULT_OK) activity.updateContent()
    }
}

/** The panel's answer about the session: a login it no longer accepts logs out. */
class LogObserver(private val activity: DashboardActivity) : Observer<Boolean> {
    override fun onChanged(accepted: Boolean) {
        // True keeps the session; only false logs out.
        if (!accepted) activity.logout()
    }
}
