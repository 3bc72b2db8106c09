package app.taskdetail.actions

import androidx.lifecycle.viewModelScope
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel
import kotlinx.coroutines.launch
import obnolia.TaskRequestUrls

// Asks for the users who liked a task; ResponseCollector kind 5 puts them in likeList.
fun TaskDetailScreenViewModel.executeForLikes(groupId: String, entityId: String) {
    viewModelScope.launch {
        taskRepository.request(TaskRequestUrls.buildLikesUrl(groupId, entityId)).collect(ResponseCollector(this@executeForLikes, 5))
    }
}
