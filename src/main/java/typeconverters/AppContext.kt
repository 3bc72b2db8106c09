/*
 * Converts a contact's email list to JSON text with Gson and back, so the list fits one text
 * column; both companion functions treat a null input as an empty list.
 */
package typeconverters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zoho.mail.task.features.datasync.data.ContactResponse

/** Room type converters: list columns are stored as JSON text. */
class AppContext {
    @JvmField val gson = Gson()

    companion object {
        @JvmStatic
        fun fromStringList(list: List<ContactResponse.Contact.Email>?): String = Gson().toJson(list ?: emptyList<ContactResponse.Contact.Email>())

        // The TypeToken keeps the element type that is erased at run time; JSON text "null" makes
        // fromJson return null, which also falls back to an empty list.
        @JvmStatic
        fun toStringList(value: String?): List<ContactResponse.Contact.Email> =
            if (value == null) emptyList()
            else Gson().fromJson(value, object : TypeToken<List<ContactResponse.Contact.Email>>() {}.type) ?: emptyList()
    }
}
