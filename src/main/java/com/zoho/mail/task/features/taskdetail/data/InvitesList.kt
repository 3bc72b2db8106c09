/*
 * Holds two mutable, non-null string ids: invitedById and id.
 */
package com.zoho.mail.task.features.taskdetail.data

data class InvitesList(var invitedById: String, var id: String) {

}
