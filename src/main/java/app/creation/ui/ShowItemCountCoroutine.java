package app.creation.ui;

import com.zoho.mail.task.features.creation.view.QuickCreationBottomSheetFragment;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that writes the assignee count into the sheet's title.
 */
public final class ShowItemCountCoroutine extends F7.i_2 implements L7.p {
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
        return ((ShowItemCountCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(y7.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        R0.h.F(obj);
        QuickCreationBottomSheetFragment fragment = this.fragment;
        StringBuilder sb2 = new StringBuilder();
        // The count is read from the fragment's assigneeList when this runs. For example, 2
        // assignees give "2 " followed by the resource text.
        sb2.append(this.fragment.assigneeList.size());
        sb2.append(' ');
        sb2.append(fragment.getResources().getString(2132017692));
        QuickCreationBottomSheetFragment.applyTitleState(fragment, sb2.toString());
        return y7.l_2.a;
    }
}
