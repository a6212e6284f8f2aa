package z3

/** The player controls' buttons, each handled by the player view. */
interface PlaybackCallbacks {
    fun onInfoClick()
    fun onNextClick()
    fun onLockClick()
    fun onMenuClick()
    fun onPreviousClick()
    fun onPipClick()
    fun onSeekClick()
    fun onSpeedClick()
    fun onRotateClick()
}

/** The "go to" dialog's answer: the position in milliseconds. */
interface SeekCallback {
    fun onSeek(seekToDuration: Long)
}

/** The speed dialog's answer. */
interface SpeedCallback {
    /**
     * The flag and the speed arrive in one call, so a listener always gets both together.
     */
    fun onSpeedChanged(speedChecked: Boolean, speed: Float)
}
