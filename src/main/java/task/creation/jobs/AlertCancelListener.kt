package task.creation.jobs

// One weekday toggle of the weekly recurrence: its WRD code (1 Sunday to 7 Saturday), label and state.
data class AlertCancelListener(val id: Int, val name: String, var checked: Boolean)
