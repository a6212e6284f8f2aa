package com.velbevel.devplayer.viewmodels

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.multi.extrem.R
import com.velbevel.devplayer.activities.AppActivity
import com.velbevel.devplayer.models.MultiUserDBModel
import database.StreamDatabase
import preferences.AppPreferences
import prefs.SessionPrefs
import utils.XtreamApi
import utils.showToast

/** The saved profiles, and making one of them the session. */
class MultiUserViewModel : ViewModel() {
    /**
     * Profiles are kept in the shared app database, not per profile.
     */
    private val database = StreamDatabase(AppActivity.getContext())

    val userList = MutableLiveData<ArrayList<MultiUserDBModel>>()
    val isLoadingLiveData = MutableLiveData<Boolean>()
    val isNextActivityLiveData = MutableLiveData<Boolean>()
    val isNextActivityM3uLiveData = MutableLiveData<Boolean>()
    val isProgressbarShow = MutableLiveData<Boolean>()
    val openMultiUser = MutableLiveData<Boolean>()
    val openImport = MutableLiveData<Boolean>()

    fun loadUsers() {
        userList.value = database.getUsers()
    }

    /**
     * Removes every profile with this name.
     */
    fun deleteProfile(name: String?) = database.deleteUser(name)

    /** Checks the profile with its panel, then makes it the session for a fresh import. */
    fun xtreamSelect(model: MultiUserDBModel, showAllSingleDialog: Boolean, fromProfileNext: Boolean) {
        isLoadingLiveData.value = true
        Thread {
            val accepted = try {
                // A request that throws counts as a rejected login.
                XtreamApi.login(model.p3 ?: "", model.p1 ?: "", model.p2 ?: "")
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            if (accepted) {
                // Runs on this background thread; select's commit finishes before the next screen
                // is signalled.
                select(model, "xtream code api")
                // The loading flag stays on when the login is accepted; it is only cleared when
                // the login fails.
                isNextActivityLiveData.postValue(true)
            } else {
                isLoadingLiveData.postValue(false)
                AppActivity.getContext().getString(R.string.login_failed).showToast()
            }
        }.start()
    }

    fun m3uSelect(model: MultiUserDBModel, showAllSingleDialog: Boolean) {
        // A playlist profile is selected with no panel check.
        select(model, "xtream code m3u")
        isNextActivityM3uLiveData.value = true
    }

    /**
     * A playlist profile (type "xtream code m3u"; user name and password are the playlist URL's, which the session
     * needs). Stored in the list ([isM3uStore]) it opens the profile list, else it becomes the session and its
     * import opens; [background] does the work off the main thread, with the progress dialog shown meanwhile.
     */
    fun savePlaylistProfile(model: MultiUserDBModel, background: Boolean, isM3uStore: Boolean) {
        isProgressbarShow.value = true
        model.type = "xtream code m3u"
        // The playlist URL's query gives the credentials: "...?username=a&password=b" sets p1 "a"
        // and p2 "b". A parameter that is missing sets null.
        Uri.parse(model.p3).let { model.p1 = it.getQueryParameter("username"); model.p2 = it.getQueryParameter("password") }
        val save = Runnable {
            // A stored profile only goes into the list and the session is left alone. Otherwise
            // the profile becomes the session without being stored.
            if (isM3uStore) database.addUser(model) else select(model, "xtream code m3u")
            isProgressbarShow.postValue(false)
            (if (isM3uStore) openMultiUser else openImport).postValue(true)
        }
        // Without [background] the work runs on the calling thread; postValue still delivers the
        // results.
        if (background) Thread(save).start() else save.run()
    }

    /** Stores the session and the login type, and clears the import flags so the next import starts over. */
    private fun select(model: MultiUserDBModel, loginType: String) {
        // The session is saved even when the app preferences are unavailable. In that case the
        // method returns with no login type written and no flags cleared.
        SessionPrefs.save(model.p3, model.p1, model.p2)
        val editor = AppPreferences.sharedPreferences?.edit() ?: return
        editor.putString("login_type", loginType)
        // Removing these status flags makes the next import fetch every list and the guide again.
        listOf("movieCategoryApiStatus", "movieDataApiStatus", "seriesCategoryApiStatus", "seriesDataApiStatus",
            "liveCategoryApiStatus", "liveDataApiStatus", "epg_api_status").forEach { editor.remove(it) }
        // commit writes synchronously, so the screen opened next reads the new values.
        editor.commit()
    }
}
