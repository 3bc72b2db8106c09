/*
 * Suspend lambda that, when run, writes the given contact's name into the fragment's assignee
 * label. create copies the captured fragment and contact into a fresh instance bound to the
 * supplied continuation. invoke runs that copy's invokeSuspend with Unit, so each launch gets its
 * own state object.
 */
package app.creation.ui;

import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts;
import com.zoho.mail.task.features.creation.view.WQuickCreationBottomSheetFragment;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

public final class ShowContactNameCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final WQuickCreationBottomSheetFragment fragment;
   public final OrgContacts contacts;

   public ShowContactNameCoroutine(WQuickCreationBottomSheetFragment fragment, OrgContacts contacts, Continuation continuation) {
      super(2, continuation);
      this.fragment = fragment;
      this.contacts = contacts;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new ShowContactNameCoroutine(this.fragment, this.contacts, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ShowContactNameCoroutine)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the lambda was resumed with a failure. The body has no suspension point, so it
      // finishes within this single call.
      kotlin.ResultKt.throwOnFailure(result);
      OrgContacts contacts = this.contacts;
      // A null contacts or a null name becomes the text "null", so setAssigneeLabel always receives
      // a non-null String.
      String name = String.valueOf(contacts != null ? contacts.getName() : null);
      this.fragment.setAssigneeLabel(name);
      return kotlin.Unit.INSTANCE;
   }
}
