/*
 * Callback for a tap on a group entry, passing its model.
 */
package com.zoho.mail.task.features.creation.data;

public interface GroupsMemberItemClickListener {

    void onGroupClicked(CreationGroupModel groupModel);
}
