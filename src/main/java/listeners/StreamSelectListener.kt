package listeners

import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel

/** A pick in a channel list: the stream, its category and the list it was picked from. */
interface StreamSelectListener {
    /**
     * stream and category may be null. isLongClick tells a long press from a plain tap.
     */
    fun onStreamSelected(stream: StreamDataModel?, category: CategoryModel?, list: ArrayList<StreamDataModel>, isLongClick: Boolean)
    fun onCancel()
}
