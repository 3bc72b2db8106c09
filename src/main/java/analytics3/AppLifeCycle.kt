package analytics3

/**
 * Receives app-wide lifecycle events as integer codes.
 */
interface AppLifeCycle {
    fun handleLifeCycle(event: Int)
}
