package com.velbevel.devplayer.models

/** A saved external player: the app's name and its package. */
data class ExternalPlayerModel(val name: String, val packName: String)
