/*
 * Continuation object for the static FeedbackRepository.saveFeedback, which takes the repository
 * as its first argument. It keeps two strings, two values, the result and a step label across
 * suspensions.
 */
package app.feedback;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveFeedbackContinuation extends ContinuationImpl {
    // Values kept across suspension points of saveFeedback.
    public Object savedState;
    public String savedText;
    public String savedDetail;
    public Object savedValue;
    public Object result;
    public int label;
    public final FeedbackRepository repository;

    public SaveFeedbackContinuation(FeedbackRepository feedbackRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = feedbackRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resume in Kotlin's coroutine scheme, and saveFeedback is re-entered
        // with this object as its last argument.
        this.label |= Integer.MIN_VALUE;
        return FeedbackRepository.saveFeedback(this.repository, null, null, null, null, this);
    }
}
