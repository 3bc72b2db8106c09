package com.zoho.mail.task.features.common.attachments.viewmodel

import addattachment.AddAttachmentsUseCase
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.F_2
import androidx.lifecycle.viewModelScope
import attachmenturl.GetAttachmentBaseUrlUseCase
import com.zoho.mail.task.features.creation.data.FullCreationData
import kotlinx.coroutines.launch
import util.log

class AddAttachmentViewModel(
val addAttachmentsUseCase: AddAttachmentsUseCase,
val getAttachmentBaseUrlUseCase: GetAttachmentBaseUrlUseCase,
app: Application
) : AndroidViewModel(app) {

/**
 * Each private field is paired with a public read-only handle of the same type.
 */
private val _uploadSuccessMessage = F_2<String>()
val uploadSuccessMessage : F_2<String> = _uploadSuccessMessage

private val _uploadFailureMessage = F_2<String>()
val uploadFailureMessage : F_2<String> = _uploadFailureMessage

private val _getAttachmentBaseUrlMessage = F_2<String>()
val getAttachmentBaseUrlMessage : F_2<String> = _getAttachmentBaseUrlMessage

private val _getAttachmentBaseUrlSuccessMessage = F_2<String>()
val getAttachmentBaseUrlSuccessMessage : F_2<String> = _getAttachmentBaseUrlSuccessMessage

private val _getAttachmentBaseUrlFailureMessage = F_2<String>()
val getAttachmentBaseUrlFailureMessage : F_2<String> = _getAttachmentBaseUrlFailureMessage

private val _attachmentState = F_2<String>()
/**
 * Runs in viewModelScope, so it is cancelled if the ViewModel is cleared. The caller gets nothing
 * back.
 */
final fun getAttachmentBaseUrl(idValue: String, referenceId: String, referenceValue: String){
    "$idValue".log()
    viewModelScope.launch {
        getAttachmentBaseUrlUseCase(idValue, referenceId, referenceValue)
    }
}
private val TAG = "ATTACHMENTVIEWMODEL"
/**
 * The upload is launched without waiting, and it stops if the ViewModel is cleared before it
 * finishes.
 */
final fun uploadAttachment(pathValue : String, fullCreationdata : FullCreationData){
    // Captured by the coroutine, which may replace the path
    var filePath = pathValue
    "$pathValue".log()
    viewModelScope.launch {
        addAttachmentsUseCase(filePath, fullCreationdata)
    }
}

}
