package app.creation.ui;

public abstract class QuickCreationActions {
   /**
    * Returns a new action object on every call, always with the same id.
    */
   public static x0.a_2 navigationAction() {
      return new x0.a_2(2131361940);
   }
}
