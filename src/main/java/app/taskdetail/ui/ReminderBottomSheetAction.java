/*
 * Packs a reminder, a recurrence value, an overdue-reminder value and an alert flag for one
 * navigation action into a NavDirections object. The constructor stores the four values in the
 * arguments map. getArguments writes each object with putParcelable or putSerializable depending
 * on its declared type and writes the flag as a boolean, and getActionId names the action. The
 * getters, equals, hashCode and toString all read the same map, so instances with equal values
 * compare equal and hash alike.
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

public final class ReminderBottomSheetAction implements NavDirections {
  public final HashMap arguments = new HashMap();

  /**
   * All four values are stored exactly as passed. The three object arguments may be null, and
   * showAlert is boxed into the map.
   */
  public ReminderBottomSheetAction(Tasks.Reminder taskObject,
      Tasks.Recurring recurring, Tasks.OverDueReminder overDueNotification,
      boolean showAlert) {
    arguments.put("taskObject", taskObject);
    arguments.put("recurring", recurring);
    arguments.put("overDueNotification", overDueNotification);
    arguments.put("showAlert", showAlert);
  }

  @Override
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("taskObject")) {
      Tasks.Reminder taskObject = (Tasks.Reminder) arguments.get("taskObject");
      // For this and each object argument below, the choice depends on the declared class. A
      // Parcelable type or a null value goes through putParcelable, and a Serializable type
      // through putSerializable. Any other type throws UnsupportedOperationException only when
      // getArguments runs, not when the instance is built.
      if (Parcelable.class.isAssignableFrom(Tasks.Reminder.class) || taskObject == null) {
        __result.putParcelable("taskObject", Parcelable.class.cast(taskObject));
      } else if (Serializable.class.isAssignableFrom(Tasks.Reminder.class)) {
        __result.putSerializable("taskObject", Serializable.class.cast(taskObject));
      } else {
        throw new UnsupportedOperationException(Tasks.Reminder.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("recurring")) {
      Tasks.Recurring recurring = (Tasks.Recurring) arguments.get("recurring");
      if (Parcelable.class.isAssignableFrom(Tasks.Recurring.class) || recurring == null) {
        __result.putParcelable("recurring", Parcelable.class.cast(recurring));
      } else if (Serializable.class.isAssignableFrom(Tasks.Recurring.class)) {
        __result.putSerializable("recurring", Serializable.class.cast(recurring));
      } else {
        throw new UnsupportedOperationException(Tasks.Recurring.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    // The key is "overDueNotification" even though the type is Tasks.OverDueReminder. The
    // receiving side must read this exact key.
    if (arguments.containsKey("overDueNotification")) {
      Tasks.OverDueReminder overDueNotification = (Tasks.OverDueReminder) arguments.get("overDueNotification");
      if (Parcelable.class.isAssignableFrom(Tasks.OverDueReminder.class) || overDueNotification == null) {
        __result.putParcelable("overDueNotification", Parcelable.class.cast(overDueNotification));
      } else if (Serializable.class.isAssignableFrom(Tasks.OverDueReminder.class)) {
        __result.putSerializable("overDueNotification", Serializable.class.cast(overDueNotification));
      } else {
        throw new UnsupportedOperationException(Tasks.OverDueReminder.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("showAlert")) {
      // The cast unboxes the Boolean the constructor stored, and the value is written as a plain
      // boolean.
      boolean showAlert = (boolean) arguments.get("showAlert");
      __result.putBoolean("showAlert", showAlert);
    }
    return __result;
  }

  @Override
  public int getActionId() {
    return R.id.action_taskDetailFragment_to_reminderBottomSheetFragment;
  }

  @SuppressWarnings("unchecked")
  public Tasks.Reminder getTaskObject() {
    return (Tasks.Reminder) arguments.get("taskObject");
  }

  @SuppressWarnings("unchecked")
  public Tasks.Recurring getRecurring() {
    return (Tasks.Recurring) arguments.get("recurring");
  }

  @SuppressWarnings("unchecked")
  public Tasks.OverDueReminder getOverDueNotification() {
    return (Tasks.OverDueReminder) arguments.get("overDueNotification");
  }

  @SuppressWarnings("unchecked")
  public boolean getShowAlert() {
    return (boolean) arguments.get("showAlert");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    ReminderBottomSheetAction that = (ReminderBottomSheetAction) object;
    // Fields are compared in constructor order, each first by key presence and then by value. Two
    // null values count as equal.
    if (arguments.containsKey("taskObject") != that.arguments.containsKey("taskObject")) {
      return false;
    }
    if (getTaskObject() != null ? !getTaskObject().equals(that.getTaskObject()) : that.getTaskObject() != null) {
      return false;
    }
    if (arguments.containsKey("recurring") != that.arguments.containsKey("recurring")) {
      return false;
    }
    if (getRecurring() != null ? !getRecurring().equals(that.getRecurring()) : that.getRecurring() != null) {
      return false;
    }
    if (arguments.containsKey("overDueNotification") != that.arguments.containsKey("overDueNotification")) {
      return false;
    }
    if (getOverDueNotification() != null ? !getOverDueNotification().equals(that.getOverDueNotification()) : that.getOverDueNotification() != null) {
      return false;
    }
    if (arguments.containsKey("showAlert") != that.arguments.containsKey("showAlert")) {
      return false;
    }
    if (getShowAlert() != that.getShowAlert()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Null objects add 0 and showAlert adds 1 or 0, with each step first multiplying the running
    // result by 31. For example, with all three objects null and showAlert true, the steps give
    // 31, 961, 29791, then 31*29791+1 = 923522, before the action id is added.
    result = 31 * result + (getTaskObject() != null ? getTaskObject().hashCode() : 0);
    result = 31 * result + (getRecurring() != null ? getRecurring().hashCode() : 0);
    result = 31 * result + (getOverDueNotification() != null ? getOverDueNotification().hashCode() : 0);
    result = 31 * result + (getShowAlert() ? 1 : 0);
    result = 31 * result + R.id.action_taskDetailFragment_to_reminderBottomSheetFragment;
    return result;
  }

  @Override
  public String toString() {
    // Each object contributes its own toString text, and a null value appears as "null".
    return "ActionTaskDetailFragmentToReminderBottomSheetFragment(actionId="+ R.id.action_taskDetailFragment_to_reminderBottomSheetFragment +"){"
        + "taskObject=" + getTaskObject()
        + ", recurring=" + getRecurring()
        + ", overDueNotification=" + getOverDueNotification()
        + ", showAlert=" + getShowAlert()
        + "}";
  }
}
