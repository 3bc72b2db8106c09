package detail

// Marks the task detail screen as the host of its date, status and assignee pickers.
interface TaskDetailPickers
