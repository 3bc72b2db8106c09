package W4

import analytics3.AppLifeCycle
import app.session.SessionTracker

// The analytics module's session tracking: a session starts with the app's (event 1) and is handed
// to the module when it ends (event 2).
class AppLifeCycleObserver(val sessionTracker: SessionTracker) : AppLifeCycle {
    override fun handleLifeCycle(event: Int) {
        when (event) {
            1 -> sessionTracker.startSession()
            2 -> sessionTracker.endSession()
        }
    }
}
