/*
 * Connects attachment screens to the attachment use cases by starting their suspend calls in
 * viewModelScope, so they are cancelled when the view model is cleared. Base URL fetches and
 * path-based uploads only start the use case and keep no result here. For comments,
 * onAttachmentResult reads a comment model from a fragment result, builds an add-comment or reply
 * URL and puts the ApiResult into commentAttachmentState. Uploads for existing tasks send the
 * upload flow to TaskFlowCollector, which posts attachmentState.
 */
package com.zoho.mail.task.features.common.attachments.viewmodel

import addattachment.AddAttachmentsUseCase
import android.app.Application
import android.os.Bundle
import com.zoho.mail.task.features.taskdetail.comments.data.CommentCreationModel
import obnolia.TaskRequestUrls
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.network.client.ApiResult
import com.zoho.mail.task.features.common.attachments.model.AttachmentModel
import androidx.lifecycle.viewModelScope
import attachmenturl.GetAttachmentBaseUrlUseCase
import com.zoho.mail.task.features.creation.data.FullCreationData
import kotlinx.coroutines.launch
import app.tasks.flow.TaskFlowCollector
import util.log

class AddAttachmentViewModel(
val addAttachmentsUseCase: AddAttachmentsUseCase,
val getAttachmentBaseUrlUseCase: GetAttachmentBaseUrlUseCase,
app: Application
) : AndroidViewModel(app) {

/**
 * Each public property exposes the same MutableLiveData object as its private partner.
 */
private val _uploadSuccessMessage = MutableLiveData<String>()
val uploadSuccessMessage : MutableLiveData<String> = _uploadSuccessMessage

private val _uploadFailureMessage = MutableLiveData<String>()
val uploadFailureMessage : MutableLiveData<String> = _uploadFailureMessage

private val _getAttachmentBaseUrlMessage = MutableLiveData<String>()
val getAttachmentBaseUrlMessage : MutableLiveData<String> = _getAttachmentBaseUrlMessage

private val _getAttachmentBaseUrlSuccessMessage = MutableLiveData<String>()
val getAttachmentBaseUrlSuccessMessage : MutableLiveData<String> = _getAttachmentBaseUrlSuccessMessage

private val _getAttachmentBaseUrlFailureMessage = MutableLiveData<String>()
val getAttachmentBaseUrlFailureMessage : MutableLiveData<String> = _getAttachmentBaseUrlFailureMessage

private val _attachmentState = MutableLiveData<String>()
/**
 * The use case's return value is not kept, so callers see only what the use case itself does.
 */
final fun getAttachmentBaseUrl(idValue: String, referenceId: String, referenceValue: String){
    "$idValue".log()
    viewModelScope.launch {
        getAttachmentBaseUrlUseCase(idValue, referenceId, referenceValue)
    }
}
private val TAG = "ATTACHMENTVIEWMODEL"
/**
 * One of three uploadAttachment overloads; Kotlin chooses among them by the number and types of
 * the arguments.
 */
final fun uploadAttachment(pathValue : String, fullCreationdata : FullCreationData){
    // Captured by the coroutine, which may replace the path
    var filePath = pathValue
    "$pathValue".log()
    viewModelScope.launch {
        addAttachmentsUseCase(filePath, fullCreationdata)
    }
}

val attachmentState = MutableLiveData<ApiResult<AttachmentModel>>()

// Attaches an uploaded temporary file to the task the URL names.
suspend fun uploadAttachment(url: String) = addAttachmentsUseCase.attach(url)

// The file picked in the add-attachment sheet, kept while its view is recreated.
val selectedUri = MutableLiveData<Uri?>()

// Runs the attachment removal request the URL names.
suspend fun removeAttachment(url: String) = addAttachmentsUseCase.attach(url)

/**
 * Star-projected because this field is not tied to one ApiResult payload type.
 */
val commentAttachmentState = MutableLiveData<ApiResult<*>>()

fun onAttachmentResult(result: Bundle, groupId: String, entityId: String) {
    // The comment key is checked first, then the reply key; if neither is present, nothing is
    // launched.
    val model = result.getParcelable<CommentCreationModel>("comment_attachment") ?: result.getParcelable("reply_comment_attachment") ?: return
    viewModelScope.launch {
        val parent = model.parentComment
        // With no parent, an add-comment URL is built with an empty string in place of fromState;
        // otherwise a reply URL carries fromState and the parent.
        val url = if (parent == null) TaskRequestUrls.buildAddCommentUrl(model.text, groupId, entityId, "", model.atMentionList)
        else TaskRequestUrls.buildAddReplyUrl(model.text, groupId, entityId, model.fromState, parent, model.atMentionList)
        // Setting value directly works here because viewModelScope runs on the main dispatcher.
        commentAttachmentState.value = addAttachmentsUseCase.attachUploaded(model.pathValue, url)
    }
}

// Uploads the picked file for a task that exists; TaskFlowCollector kind 3 posts attachmentState and adds the file to the task.
fun uploadAttachment(filePath: String, groupId: String, entityId: String) {
    viewModelScope.launch {
        // The flow is collected inside viewModelScope, so collection stops when the view model is
        // cleared.
        addAttachmentsUseCase.uploadTemporary(filePath).collect(TaskFlowCollector(this@AddAttachmentViewModel, groupId, entityId, 3))
    }
}
}
