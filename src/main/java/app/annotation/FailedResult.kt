/*
 * Submit result that carries the ErrorCode of a failed submission.
 */
package app.annotation

import com.zoho.quartz.core.exception.ErrorCode

data class FailedResult(val error : ErrorCode) : SubmitResult {
    override fun toString() = "Failed(error=$error)"
}
