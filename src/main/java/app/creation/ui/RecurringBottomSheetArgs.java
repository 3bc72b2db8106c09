/*
 * Builds the directions for one navigation action. The constructor stores a recurrence value, a
 * due date and a creation flag fixed at true. getArguments turns these into a Bundle, storing the
 * recurrence as Parcelable or Serializable according to its declared class. The getters read the
 * same name-keyed map, and equals, hashCode and toString are built on them.
 */
package app.creation.ui;

import androidx.navigation.NavDirections;
import android.os.Bundle;
import android.os.Parcelable;

import com.zoho.mail.task.features.taskdetail.data.Tasks;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The action that connects this destination to another one.
 */
public final class RecurringBottomSheetArgs implements NavDirections {
  public final HashMap arguments = new HashMap();

  /**
   * recurring is not null-checked and may be stored as null. dueDate is autoboxed to a Long, which
   * getDueDate later unboxes.
   */
  public RecurringBottomSheetArgs(Tasks.Recurring recurring, long dueDate) {
    this.arguments.put("recurring", recurring);
    this.arguments.put("creation", true);
    this.arguments.put("dueDate", dueDate);
  }

  @Override
  @SuppressWarnings("unchecked")
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("recurring")) {
      Tasks.Recurring recurring = (Tasks.Recurring) arguments.get("recurring");
      // The branch depends on the declared class, not the value, so it is the same on every call.
      // A null value always takes the first branch and goes in as a null Parcelable entry.
      if (Parcelable.class.isAssignableFrom(Tasks.Recurring.class) || recurring == null) {
        __result.putParcelable("recurring", Parcelable.class.cast(recurring));
      } else if (Serializable.class.isAssignableFrom(Tasks.Recurring.class)) {
        __result.putSerializable("recurring", Serializable.class.cast(recurring));
      } else {
        // Thrown when getArguments runs, not at construction, if the class is neither Parcelable
        // nor Serializable and the value is non-null.
        throw new UnsupportedOperationException(Tasks.Recurring.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("creation")) {
      boolean creation = (boolean) arguments.get("creation");
      __result.putBoolean("creation", creation);
    }
    if (arguments.containsKey("dueDate")) {
      // The cast to long works because the constructor's long parameter was boxed to a Long. If
      // the key were removed, unboxing would throw NullPointerException.
      long dueDate = (long) arguments.get("dueDate");
      __result.putLong("dueDate", dueDate);
    }
    return __result;
  }

  @Override
  public int getActionId() {
    return 2131361902;
  }

  @SuppressWarnings("unchecked")
  public boolean isCreation() {
    return (boolean) arguments.get("creation");
  }

  @SuppressWarnings("unchecked")
  public long getDueDate() {
    return (long) arguments.get("dueDate");
  }

  @SuppressWarnings({"unchecked","deprecation"})
  public Tasks.Recurring getRecurring() {
    return (Tasks.Recurring) arguments.get("recurring");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    app.creation.ui.RecurringBottomSheetArgs that = (app.creation.ui.RecurringBottomSheetArgs) object;
    if (arguments.containsKey("recurring") != that.arguments.containsKey("recurring")) {
      return false;
    }
    if (getRecurring() != null ? !getRecurring().equals(that.getRecurring()) : that.getRecurring() != null) {
      return false;
    }
    if (arguments.containsKey("creation") != that.arguments.containsKey("creation")) {
      return false;
    }
    if (isCreation() != that.isCreation()) {
      return false;
    }
    if (arguments.containsKey("dueDate") != that.arguments.containsKey("dueDate")) {
      return false;
    }
    if (getDueDate() != that.getDueDate()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getRecurring() != null ? getRecurring().hashCode() : 0);
    result = 31 * result + (isCreation() ? 1 : 0);
    // Folds the 64-bit date into 32 bits by XOR-ing its halves. For dueDate 4294967296 (2^32) the
    // halves are 1 and 0, giving 1.
    result = 31 * result + (int) (getDueDate() ^ (getDueDate() >>> 32));
    // getActionId() is constant per class, so adding it keeps equal objects at equal hashes.
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    return "ActionFullCreationScreenToRecurringBottomSheetFragment(actionId=" + getActionId() + "){"
        + "recurring=" + getRecurring()
        + ", creation=" + isCreation()
        + ", dueDate=" + getDueDate()
        + "}";
  }
}
