/*
 * Builds the directions for one navigation action that carries a reminder, a recurrence, an
 * overdue reminder and a showAlert flag. The constructor stores all four in a name-keyed map
 * without null checks. getArguments copies them into a Bundle, storing each object as Parcelable
 * or Serializable according to its declared class. The getters, equals, hashCode and toString read
 * the same map.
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
public final class ReminderBottomSheetArgs implements NavDirections {
  /**
   * Public and mutable. getArguments and the getters see whatever it holds at call time, so
   * entries changed after construction reach the Bundle.
   */
  public final HashMap arguments = new HashMap();

  /**
   * Any of the three object arguments may be null. showAlert, a primitive, always has a value and
   * is stored as a boxed Boolean.
   */
  public ReminderBottomSheetArgs(Tasks.Reminder taskObject, Tasks.Recurring recurring,
      Tasks.OverDueReminder overDueNotification, boolean showAlert) {
    this.arguments.put("taskObject", taskObject);
    this.arguments.put("recurring", recurring);
    this.arguments.put("overDueNotification", overDueNotification);
    this.arguments.put("showAlert", showAlert);
  }

  @Override
  @SuppressWarnings("unchecked")
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    // All three object entries follow one rule. A null value or a Parcelable class goes in with
    // putParcelable, a Serializable class uses putSerializable, and any other class throws
    // UnsupportedOperationException while the Bundle is built.
    if (arguments.containsKey("taskObject")) {
      Tasks.Reminder taskObject = (Tasks.Reminder) arguments.get("taskObject");
      // The test is on the class, so a class that is neither Parcelable nor Serializable still
      // works while the value is null. It throws only once a non-null value is passed.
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
    // Handled after taskObject and recurring. If several non-null values have unsupported classes,
    // the exception names the first one in this order.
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
      boolean showAlert = (boolean) arguments.get("showAlert");
      // The constructor always stores this flag, so the unboxing fails only if the key was removed
      // from the public map.
      __result.putBoolean("showAlert", showAlert);
    }
    return __result;
  }

  @Override
  public int getActionId() {
    return 2131361903;
  }

  @SuppressWarnings("unchecked")
  public Tasks.OverDueReminder getOverDueNotification() {
    return (Tasks.OverDueReminder) arguments.get("overDueNotification");
  }

  @SuppressWarnings("unchecked")
  public Tasks.Recurring getRecurring() {
    return (Tasks.Recurring) arguments.get("recurring");
  }

  @SuppressWarnings("unchecked")
  public boolean isShowAlert() {
    return (boolean) arguments.get("showAlert");
  }

  @SuppressWarnings("unchecked")
  public Tasks.Reminder getTaskObject() {
    return (Tasks.Reminder) arguments.get("taskObject");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    app.creation.ui.ReminderBottomSheetArgs that = (app.creation.ui.ReminderBottomSheetArgs) object;
    // Key presence is compared before each value, so a missing key and a key holding null are told
    // apart.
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
    if (isShowAlert() != that.isShowAlert()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With all three objects null and showAlert true, the steps are 31, 961, 29791, then 923521 +
    // 1 = 923522, and finally 31 * 923522 = 28629182 plus getActionId().
    result = 31 * result + (getTaskObject() != null ? getTaskObject().hashCode() : 0);
    result = 31 * result + (getRecurring() != null ? getRecurring().hashCode() : 0);
    result = 31 * result + (getOverDueNotification() != null ? getOverDueNotification().hashCode() : 0);
    result = 31 * result + (isShowAlert() ? 1 : 0);
    // getActionId() is a per-class constant, so it never separates the hashes of equal instances.
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    return "ActionFullCreationScreenToReminderBottomSheetFragment(actionId=" + getActionId() + "){"
        + "taskObject=" + getTaskObject()
        + ", recurring=" + getRecurring()
        + ", overDueNotification=" + getOverDueNotification()
        + ", showAlert=" + isShowAlert()
        + "}";
  }
}
