/*
 * Submit result for a successful submission, holding the feedback link as a string.
 */
package app.annotation

data class SuccessResult(val feedbackLink : String) : SubmitResult {
    override fun toString() = "Success(feedbackLink=$feedbackLink)"
}
