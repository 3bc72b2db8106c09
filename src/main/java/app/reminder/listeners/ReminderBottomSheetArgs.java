/*
 * Navigation arguments for a reminder bottom sheet: taskObject, recurring and overDueNotification
 * as Tasks objects taken from a Bundle, plus a required boolean showAlert. fromBundle reads them
 * in that order and stores each value before checking the next key. It throws
 * IllegalArgumentException for a missing key, or UnsupportedOperationException when a Tasks type
 * is neither Parcelable nor Serializable. Unlike the string arguments in the other args classes,
 * the three object values can be stored as null. equals, hashCode and toString all go through the
 * map getters.
 */
package app.reminder.listeners;

import android.os.Bundle;
import android.os.Parcelable;

import com.zoho.mail.task.features.taskdetail.data.Tasks;

import util.ErrorNotifier;

import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public final class ReminderBottomSheetArgs
implements NavArgs {
    public final HashMap arguments = new HashMap();

    public static ReminderBottomSheetArgs fromBundle(Bundle bundle) {
        ReminderBottomSheetArgs reminderBottomSheetArgs = new ReminderBottomSheetArgs();
        if (ErrorNotifier.isValidArgType(bundle, "taskObject", ReminderBottomSheetArgs.class)) {
            Object object;
            // The Parcelable/Serializable test runs on the class, not the value, so for a given
            // Tasks.Reminder type it gives the same answer on every call.
            if (Parcelable.class.isAssignableFrom(Tasks.Reminder.class) || Serializable.class.isAssignableFrom(Tasks.Reminder.class)) {
                // bundle.get returns whatever is stored under the key. A null value is stored as
                // null, and a value of another type fails this cast with ClassCastException.
                object = (Tasks.Reminder)bundle.get("taskObject");
                reminderBottomSheetArgs.arguments.put("taskObject", object);
                if (bundle.containsKey("recurring")) {
                    if (!Parcelable.class.isAssignableFrom(Tasks.Recurring.class) && !Serializable.class.isAssignableFrom(Tasks.Recurring.class)) {
                        throw new UnsupportedOperationException(Tasks.Recurring.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
                    }
                    object = (Tasks.Recurring)bundle.get("recurring");
                    reminderBottomSheetArgs.arguments.put("recurring", object);
                    // Each later key is checked only after the earlier ones succeed, so the
                    // exception names the first missing argument in read order.
                    if (bundle.containsKey("overDueNotification")) {
                        if (!Parcelable.class.isAssignableFrom(Tasks.OverDueReminder.class) && !Serializable.class.isAssignableFrom(Tasks.OverDueReminder.class)) {
                            throw new UnsupportedOperationException(Tasks.OverDueReminder.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
                        }
                        object = (Tasks.OverDueReminder)bundle.get("overDueNotification");
                        reminderBottomSheetArgs.arguments.put("overDueNotification", object);
                        if (bundle.containsKey("showAlert")) {
                            // getBoolean returns false if the key holds a non-boolean value; the
                            // key's presence was already confirmed with containsKey.
                            reminderBottomSheetArgs.arguments.put("showAlert", bundle.getBoolean("showAlert"));
                            return reminderBottomSheetArgs;
                        }
                        throw new IllegalArgumentException("Required argument \"showAlert\" is missing and does not have an android:defaultValue");
                    }
                    throw new IllegalArgumentException("Required argument \"overDueNotification\" is missing and does not have an android:defaultValue");
                }
                throw new IllegalArgumentException("Required argument \"recurring\" is missing and does not have an android:defaultValue");
            }
            throw new UnsupportedOperationException(Tasks.Reminder.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
        }
        throw new IllegalArgumentException("Required argument \"taskObject\" is missing and does not have an android:defaultValue");
    }

    public final Tasks.OverDueReminder getOverDueNotification() {
        return (Tasks.OverDueReminder)this.arguments.get("overDueNotification");
    }

    public final Tasks.Recurring getRecurring() {
        return (Tasks.Recurring)this.arguments.get("recurring");
    }

    public final boolean getShowAlert() {
        // Precondition: the map must hold showAlert, as fromBundle ensures. Unboxing an absent
        // value throws NullPointerException, and equals, hashCode and toString all call this
        // getter.
        return (Boolean)this.arguments.get("showAlert");
    }

    public final Tasks.Reminder getTaskObject() {
        return (Tasks.Reminder)this.arguments.get("taskObject");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null && ReminderBottomSheetArgs.class == object.getClass()) {
            object = (ReminderBottomSheetArgs)object;
            // Each argument is compared first by key presence, then by value using equals on the
            // Tasks objects.
            if (this.arguments.containsKey("taskObject") != ((ReminderBottomSheetArgs)object).arguments.containsKey("taskObject")) {
                return false;
            }
            if (this.getTaskObject() != null ? !this.getTaskObject().equals(((ReminderBottomSheetArgs)object).getTaskObject()) : ((ReminderBottomSheetArgs)object).getTaskObject() != null) {
                return false;
            }
            if (this.arguments.containsKey("recurring") != ((ReminderBottomSheetArgs)object).arguments.containsKey("recurring")) {
                return false;
            }
            if (this.getRecurring() != null ? !this.getRecurring().equals(((ReminderBottomSheetArgs)object).getRecurring()) : ((ReminderBottomSheetArgs)object).getRecurring() != null) {
                return false;
            }
            if (this.arguments.containsKey("overDueNotification") != ((ReminderBottomSheetArgs)object).arguments.containsKey("overDueNotification")) {
                return false;
            }
            if (this.getOverDueNotification() != null ? !this.getOverDueNotification().equals(((ReminderBottomSheetArgs)object).getOverDueNotification()) : ((ReminderBottomSheetArgs)object).getOverDueNotification() != null) {
                return false;
            }
            if (this.arguments.containsKey("showAlert") != ((ReminderBottomSheetArgs)object).arguments.containsKey("showAlert")) {
                return false;
            }
            // showAlert is compared as unboxed primitive booleans.
            if (this.getShowAlert() != ((ReminderBottomSheetArgs)object).getShowAlert()) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds taskObject, recurring and overDueNotification in that order, then adds showAlert
        // as 1 or 0. Example with all three null and showAlert true: (0 + 31) * 31 = 961, then 961
        // * 31 = 29791, then 29791 * 31 + 1 = 923522.
        int result = this.getTaskObject() != null ? this.getTaskObject().hashCode() : 0;
        result = (result + 31) * 31;
        int hash = this.getRecurring() != null ? this.getRecurring().hashCode() : 0;
        hash = (result + hash) * 31;
        result = this.getOverDueNotification() != null ? this.getOverDueNotification().hashCode() : 0;
        return (hash + result) * 31 + (this.getShowAlert() ? 1 : 0);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ReminderBottomSheetFragmentArgs{taskObject=");
        stringBuilder.append(this.getTaskObject());
        stringBuilder.append(", recurring=");
        stringBuilder.append(this.getRecurring());
        stringBuilder.append(", overDueNotification=");
        stringBuilder.append(this.getOverDueNotification());
        stringBuilder.append(", showAlert=");
        stringBuilder.append(this.getShowAlert());
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
