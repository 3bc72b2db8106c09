/*
 * Coroutine body that sets the fragment's assignee text to the size of a list given at
 * construction, a space, and a string resource. ShowItemCountCoroutine instead counts the
 * fragment's own assignee list. For example, two items give "2 " followed by the resource text.
 */
package app.creation.ui;

import com.zoho.mail.task.features.creation.view.QuickCreationBottomSheetFragment;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

public final class ShowSelectedCountCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final QuickCreationBottomSheetFragment fragment;
    public final ArrayList items;

    public ShowSelectedCountCoroutine(QuickCreationBottomSheetFragment fragment, ArrayList items, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The new instance shares the same list object, not a copy.
        return new ShowSelectedCountCoroutine(this.fragment, this.items, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowSelectedCountCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        QuickCreationBottomSheetFragment fragment = this.fragment;
        StringBuilder sb2 = new StringBuilder();
        // Counted when the body runs, so changes made to the shared list before then are included.
        sb2.append(this.items.size());
        sb2.append(' ');
        sb2.append(fragment.getResources().getString(2132017693));
        fragment.setAssigneeText(sb2.toString());
        return kotlin.Unit.INSTANCE;
    }
}
