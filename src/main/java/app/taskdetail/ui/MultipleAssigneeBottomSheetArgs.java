/*
 * Reads and validates the arguments a destination receives. fromBundle builds an instance from a
 * Bundle, requiring an OrgContacts array under "assignees" and a String under "groupId". It stores
 * both in the arguments map, which the getters, equals, hashCode and toString read. Any missing
 * key or null value ends in IllegalArgumentException, so a returned instance always holds both.
 */
package app.taskdetail.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts;

import java.util.Arrays;
import java.util.HashMap;

import androidx.navigation.NavArgs;

import util.ErrorNotifier;

public final class MultipleAssigneeBottomSheetArgs implements NavArgs  {
  public final HashMap arguments = new HashMap();

  @NonNull
  @SuppressWarnings("unchecked")
  public static MultipleAssigneeBottomSheetArgs fromBundle(@NonNull Bundle bundle) {
    MultipleAssigneeBottomSheetArgs __result = new MultipleAssigneeBottomSheetArgs();
    // Whether assignees is present is decided by ErrorNotifier.containsArgument, while groupId
    // below uses bundle.containsKey directly.
    if (ErrorNotifier.containsArgument(bundle, "assignees", MultipleAssigneeBottomSheetArgs.class)) {
      // getParcelableArray returns a Parcelable[]. Arrays.copyOf with OrgContacts[].class copies
      // it into a new array of that type, throwing ArrayStoreException if any element is not an
      // OrgContacts. A stored null array yields null here and is rejected by the next check.
      OrgContacts[] assignees = bundle.getParcelableArray("assignees") != null ? Arrays.copyOf(bundle.getParcelableArray("assignees"), bundle.getParcelableArray("assignees").length, OrgContacts[].class) : null;
      if (assignees == null) {
        throw new IllegalArgumentException("Argument \"assignees\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("assignees", assignees);
    } else {
      // A missing key and a null value throw different messages, so the exception shows which case
      // occurred.
      throw new IllegalArgumentException("Required argument \"assignees\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("groupId")) {
      String groupId;
      // groupId is read as a String, and a null stored under the key is rejected below just like a
      // missing key.
      groupId = bundle.getString("groupId");
      if (groupId == null) {
        throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("groupId", groupId);
    } else {
      throw new IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public OrgContacts[] getAssignees() {
    return (OrgContacts[]) arguments.get("assignees");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getGroupId() {
    return (String) arguments.get("groupId");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    MultipleAssigneeBottomSheetArgs that = (MultipleAssigneeBottomSheetArgs) object;
    if (arguments.containsKey("assignees") != that.arguments.containsKey("assignees")) {
      return false;
    }
    if (getAssignees() != null ? !getAssignees().equals(that.getAssignees()) : that.getAssignees() != null) {
      return false;
    }
    if (arguments.containsKey("groupId") != that.arguments.containsKey("groupId")) {
      return false;
    }
    if (getGroupId() != null ? !getGroupId().equals(that.getGroupId()) : that.getGroupId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Arrays.hashCode hashes the array's elements one by one and gives 0 for a null array.
    result = 31 * result + Arrays.hashCode(getAssignees());
    result = 31 * result + (getGroupId() != null ? getGroupId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MultipleAssigneeBottomSheetArgs{"
        + "assignees=" + getAssignees()
        + ", groupId=" + getGroupId()
        + "}";
  }
}
