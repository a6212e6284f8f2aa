package model

import com.github.angads25.filepicker.controller.DialogSelectionListener

/** Receives the picked paths: the library's DialogSelectionListener. */
fun interface FileListCallback : DialogSelectionListener
