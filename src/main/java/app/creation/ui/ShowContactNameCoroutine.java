package app.creation.ui;

import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts;
import com.zoho.mail.task.features.creation.view.WQuickCreationBottomSheetFragment;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

public final class ShowContactNameCoroutine extends F7.i_2 implements L7.p {
   /**
    * Both fields are captured when the coroutine is created and read only in invokeSuspend.
    */
   public final WQuickCreationBottomSheetFragment fragment;
   public final OrgContacts contacts;

   public ShowContactNameCoroutine(WQuickCreationBottomSheetFragment fragment, OrgContacts contacts, Continuation continuation) {
      super(2, continuation);
      this.fragment = fragment;
      this.contacts = contacts;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      // Copies both captured fields into the new instance. value is ignored.
      return new ShowContactNameCoroutine(this.fragment, this.contacts, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ShowContactNameCoroutine)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(y7.l_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      R0.h.F(result);
      OrgContacts contacts = this.contacts;
      // A null contacts or a null name becomes the text "null", so showContactName always receives
      // a non-null String.
      String name = String.valueOf(contacts != null ? contacts.getName() : null);
      this.fragment.showContactName(name);
      return y7.l_2.a;
   }
}
