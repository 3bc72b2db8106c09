package app.settings.lambdas

import app.di.AppComponentImpl
import com.zoho.mail.task.ToDoApplication
import com.zoho.mail.task.core.database.ZohoTodoDataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Empties the app's database, the one the application component builds, when the user signs out.
object AppDatabaseBuilder {
    suspend fun reset(kind: Int) = withContext(Dispatchers.IO) {
        ((ToDoApplication.instance.generatedComponent() as AppComponentImpl).databaseProvider.get() as ZohoTodoDataBase).clearAllTables()
    }
}
