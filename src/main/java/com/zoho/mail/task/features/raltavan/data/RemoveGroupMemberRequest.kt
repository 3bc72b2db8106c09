/*
 * Holds a mutable list of Long member IDs to remove from a group.
 */
package com.zoho.mail.task.features.raltavan.data

import java.util.ArrayList

data class RemoveGroupMemberRequest(
    var removeMembers:ArrayList<Long>,

)
