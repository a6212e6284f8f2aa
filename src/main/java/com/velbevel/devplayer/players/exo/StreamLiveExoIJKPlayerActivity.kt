package com.velbevel.devplayer.players.exo

import com.velbevel.devplayer.activities.PlayerActivity

/** The live player, which LiveCategoryDialog refreshes after a channel switch: the one player screen. */
typealias StreamLiveExoIJKPlayerActivity = PlayerActivity
