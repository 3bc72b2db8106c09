/*
 * Pushes each emitted list of groups into the supplied MutableLiveData, replacing the previous
 * value so its observers see every new list.
 */
package com.zoho.mail.task.features.datasync.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zoho.mail.task.features.datasync.data.Group
import kotlinx.coroutines.flow.FlowCollector

class AllGroupsCollector(
    private val allGroups: MutableLiveData<Any>
) : FlowCollector<List<Group>> {
    override suspend fun emit(groups: List<Group>) {
        allGroups.value = groups
    }
}
