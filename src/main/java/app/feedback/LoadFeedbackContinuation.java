/*
 * Continuation object for FeedbackRepository.loadFeedback. It keeps a saved state object, a
 * feedback, the resume value and a step label, and when resumed it calls loadFeedback again with
 * itself.
 */
package app.feedback;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadFeedbackContinuation extends ContinuationImpl {
    // Values kept across suspension points of loadFeedback.
    public Object savedState;
    public FeedbackEntity feedback;
    public Object value;
    public int label;
    public final FeedbackRepository repository;

    public LoadFeedbackContinuation(FeedbackRepository feedbackRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = feedbackRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // In Kotlin's coroutine scheme, the set sign bit tells loadFeedback that it is resuming
        // this continuation rather than starting fresh.
        this.label |= Integer.MIN_VALUE;
        return this.repository.loadFeedback(0, this);
    }
}
