package app.home

import com.github.angads25.filepicker.controller.NotifyItemChecked

/** Told after a file is marked or unmarked: the library's NotifyItemChecked. */
fun interface ResourceColorProvider : NotifyItemChecked
