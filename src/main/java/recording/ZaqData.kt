package recording

// The screen recorder's workspace, as the update config names it.
class ZaqData(val workspaceName: String, val deptName: String, val transformUrl: String)
