/*
 * Packs a recurrence value, a fixed creation flag and a due date for one navigation action into a
 * NavDirections object. The constructor fills the arguments map. getArguments turns the map into a
 * Bundle, picking Parcelable or Serializable storage for the recurrence object, and getActionId
 * names the action. The getters, equals, hashCode and toString read the same map, so equal
 * arguments give equal instances and equal hashes.
 */
package app.taskdetail.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.zoho.mail.task.R;
import com.zoho.mail.task.features.taskdetail.data.Tasks;

import java.io.Serializable;
import java.util.HashMap;

import androidx.navigation.NavDirections;

public final class RecurringBottomSheetAction implements NavDirections {
  public final HashMap arguments = new HashMap();

  /**
   * recurring may be null. creation has no parameter and starts as false. dueDate is boxed to a
   * Long in the map.
   */
  public RecurringBottomSheetAction(Tasks.Recurring recurring, long dueDate) {
    arguments.put("recurring", recurring);
    arguments.put("creation", false);
    arguments.put("dueDate", dueDate);
  }

  @Override
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("recurring")) {
      Tasks.Recurring recurring = (Tasks.Recurring) arguments.get("recurring");
      // The check runs on the declared class, not on the value. If Tasks.Recurring is Parcelable,
      // or the value is null, it goes through putParcelable, and a null becomes a null entry.
      // Otherwise a Serializable type goes through putSerializable, and any other type throws
      // UnsupportedOperationException when the Bundle is built, not at construction.
      if (Parcelable.class.isAssignableFrom(Tasks.Recurring.class) || recurring == null) {
        __result.putParcelable("recurring", Parcelable.class.cast(recurring));
      } else if (Serializable.class.isAssignableFrom(Tasks.Recurring.class)) {
        __result.putSerializable("recurring", Serializable.class.cast(recurring));
      } else {
        throw new UnsupportedOperationException(Tasks.Recurring.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("creation")) {
      boolean creation = (boolean) arguments.get("creation");
      __result.putBoolean("creation", creation);
    }
    if (arguments.containsKey("dueDate")) {
      // Unboxes the Long the constructor stored and writes it as a primitive long.
      long dueDate = (long) arguments.get("dueDate");
      __result.putLong("dueDate", dueDate);
    }
    return __result;
  }

  @Override
  public int getActionId() {
    return R.id.action_taskDetailFragment_to_recurringBottomSheetFragment;
  }

  @SuppressWarnings("unchecked")
  public Tasks.Recurring getRecurring() {
    return (Tasks.Recurring) arguments.get("recurring");
  }

  @SuppressWarnings("unchecked")
  public boolean getCreation() {
    return (boolean) arguments.get("creation");
  }

  @SuppressWarnings("unchecked")
  public long getDueDate() {
    return (long) arguments.get("dueDate");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    RecurringBottomSheetAction that = (RecurringBottomSheetAction) object;
    if (arguments.containsKey("recurring") != that.arguments.containsKey("recurring")) {
      return false;
    }
    if (getRecurring() != null ? !getRecurring().equals(that.getRecurring()) : that.getRecurring() != null) {
      return false;
    }
    if (arguments.containsKey("creation") != that.arguments.containsKey("creation")) {
      return false;
    }
    // Primitive fields are compared with != after unboxing, so no null handling is needed here.
    if (getCreation() != that.getCreation()) {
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
    result = 31 * result + (getCreation() ? 1 : 0);
    // Folds the 64-bit dueDate into an int by XOR-ing its high and low halves, as Long.hashCode
    // does. For dueDate = 4294967296 (1L << 32), the high half is 1 and the low half is 0, so this
    // term adds 1.
    result = 31 * result + (int) (getDueDate() ^ (getDueDate() >>> 32));
    result = 31 * result + R.id.action_taskDetailFragment_to_recurringBottomSheetFragment;
    return result;
  }

  @Override
  public String toString() {
    return "ActionTaskDetailFragmentToRecurringBottomSheetFragment(actionId="+ R.id.action_taskDetailFragment_to_recurringBottomSheetFragment +"){"
        + "recurring=" + getRecurring()
        + ", creation=" + getCreation()
        + ", dueDate=" + getDueDate()
        + "}";
  }
}
