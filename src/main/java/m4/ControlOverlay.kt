package m4

/** Told when the player's controls show (View.VISIBLE) or hide (View.GONE). */
fun interface ControlOverlay {
    /**
     * Called on each change with the new state as a View visibility constant.
     */
    fun onVisibilityChanged(visibility: Int)
}
