/*
 * Coroutine body that sets the fragment's assignee text to the size of the fragment's own assignee
 * list, a space, and a string resource. For example, three assignees give "3 " followed by that
 * resource text.
 */
package app.creation.ui;

import com.zoho.mail.task.features.creation.view.QuickCreationBottomSheetFragment;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

public final class ShowItemCountCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final QuickCreationBottomSheetFragment fragment;

    public ShowItemCountCoroutine(QuickCreationBottomSheetFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowItemCountCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowItemCountCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        QuickCreationBottomSheetFragment fragment = this.fragment;
        StringBuilder sb2 = new StringBuilder();
        // The size is read when the body runs, not when the coroutine is built, so it reflects the
        // list at that moment.
        sb2.append(this.fragment.getAssigneeList().size());
        sb2.append(' ');
        // This resource id differs from the one ShowSelectedCountCoroutine uses for its count.
        sb2.append(fragment.getResources().getString(2132017692));
        fragment.setAssigneeText(sb2.toString());
        return kotlin.Unit.INSTANCE;
    }
}
