package com.velbevel.devplayer.players.exo

import androidx.appcompat.app.AppCompatActivity
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel

/**
 * Base of the player screen. What plays is shared with the dialogs over it: the current stream, its category, the
 * list it came from (the next item, the channels to switch to) and the live categories.
 */
abstract class BasePlayerActivity : AppCompatActivity() {
    /**
     * Static, so the dialogs read the same values as the screen. They stay until replaced, even
     * after the screen closes.
     */
    companion object {
        var categoryList = ArrayList<CategoryModel>()
        var streamList = ArrayList<StreamDataModel>()
        private var currentStream: StreamDataModel? = null
        private var currentCategory: CategoryModel? = null

        fun getCurrentStream(): StreamDataModel? = currentStream

        fun setCurrentStream(stream: StreamDataModel?) {
            currentStream = stream
        }

        fun getCurrentCategory(): CategoryModel? = currentCategory

        /**
         * Unlike the current stream, the category can't be cleared back to null.
         */
        fun setCurrentCategory(category: CategoryModel) {
            currentCategory = category
        }
    }
}
