/*
 * Carries a reminder, its recurrence, an overdue reminder and a showAlert flag for a navigation
 * action. The constructor stores all four without null checks, under the keys "taskObject",
 * "recurring", "overDueNotification" and "showAlert". getArguments turns each object into a
 * Parcelable or Serializable Bundle entry and the flag into a boolean entry. equals, hashCode and
 * toString read the same four values through the getters.
 */
package app.fragment.base;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.zoho.mail.task.features.taskdetail.data.Tasks;

import java.io.Serializable;
import java.util.HashMap;

public final class ToReminderBottomSheetDirections implements NavDirections {
    /**
     * Key names differ from the constructor parameter names: the reminder is stored as
     * "taskObject" and the overdue reminder as "overDueNotification"; getters and Bundle keys
     * follow the map keys.
     */
    public final HashMap values;

    public ToReminderBottomSheetDirections(Tasks.Reminder reminder, Tasks.Recurring recurring, Tasks.OverDueReminder overDueReminder, boolean showAlert) {
        HashMap hashMap = new HashMap();
        this.values = hashMap;
        hashMap.put("taskObject", reminder);
        hashMap.put("recurring", recurring);
        hashMap.put("overDueNotification", overDueReminder);
        // The flag is boxed so it can live in the same map; the key is always present, which
        // getShowAlert relies on when it unboxes.
        hashMap.put("showAlert", Boolean.valueOf(showAlert));
    }

    @Override
    public int getActionId() {
        return 2131361957;
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.values.containsKey("taskObject")) {
            Tasks.Reminder reminder = (Tasks.Reminder) this.values.get("taskObject");
            // Each of the three objects follows the same rule. A null value or a Parcelable class
            // goes through putParcelable, and a non-null value of a Serializable class goes
            // through putSerializable. Anything else throws UnsupportedOperationException while
            // the Bundle is being built.
            if (!Parcelable.class.isAssignableFrom(Tasks.Reminder.class) && reminder != null) {
                if (Serializable.class.isAssignableFrom(Tasks.Reminder.class)) {
                    bundle.putSerializable("taskObject", (Serializable) Serializable.class.cast(reminder));
                } else {
                    throw new UnsupportedOperationException(Tasks.Reminder.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                bundle.putParcelable("taskObject", (Parcelable) Parcelable.class.cast(reminder));
            }
        }
        if (this.values.containsKey("recurring")) {
            Tasks.Recurring recurring = (Tasks.Recurring) this.values.get("recurring");
            // Checked against the declared Tasks.Recurring class, not the runtime class of the
            // value, so interfaces added by a subclass don't change the branch.
            if (!Parcelable.class.isAssignableFrom(Tasks.Recurring.class) && recurring != null) {
                if (Serializable.class.isAssignableFrom(Tasks.Recurring.class)) {
                    bundle.putSerializable("recurring", (Serializable) Serializable.class.cast(recurring));
                } else {
                    throw new UnsupportedOperationException(Tasks.Recurring.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                bundle.putParcelable("recurring", (Parcelable) Parcelable.class.cast(recurring));
            }
        }
        if (this.values.containsKey("overDueNotification")) {
            Tasks.OverDueReminder overDueReminder = (Tasks.OverDueReminder) this.values.get("overDueNotification");
            if (!Parcelable.class.isAssignableFrom(Tasks.OverDueReminder.class) && overDueReminder != null) {
                if (Serializable.class.isAssignableFrom(Tasks.OverDueReminder.class)) {
                    bundle.putSerializable("overDueNotification", (Serializable) Serializable.class.cast(overDueReminder));
                } else {
                    throw new UnsupportedOperationException(Tasks.OverDueReminder.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                bundle.putParcelable("overDueNotification", (Parcelable) Parcelable.class.cast(overDueReminder));
            }
        }
        if (this.values.containsKey("showAlert")) {
            // Written with putBoolean, so the receiving side reads a primitive for this key.
            bundle.putBoolean("showAlert", ((Boolean) this.values.get("showAlert")).booleanValue());
        }
        return bundle;
    }

    public Tasks.OverDueReminder getOverDueNotification() {
        return (Tasks.OverDueReminder) this.values.get("overDueNotification");
    }

    public Tasks.Recurring getRecurring() {
        return (Tasks.Recurring) this.values.get("recurring");
    }

    /**
     * Unboxes the stored Boolean, which the constructor always puts.
     */
    public boolean getShowAlert() {
        return ((Boolean) this.values.get("showAlert")).booleanValue();
    }

    public Tasks.Reminder getTaskObject() {
        return (Tasks.Reminder) this.values.get("taskObject");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ToReminderBottomSheetDirections.class != obj.getClass()) {
            return false;
        }
        ToReminderBottomSheetDirections toReminderBottomSheetDirections = (ToReminderBottomSheetDirections) obj;
        if (this.values.containsKey("taskObject") != toReminderBottomSheetDirections.values.containsKey("taskObject")) {
            return false;
        }
        if (getTaskObject() != null ? !getTaskObject().equals(toReminderBottomSheetDirections.getTaskObject()) : toReminderBottomSheetDirections.getTaskObject() != null) {
            return false;
        }
        if (this.values.containsKey("recurring") != toReminderBottomSheetDirections.values.containsKey("recurring")) {
            return false;
        }
        if (getRecurring() != null ? !getRecurring().equals(toReminderBottomSheetDirections.getRecurring()) : toReminderBottomSheetDirections.getRecurring() != null) {
            return false;
        }
        if (this.values.containsKey("overDueNotification") != toReminderBottomSheetDirections.values.containsKey("overDueNotification")) {
            return false;
        }
        if (getOverDueNotification() != null ? !getOverDueNotification().equals(toReminderBottomSheetDirections.getOverDueNotification()) : toReminderBottomSheetDirections.getOverDueNotification() != null) {
            return false;
        }
        // The flag is compared last and as a primitive, after the three objects have matched with
        // null equal only to null.
        return this.values.containsKey("showAlert") == toReminderBottomSheetDirections.values.containsKey("showAlert") && getShowAlert() == toReminderBottomSheetDirections.getShowAlert();
    }

    public int hashCode() {
        // Folds the hashes as ((((r + 31) * 31 + c) * 31 + o) * 31 + s) * 31 + action id. Here r,
        // c and o are 0 for null and s is 1 for true. For example, with all three objects null and
        // showAlert false, the value before the id is added is 31^5 = 28629151.
        return ((getShowAlert() ? 1 : 0) + ((((getTaskObject() != null ? getTaskObject().hashCode() : 0) + 31) * 31 + (getRecurring() != null ? getRecurring().hashCode() : 0)) * 31 + (getOverDueNotification() != null ? getOverDueNotification().hashCode() : 0)) * 31) * 31 + 2131361957;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("ActionSubTaskDetailFragmentToReminderBottomSheetFragment(actionId=");
        builder.append(2131361957);
        builder.append("){taskObject=");
        builder.append(getTaskObject());
        builder.append(", recurring=");
        builder.append(getRecurring());
        builder.append(", overDueNotification=");
        builder.append(getOverDueNotification());
        builder.append(", showAlert=");
        builder.append(getShowAlert());
        builder.append("}");
        return builder.toString();
    }
}
