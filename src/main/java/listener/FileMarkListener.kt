package listener

import com.github.angads25.filepicker.widget.OnCheckedChangeListener

/** Told when a file row's mark box is ticked or unticked: the library's OnCheckedChangeListener. */
interface FileMarkListener : OnCheckedChangeListener
