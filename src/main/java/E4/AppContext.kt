package E4

import android.content.Context
import com.zoho.mail.task.ToDoApplication

/** The application's context for code that has none of its own. */
object AppContext {
    @JvmStatic
    fun currentContext(): Context = ToDoApplication.appContext
}
