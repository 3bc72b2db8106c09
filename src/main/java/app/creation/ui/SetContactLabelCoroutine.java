/*
 * Coroutine body that writes a contact's name into the fragment's assignee text. invoke builds a
 * new instance bound to the same fragment and contact and runs it at once with Unit. The body has
 * no suspension points, so it finishes in a single call.
 */
package app.creation.ui;

import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts;
import com.zoho.mail.task.features.creation.view.QuickCreationBottomSheetFragment;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

public final class SetContactLabelCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final OrgContacts contact;
    public final QuickCreationBottomSheetFragment fragment;

    public SetContactLabelCoroutine(QuickCreationBottomSheetFragment fragment, OrgContacts orgContacts,
            Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.contact = orgContacts;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SetContactLabelCoroutine(this.fragment, this.contact, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SetContactLabelCoroutine) create(
                (CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if resumed with a failure result, before the fragment is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        OrgContacts orgContacts = this.contact;
        QuickCreationBottomSheetFragment quickCreationBottomSheetFragment = this.fragment;
        // String.valueOf turns a null contact or a null name into the literal text "null" rather
        // than an empty label.
        quickCreationBottomSheetFragment.setAssigneeText(String.valueOf(orgContacts != null ? orgContacts.getName() : null));
        return kotlin.Unit.INSTANCE;
    }
}
