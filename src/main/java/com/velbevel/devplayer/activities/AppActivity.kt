/*
 * Holds the Application in a static lateinit field, set first in onCreate before both preference
 * stores initialize. Calling getInstance or getContext earlier throws
 * UninitializedPropertyAccessException.
 */
package com.velbevel.devplayer.activities

import android.app.Application
import android.content.Context
import dagger.hilt.android.HiltAndroidApp
import preferences.AppPreferences
import prefs.SessionPrefs

/** The Application: keeps the app-wide context, sets up the preference stores and Hilt's injection. */
@HiltAndroidApp(Application::class)
class AppActivity : Hilt_AppActivity() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppPreferences.init(this)
        SessionPrefs.init(this)
    }

    companion object {
        private lateinit var instance: AppActivity

        @JvmStatic
        fun getInstance(): AppActivity = instance

        /**
         * Returns the application context, not the instance itself.
         */
        @JvmStatic
        fun getContext(): Context = instance.applicationContext
    }
}
