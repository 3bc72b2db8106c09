/*
 * Supplies navigation directions carrying only a fixed action id and no arguments.
 */
package app.creation.ui;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public abstract class QuickCreationActions {
   public static NavDirections toTaskList() {
      return new ActionOnlyNavDirections(2131361940);
   }
}
