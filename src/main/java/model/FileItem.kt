package model

import com.github.angads25.filepicker.model.FileListItem

/**
 * One row of the file picker: the library's FileListItem, whose values the adapter reads as these
 * fields. lastModified is in milliseconds since the epoch.
 */
class FileItem(
    @JvmField val path: String,
    @JvmField val folder: Boolean,
    @JvmField val name: String,
    @JvmField val lastModified: Long
) : FileListItem() {
    /**
     * Copies the fields into the library's own fields, which are the ones the picker reads.
     */
    init {
        location = path
        isDirectory = folder
        filename = name
        time = lastModified
    }
}
