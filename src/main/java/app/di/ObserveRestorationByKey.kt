/*
 * Forwards every emission of restorations stored under one key into `sink`, with tag 4, until the
 * flow completes or the caller is cancelled.
 */
package app.di

import androidx.lifecycle.MutableLiveData
import restoration.RestorationDaoImpl
import com.zoho.mail.task.MainViewModel

class ObserveRestorationByKey(
    private val viewModel: MainViewModel,
    private val restoreKey: String,
    private val sink: MutableLiveData<Any?>,
) {
    suspend fun execute() {
        (viewModel.taskService as RestorationDaoImpl)
            .observeRestorationByKey(restoreKey)
            .collect(LiveDataFlowCollector(sink, 4))
    }
}
