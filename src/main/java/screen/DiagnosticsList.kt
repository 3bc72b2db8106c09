package screen

import model.DiagnosticItem

// The rows the diagnostics screen shows: the logs or the diagnostic info, whichever it opened on.
class DiagnosticsList : androidx.lifecycle.ViewModel() {
    val items = ArrayList<DiagnosticItem>()
}
