/*
 * Round-trip tests of the app's Room database, built by the same component the program uses, with
 * every query run on one background thread through offMain. One test checks that replaceTasks
 * swaps only the tasks of one mode and that updateTaskStatus changes a single task. The other
 * writes a contact with an email list and reads it back equal.
 */
package app.database

import android.app.Application
import app.di.AppComponentImpl
import app.tasks.list.TasksList
import com.zoho.mail.task.core.database.ZohoTodoDataBase
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.datasync.data.ContactResponse
import dagger.hilt.android.internal.modules.ApplicationContextModule
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZohoTodoDataBaseTest {
    /** The database as the program's component builds it; Room refuses queries on the main thread. */
    private val database = AppComponentImpl(ApplicationContextModule(RuntimeEnvironment.getApplication())).databaseProvider.get() as ZohoTodoDataBase
    /**
     * One thread, so the calls inside a test run in order.
     */
    private val background = Executors.newSingleThreadExecutor()

    /**
     * get() blocks until block finishes and rethrows its failure wrapped in an ExecutionException,
     * so a failed assertion inside still fails the test.
     */
    private fun <T> offMain(block: () -> T): T = background.submit(Callable(block)).get()

    @After
    fun close() {
        // JUnit makes a new instance per test, so each test closes its own database and thread
        // here.
        database.close()
        background.shutdown()
    }

    @Test
    fun tasksOfOneModeAreReplacedAndTheirStatusChanged() = offMain {
        val dao = database.getTaskDao()
        dao.replaceTasks("today", listOf(TasksList("t1", "g1", "Call Ann", "0", "0", "Today", "1", mode = "today")))
        dao.insertTask(TasksList("t2", "g1", "Pay rent", "0", "0", "", "2", mode = "delayed"))
        // Replacing today again drops t1, while t2 of mode delayed stays.
        dao.replaceTasks("today", listOf(TasksList("t3", "g1", "Book hall", "1", "0", "Today", "0", mode = "today")))
        dao.updateTaskStatus("t2", "1")

        // Keyed by entityId so the assertions don't depend on row order.
        val tasks = dao.getTasks().associateBy { it.entityId }
        assertEquals(setOf("t2", "t3"), tasks.keys)
        assertEquals("Book hall", tasks.getValue("t3").taskTitle)
        assertEquals("1", tasks.getValue("t2").status)
        assertEquals("0", tasks.getValue("t3").status)
    }

    @Test
    fun contactWrittenIsReadBackWithItsEmails() = offMain {
        val dao = database.getOrgContactsDao()
        // The email list is part of the contact, so reading it back equal also requires that list
        // to survive storage.
        val contact = OrgContacts(
            "c1", "user", "5001", 1L, listOf(ContactResponse.Contact.Email("ann@example.com", true)), "Ann", null,
            "true", true, "Lee", "ann", "", "ann@example.com", 1, 2L, 3, 9L
        )
        dao.insertAllContacts(listOf(contact))

        assertFalse(dao.isEmptyContacts())
        assertEquals(contact, dao.getContact("5001"))
        // An unknown id gives null rather than an exception.
        assertNull(dao.getContact("5002"))
    }
}
