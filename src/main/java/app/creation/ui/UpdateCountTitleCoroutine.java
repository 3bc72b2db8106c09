package app.creation.ui;

import com.zoho.mail.task.features.creation.view.WQuickCreationBottomSheetFragment;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that refreshes the selection count text on the fragment.
 */
public final class UpdateCountTitleCoroutine extends F7.i_2 implements L7.p {
   public final WQuickCreationBottomSheetFragment fragment;

   public UpdateCountTitleCoroutine(WQuickCreationBottomSheetFragment fragment, Continuation continuation) {
      super(2, continuation);
      this.fragment = fragment;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      // Builds a fresh instance on each start so every run gets its own continuation. value is
      // ignored.
      return new UpdateCountTitleCoroutine(this.fragment, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((UpdateCountTitleCoroutine)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(y7.l_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      R0.h.F(result);
      WQuickCreationBottomSheetFragment fragment = this.fragment;
      // For example, three selected items give "3 " followed by the resource string.
      String text = fragment.selectedItems.size() + " " + fragment.getResources().getString(2132017692);
      WQuickCreationBottomSheetFragment.showCountText(fragment, text);
      return y7.l_2.a;
   }
}
