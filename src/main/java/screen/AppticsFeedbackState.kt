package screen

import attachments.Attachment

// The feedback form's lists, kept by the activity across view model re-creation.
class AppticsFeedbackState : AppticsFeedbackAction {
    val accounts = ArrayList<String>()
    val guestAccounts = ArrayList<String>()
    var selectedIndex = -1
    val attachments = ArrayList<Attachment>()
}
