/*
 * Continuation object for FeedbackRepository.processAttachments. It holds an owner, the current
 * feedback, an attachment iterator and the current attachment, and when resumed it stores the
 * result and re-enters processAttachments with itself.
 */
package app.feedback;

import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessAttachmentsContinuation extends ContinuationImpl {
    // Values kept across suspension points of processAttachments.
    public FeedbackRepository owner;
    public FeedbackEntity feedback;
    public Iterator iterator;
    public AttachmentEntity attachment;
    public Object result;
    public int label;
    public final FeedbackRepository repository;

    public ProcessAttachmentsContinuation(FeedbackRepository feedbackRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = feedbackRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is Kotlin's coroutine signal that processAttachments is being resumed with
        // this object instead of being called fresh.
        this.label |= Integer.MIN_VALUE;
        return this.repository.processAttachments(null, this);
    }
}
