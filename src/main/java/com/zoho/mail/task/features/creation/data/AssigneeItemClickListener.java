/*
 * Callback through which a contact list reports an assignee being tapped or removed.
 */
package com.zoho.mail.task.features.creation.data;

import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts;

public interface AssigneeItemClickListener {
    void onAssigneeRemoved(OrgContacts contactList);

    void onAssigneeClicked(OrgContacts contactList);

}
