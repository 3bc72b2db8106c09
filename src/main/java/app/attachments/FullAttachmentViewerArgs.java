/*
 * Rebuilds the full attachment viewer's arguments from the Bundle that
 * ActionAttachmentViewerToFullAttachmentViewer.getArguments produces. It reads the same keys:
 * attachment, groupId and entityId. All three keys must be present, but a null value under any of
 * them is stored rather than rejected. The values live in one map that the getters, equals,
 * hashCode and toString read.
 */
package app.attachments;

import android.os.Bundle;
import android.os.Parcelable;

import com.zoho.mail.task.features.taskdetail.comments.data.Attachment;

import java.io.Serializable;
import java.util.HashMap;
import androidx.navigation.NavArgs;
import util.ErrorNotifier;

public final class FullAttachmentViewerArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    public static FullAttachmentViewerArgs fromBundle(Bundle bundle) {
        FullAttachmentViewerArgs fullAttachmentViewerArgs = new FullAttachmentViewerArgs();
        // Presence of attachment goes through ErrorNotifier.hasArgument, while groupId and
        // entityId are checked with bundle.containsKey.
        if (!ErrorNotifier.hasArgument(bundle, "attachment", FullAttachmentViewerArgs.class)) {
            throw new IllegalArgumentException("Required argument \"attachment\" is missing and does not have an android:defaultValue");
        } else if (Parcelable.class.isAssignableFrom(Attachment.class) || Serializable.class.isAssignableFrom(Attachment.class)) {
            // bundle.get returns Object, so a value of another type fails here with
            // ClassCastException. A null value is stored as null.
            fullAttachmentViewerArgs.arguments.put("attachment", (Attachment) bundle.get("attachment"));
            if (!bundle.containsKey("groupId")) {
                throw new IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue");
            } else {
                // A present key mapped to null is stored as null, so getGroupId can return null.
                // AttachmentViewerFragmentArgs treats the same case as an error.
                fullAttachmentViewerArgs.arguments.put("groupId", bundle.getString("groupId"));
                if (!bundle.containsKey("entityId")) {
                    throw new IllegalArgumentException("Required argument \"entityId\" is missing and does not have an android:defaultValue");
                } else {
                    fullAttachmentViewerArgs.arguments.put("entityId", bundle.getString("entityId"));
                    return fullAttachmentViewerArgs;
                }
            }
        } else {
            throw new UnsupportedOperationException(Attachment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
    }

    public final Attachment getAttachment() {
        return (Attachment) this.arguments.get("attachment");
    }

    public final String getGroupId() {
        return (String) this.arguments.get("groupId");
    }

    public final String getEntityId() {
        return (String) this.arguments.get("entityId");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && FullAttachmentViewerArgs.class == object.getClass()) {
            FullAttachmentViewerArgs fullAttachmentViewerArgs = (FullAttachmentViewerArgs) object;
            // Presence is compared before value, so a missing key differs from a key holding null.
            if (this.arguments.containsKey("attachment") != fullAttachmentViewerArgs.arguments.containsKey("attachment")) {
                return false;
            } else {
                if (getAttachment() != null ? !getAttachment().equals(fullAttachmentViewerArgs.getAttachment()) : fullAttachmentViewerArgs.getAttachment() != null) {
                    return false;
                }
                if (this.arguments.containsKey("groupId") != fullAttachmentViewerArgs.arguments.containsKey("groupId")) {
                    return false;
                }
                if (getGroupId() != null ? !getGroupId().equals(fullAttachmentViewerArgs.getGroupId()) : fullAttachmentViewerArgs.getGroupId() != null) {
                    return false;
                }
                if (this.arguments.containsKey("entityId") != fullAttachmentViewerArgs.arguments.containsKey("entityId")) {
                    return false;
                }
                return getEntityId() != null ? getEntityId().equals(fullAttachmentViewerArgs.getEntityId()) : fullAttachmentViewerArgs.getEntityId() == null;
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int hashCode;
        // Folds the fields with multiplier 31, and each null contributes 0. With all three values
        // null, the result is 31 * 31 = 961, then (961 + 0) * 31 = 29791, and the entityId adds 0,
        // giving 29791.
        int hashCode2 = ((31 + (getAttachment() != null ? getAttachment().hashCode() : 0)) * 31);
        if (getGroupId() != null) {
            hashCode = getGroupId().hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode2 + hashCode) * 31;
        if (getEntityId() != null) {
            return hashCode + getEntityId().hashCode();
        } else {
            return hashCode + 0;
        }
    }

    @Override
    public final String toString() {
        return "FullAttachmentViewerArgs{attachment=" + getAttachment() + ", groupId=" + getGroupId() + ", entityId=" + getEntityId() + "}";
    }
}
