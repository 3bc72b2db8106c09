package task.creation.jobs

// One recurrence type in the sheet's header list: its label, whether it is chosen, and its RPT (1 daily to 4 yearly).
data class ActionResultCollector(val name: String, var checked: Boolean, val id: Int)
