/*
 * Builds the display text of a notification and stores it back on the response object. The single
 * entry point first turns the sender list into a label, then maps the numeric notification type
 * onto a localized format string read from the application context. It fills that string with the
 * label and, depending on the type, the summary, member name, group name or status name. Two
 * consecutive when blocks handle the types, and if neither sets any text, the type number itself
 * becomes the content.
 */
package task.notification.text

import account.flows.AuthManager
import com.zoho.mail.task.ToDoApplication
import com.zoho.mail.task.features.notificationcenter.data.NotificationResponse

/**
 * Stateless singleton. Each call works only on the response passed in, the shared application
 * context and the current user.
 */
object NotificationTextBuilder {
    /**
     * Exposes buildContent as a static method to Java callers. It returns nothing, so callers read
     * the result afterwards from response.content.
     */
    @JvmStatic
    fun buildContent(response: NotificationResponse, orgContacts: List<*>) {
        // The sender count comes from nby, while the displayed name is read from the first entry
        // of nBy. A null nby counts as no senders.
        val strNby = response.nby ?: emptyList()
        // Stays empty when there are no senders, so the templates then receive an empty string
        // where a name would go.
        var nby: String? = ""

        if (strNby.isNotEmpty()) {
            try {
                // On an empty nBy list, first() throws before the assignment happens, and the
                // catch below leaves nby unchanged.
                nby = response.nBy?.first()?.name

                // With 5 senders the text reads "<first name> and 4 others ", including the
                // trailing space.
                if (strNby.size > 1) {
                    nby = String.format("%s %s %d %s ", nby, "and", strNby.size - 1, "others")
                }
            } catch (e: Exception) {
                // the name read so far is kept
            }

        }
        // Stays empty when no branch below matches; the fallback at the end handles that case.
        var content = ""
        // Pick the message template for the notification type
        when (response.ntype?.toInt()) {
            58 -> content = String.format(ToDoApplication.appContext.getString(2132018104), nby)
            301 -> content = String.format(ToDoApplication.appContext.getString(2132018166), nby)
            109 -> if (response.ntype?.toInt() == 109) {
                // Joins two resource strings into one format pattern that takes the sender, member
                // and project, in that order.
                val zftr = ToDoApplication.appContext.getString(2132018081) + ToDoApplication.appContext.getString(2132018083)
                // The member named in the response is preferred; otherwise the signed-in user's
                // display name fills that slot.
                val memberName = if (response.membername != null) response.membername.toString() else AuthManager.getCurrentUser()?.displayName.toString()
                // A missing group name becomes an empty string rather than being passed to the
                // formatter as null.
                val projectName = if (response.group?.name != null) response.group.name else ""
                content = String.format(zftr, nby.toString(), memberName, projectName)
            }

            51 -> {
                val zftr = ToDoApplication.appContext.getString(2132017157)
                val memberName = if (response.membername != null) response.membername.toString() else AuthManager.getCurrentUser()?.displayName.toString()
                val projectName = if (response.group?.name != null) response.group.name else ""
                content = String.format(zftr, nby, memberName, projectName)
            }

            50 -> {
                // Uses the same three-argument pattern as type 109, but with a different second
                // resource string appended.
                val zftr = ToDoApplication.appContext.getString(2132018081) + ToDoApplication.appContext.getString(2132018082)
                val memberName = if (response.membername != null) response.membername.toString() else AuthManager.getCurrentUser()?.displayName.toString()
                val projectName = if (response.group?.name != null) response.group.name else ""
                content = String.format(zftr, nby.toString(), memberName, projectName)
            }
            311 -> content = String.format(ToDoApplication.appContext.getString(2132018167), nby)
            307 -> content = String.format(ToDoApplication.appContext.getString(2132018163), nby)
            308 -> content = String.format(ToDoApplication.appContext.getString(2132018165), nby)
            309 -> content = String.format(ToDoApplication.appContext.getString(2132018164), nby)
            // Passes the status name as the second argument, after the sender label.
            313 -> content = String.format(ToDoApplication.appContext.getString(2132018170), nby, response.statusName)
            312 -> content = String.format(ToDoApplication.appContext.getString(2132018160), nby)
            308 -> content = String.format(ToDoApplication.appContext.getString(2132017159), nby)
            320 -> content = String.format(ToDoApplication.appContext.getString(2132018142), nby)
            62 -> content = String.format(ToDoApplication.appContext.getString(2132017152), nby)
            70 -> content = String.format(ToDoApplication.appContext.getString(2132017158), nby)
            49 -> content = String.format(ToDoApplication.appContext.getString(2132018109), nby, response.summary)
            305 -> content = String.format(ToDoApplication.appContext.getString(2132017160), nby)
            310 -> content = String.format(ToDoApplication.appContext.getString(2132018162), nby)
            319 -> content = String.format(ToDoApplication.appContext.getString(2132018153), nby)
            329 -> content = String.format(ToDoApplication.appContext.getString(2132018147), nby)
            31 -> content = String.format(ToDoApplication.appContext.getString(2132018098), nby, response.summary)
            36 -> content = String.format(ToDoApplication.appContext.getString(2132018119), nby, response.summary)
            42 -> content = String.format(ToDoApplication.appContext.getString(2132018155), nby, response.summary)
            306 -> content = String.format(ToDoApplication.appContext.getString(2132018087), nby, response.summary)
            117 -> content = String.format(ToDoApplication.appContext.getString(2132018079), nby, response.summary)
            105 -> {
                if (response.group?.id != null) {
                    // Compares the current user's id, rendered as text, with the group id. When
                    // they differ and the group name carries the groupName marker, the group is
                    // shown as the sender's personal task; for example, sender Ann gives "Ann's
                    // personal task". Otherwise the raw group name is used.
                    if ("${AuthManager.getCurrentUser()?.zuid}" != response.group.id) {
                        content = String.format(ToDoApplication.appContext.getString(2132018092), nby, if (response.group.name?.contains(" {ignore:groupName}  ") == true) "$nby's personal task" else response.group.name)
                    } else {
                        content = String.format(ToDoApplication.appContext.getString(2132018092), nby, response.group?.name)
                    }
                } else {
                    content = String.format(ToDoApplication.appContext.getString(2132018092), nby, response.group?.name)
                }
            }
            // The literal "Task" fills the second placeholder for this type.
            23 -> content = String.format(ToDoApplication.appContext.getString(2132018111), nby, "Task")
            25 -> content = String.format(ToDoApplication.appContext.getString(2132018114), nby)
            // Takes three arguments: the sender label, the group name, then the summary.
            45 -> content = String.format(ToDoApplication.appContext.getString(2132018115), nby, response.group?.name, response.summary)
            38 -> content = String.format(ToDoApplication.appContext.getString(2132018113), nby, response.summary)
            341 -> content = String.format(ToDoApplication.appContext.getString(2132018089), nby, response.summary)
            340 -> content = String.format(ToDoApplication.appContext.getString(2132018088), nby, response.summary)
        }

        // Types handled here replace the text chosen above
        when (response.ntype?.toInt()) {
            304 -> content = String.format(ToDoApplication.appContext.getString(2132018121), nby)
            318 -> content = String.format(ToDoApplication.appContext.getString(2132018152), nby)
            314 -> content = String.format(ToDoApplication.appContext.getString(2132018056), nby)
            315 -> content = String.format(ToDoApplication.appContext.getString(2132018058), nby)
            141 -> content = String.format(ToDoApplication.appContext.getString(2132018096), nby)
            29 -> {
                // Uses the first sender's name alone, not the "and N others" label, together with
                // the member name.
                content = String.format("<b style=color: #0000>%s</b> has invited <b style=color: #0000>%s</b> to view a task", response.nBy?.firstOrNull()?.name, response.membername)
            }
            // If formatting throws, the exception is swallowed and content stays empty, so the
            // type number is shown instead.
            107 -> try {
                content = String.format(ToDoApplication.appContext.getString(2132018100), nby, "Task")
            } catch (e: Exception) {
                e.message
            }
            // Only the summary is formatted here; no sender label appears.
            317 -> content = String.format(ToDoApplication.appContext.getString(2132018154), response.summary)
            108 -> try {
                content = String.format(ToDoApplication.appContext.getString(2132017156), nby, "Task")
            } catch (e: Exception) {
                e.message
            }
            334 -> try {
                content = String.format(ToDoApplication.appContext.getString(2132018156), nby, "Task")
            } catch (e: Exception) {
                e.message
            }
            336 -> try {
                content = String.format(ToDoApplication.appContext.getString(2132018151), nby, "Task")
            } catch (e: Exception) {
                e.message
            }
            335 -> try {
                content = String.format(ToDoApplication.appContext.getString(2132018150), nby, "Task")
            } catch (e: Exception) {
                e.message
            }
            303 -> content = String.format(ToDoApplication.appContext.getString(2132018161), nby)
            68 -> content = String.format(ToDoApplication.appContext.getString(2132018158), nby)
            67 -> content = String.format(ToDoApplication.appContext.getString(2132018126), nby)
            69 -> content = String.format(ToDoApplication.appContext.getString(2132018131), nby)
            328 -> content = String.format(ToDoApplication.appContext.getString(2132018126), nby, response.summary)
            64 -> content = String.format(ToDoApplication.appContext.getString(2132018124), nby, response.summary)
            // Both types share one template that is filled with the summary only.
            116, 115 -> content = String.format(ToDoApplication.appContext.getString(2132018141), response.summary)
            63 -> content = String.format(ToDoApplication.appContext.getString(2132018132), nby, response.summary)
        }

        // Writes the text onto the response itself. For example, an unlisted type 999 produces the
        // content "999".
        response.content = if (content.isEmpty()) "${response.ntype}" else content
    }
}
