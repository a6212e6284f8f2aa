package listeners

/** Told when shown content changed and should be read again. */
fun interface RefreshListener {
    /**
     * A fun interface, so a Kotlin lambda can be passed wherever one is wanted.
     */
    fun onRefresh()
}
