package com.velbevel.devplayer.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.multi.extrem.R
import com.velbevel.devplayer.activities.AppActivity
import com.velbevel.devplayer.models.MultiUserDBModel
import database.StreamDatabase
import prefs.SessionPrefs
import utils.XtreamApi

/** The Xtream Codes login form: [multiUserModel] is two-way bound to its name, user and password fields. */
class LogViewModel : ViewModel() {
    /**
     * Exposed as a plain field, so Java code and the binding read and write it directly, with no
     * getter or setter.
     */
    @JvmField
    var multiUserModel: MultiUserDBModel? = null

    val isLoading = MutableLiveData<Boolean>()
    val errorEvent = MutableLiveData<Int>()
    val loginEvent = MutableLiveData<Boolean>()

    /** Whether the panel still accepts the session's login (Xtream Codes sessions only). */
    val loginValid = MutableLiveData<Boolean>()

    /** Asks the panel whether the session's user may still log in; a failed request tells nothing. */
    fun checkLogin(showLoading: Boolean) {
        // Only Xtream Codes sessions have a panel login to check; any other session returns before
        // the loading flag is touched.
        if (!utils.isXtreamCode) return
        if (showLoading) isLoading.value = true
        val session = SessionPrefs.sharedPreferences ?: return
        Thread {
            try {
                // Runs on a background thread, so the result must be posted, not set.
                loginValid.postValue(
                    XtreamApi.login(session.getString("url", "") ?: "", session.getString("username", "") ?: "", session.getString("password", "") ?: "")
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The spinner is cleared whether the request succeeded or threw.
            if (showLoading) isLoading.postValue(false)
        }.start()
    }

    /** Checks the login with the panel; an accepted one is saved as a profile and becomes the session. */
    fun login(model: MultiUserDBModel) {
        isLoading.value = true
        Thread {
            // A null error means the panel accepted the login; otherwise it holds the message to
            // show.
            val error = try {
                if (XtreamApi.login(model.p3 ?: "", model.p1 ?: "", model.p2 ?: "")) {
                    // The type is set before addUser, so the stored profile carries it.
                    model.type = "xtream code api"
                    StreamDatabase(AppActivity.getContext()).addUser(model)
                    // The same order as the login call: p3 is the panel URL, p1 the user name, p2
                    // the password.
                    SessionPrefs.save(model.p3, model.p1, model.p2)
                    null
                } else R.string.login_failed
            } catch (e: Exception) {
                e.printStackTrace()
                R.string.something_went_wrong
            }
            // The spinner is cleared before the result is posted, on success and on failure.
            isLoading.postValue(false)
            if (error == null) loginEvent.postValue(true) else errorEvent.postValue(error)
        }.start()
    }
}
