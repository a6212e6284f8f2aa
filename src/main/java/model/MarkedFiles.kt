package model

import com.github.angads25.filepicker.model.MarkedItemList

/** The files ticked in the picker, kept by path in the library's MarkedItemList. */
class MarkedFiles {
    fun containsKey(path: String): Boolean = MarkedItemList.hasItem(path)

    fun add(item: FileItem) = MarkedItemList.addSelectedItem(item)

    fun remove(path: String) = MarkedItemList.removeSelectedItem(path)

    companion object {
        @JvmField
        val files = MarkedFiles()
    }
}
