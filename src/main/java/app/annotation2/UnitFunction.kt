package app.annotation2

/**
 * No-op function that does nothing.
 */
val UnitFunction: () -> Unit = {}
