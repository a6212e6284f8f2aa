package u3

/** Told what an external player answered. */
interface PlayerCallback {
    /**
     * Either value may be null when the player sends none.
     */
    fun onPlayerResult(action: String?, data: String?)
}
