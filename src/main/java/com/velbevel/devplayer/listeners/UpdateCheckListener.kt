package com.velbevel.devplayer.listeners

/** Gets the result of an update check: the server's [version], and whether the installed one is that or later. */
interface UpdateCheckListener {
    /**
     * isLatestVersion is false only when the server's version is newer.
     */
    fun showUpdateResult(version: String, isLatestVersion: Boolean)
}
