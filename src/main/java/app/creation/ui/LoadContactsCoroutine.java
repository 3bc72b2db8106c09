/*
 * Coroutine body that passes the stored item list to the fragment's main view model through
 * assignTaskToMembers, along with the IO dispatcher and a QuickCreationCallback2 built from the
 * fragment and 0. create and invoke build a new instance on each start, and that instance runs
 * straight through with no suspension of its own.
 */
package app.creation.ui;

import com.zoho.mail.task.features.creation.view.QuickCreationBottomSheetFragment;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public final class LoadContactsCoroutine extends F7.i_2 implements L7.p {
    public final QuickCreationBottomSheetFragment fragment;
    public final ArrayList items;

    public LoadContactsCoroutine(QuickCreationBottomSheetFragment fragment, ArrayList items, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets a new instance that shares the same fragment and the same list object.
        return new LoadContactsCoroutine(this.fragment, this.items, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadContactsCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(y7.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        R0.h.F(obj);
        // The list reference is passed as it stands; it is not copied here.
        this.fragment.getMainViewModel().assignTaskToMembers(this.items, Dispatchers.getIO(), new QuickCreationCallback2(this.fragment, 0));
        return y7.l_2.a;
    }
}
