package l0

/** The player's gesture detector (volume and brightness swipes, taps): androidx's GestureDetectorCompat. */
typealias AudioFocusHelper = androidx.core.view.GestureDetectorCompat
