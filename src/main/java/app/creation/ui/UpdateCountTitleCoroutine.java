/*
 * Suspend lambda that sets the fragment's assignee label to the number of assignees followed by a
 * string resource. create and invoke rebuild it for the given continuation and then run it with
 * Unit.
 */
package app.creation.ui;

import com.zoho.mail.task.features.creation.view.WQuickCreationBottomSheetFragment;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

public final class UpdateCountTitleCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final WQuickCreationBottomSheetFragment fragment;

   public UpdateCountTitleCoroutine(WQuickCreationBottomSheetFragment fragment, Continuation continuation) {
      super(2, continuation);
      this.fragment = fragment;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new UpdateCountTitleCoroutine(this.fragment, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((UpdateCountTitleCoroutine)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.ResultKt.throwOnFailure(result);
      WQuickCreationBottomSheetFragment fragment = this.fragment;
      // The count is read when the body runs, not at launch. With three assignees the text is "3 "
      // followed by the string looked up by that resource id.
      String text = fragment.getAssignees().size() + " " + fragment.getResources().getString(2132017692);
      fragment.setAssigneeLabel(text);
      return kotlin.Unit.INSTANCE;
   }
}
