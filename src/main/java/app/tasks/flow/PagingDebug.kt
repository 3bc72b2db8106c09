package app.tasks.flow

// The mark a running fold holds before its first value, so a null first value still counts.
object PagingDebug {
    @JvmField
    val NO_VALUE = Any()
}
