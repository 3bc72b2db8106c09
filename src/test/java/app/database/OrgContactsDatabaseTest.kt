package app.database

import android.app.Application
import androidx.room.Room
import com.zoho.mail.task.core.database.ZohoTodoDataBase
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.datasync.data.ContactResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrgContactsDatabaseTest {

    @Test
    fun contactWrittenIsReadBackWithItsEmails() {
        val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ZohoTodoDataBase::class.java)
            .allowMainThreadQueries().build()
        val dao = database.getOrgContactsDao()
        val contact = OrgContacts(
            "c1", "user", "5001", 1L, listOf(ContactResponse.Contact.Email("ann@example.com", true)), "Ann", null,
            "true", true, "Lee", "ann", "", "ann@example.com", 1, 2L, 3, 9L
        )
        dao.insertAllContacts(listOf(contact))

        assertFalse(dao.isEmptyContacts())
        assertEquals(contact, dao.getContact("5001"))
        assertNull(dao.getContact("5002"))
        database.close()
    }
}
