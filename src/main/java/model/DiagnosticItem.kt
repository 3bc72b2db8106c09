package model

// One row of the feedback diagnostics list: a category heading or one entry under it.
data class DiagnosticItem(val key: String, val isCategory: Boolean)
