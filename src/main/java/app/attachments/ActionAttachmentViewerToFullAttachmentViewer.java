/*
 * Describes the navigation action that opens the full attachment viewer, carrying an attachment, a
 * group id and an entity id. The constructor stores all three values in one map. getArguments
 * copies them into a Bundle under the keys that FullAttachmentViewerArgs.fromBundle requires.
 * getActionId names the navigation action, and equals, hashCode and toString all read the same map
 * through the getters.
 */
package app.attachments;

import android.os.Bundle;
import android.os.Parcelable;

import com.zoho.mail.task.R;
import com.zoho.mail.task.features.taskdetail.comments.data.Attachment;

import java.io.Serializable;
import java.util.HashMap;

import androidx.navigation.NavDirections;
import util.ErrorNotifier;

public final class ActionAttachmentViewerToFullAttachmentViewer implements NavDirections {
    /**
     * Raw map from bundle key to value. The constructor puts all three keys even when a value is
     * null, so getArguments normally writes every key.
     */
    public final HashMap arguments = new HashMap();

    public ActionAttachmentViewerToFullAttachmentViewer(Attachment attachment, String groupId, String entityId) {
        this.arguments.put("attachment", attachment);
        this.arguments.put("groupId", groupId);
        this.arguments.put("entityId", entityId);
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("attachment")) {
            Attachment attachment = (Attachment) this.arguments.get("attachment");
            // The check is on the declared class, not on the instance. A null attachment falls
            // into this branch because casting null succeeds, so the bundle still gets the key
            // with a null value. If the class is neither Parcelable nor Serializable, the failure
            // only happens here, when the bundle is built, not at construction.
            if (Parcelable.class.isAssignableFrom(Attachment.class) || attachment == null) {
                bundle.putParcelable("attachment", (Parcelable) Parcelable.class.cast(attachment));
            } else if (Serializable.class.isAssignableFrom(Attachment.class)) {
                bundle.putSerializable("attachment", (Serializable) Serializable.class.cast(attachment));
            } else {
                throw new UnsupportedOperationException(Attachment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (this.arguments.containsKey("groupId")) {
            // groupId and entityId go in with putString even when null. This matters because
            // FullAttachmentViewerArgs checks only that the keys are present.
            bundle.putString("groupId", (String) this.arguments.get("groupId"));
        }
        if (this.arguments.containsKey("entityId")) {
            bundle.putString("entityId", (String) this.arguments.get("entityId"));
        }
        return bundle;
    }

    @Override
    public final int getActionId() {
        // The same resource id is used in hashCode and toString, so all actions of this class
        // share that part of their hash.
        return R.id.action_attachmentViewerFragment_to_fullAttachmentViewer2;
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
        }
        // Requires the exact class, so a subclass instance never compares equal.
        if (object != null && ActionAttachmentViewerToFullAttachmentViewer.class == object.getClass()) {
            ActionAttachmentViewerToFullAttachmentViewer actionAttachmentViewerToFullAttachmentViewer = (ActionAttachmentViewerToFullAttachmentViewer) object;
            // Key presence is compared before the values, so a missing key and a key mapped to
            // null count as different, even though both getters return null.
            if (this.arguments.containsKey("attachment") != actionAttachmentViewerToFullAttachmentViewer.arguments.containsKey("attachment")) {
                return false;
            }
            if (getAttachment() != null ? !getAttachment().equals(actionAttachmentViewerToFullAttachmentViewer.getAttachment()) : actionAttachmentViewerToFullAttachmentViewer.getAttachment() != null) {
                return false;
            }
            if (this.arguments.containsKey("groupId") != actionAttachmentViewerToFullAttachmentViewer.arguments.containsKey("groupId")) {
                return false;
            }
            if (getGroupId() != null ? !getGroupId().equals(actionAttachmentViewerToFullAttachmentViewer.getGroupId()) : actionAttachmentViewerToFullAttachmentViewer.getGroupId() != null) {
                return false;
            }
            if (this.arguments.containsKey("entityId") != actionAttachmentViewerToFullAttachmentViewer.arguments.containsKey("entityId")) {
                return false;
            }
            return getEntityId() != null ? getEntityId().equals(actionAttachmentViewerToFullAttachmentViewer.getEntityId()) : actionAttachmentViewerToFullAttachmentViewer.getEntityId() == null;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int hashCode;
        // attachment and groupId are folded with multiplier 31. The entityId hash, 31 and the
        // action id are then passed to ErrorNotifier.combineHash.
        int hashCode2 = ((31 + (getAttachment() != null ? getAttachment().hashCode() : 0)) * 31);
        // The groupId hash is added to the attachment part, which has already been multiplied by
        // 31. A null groupId contributes 0.
        if (getGroupId() != null) {
            hashCode = getGroupId().hashCode();
        } else {
            hashCode = 0;
        }
        return ErrorNotifier.combineHash((hashCode2 + hashCode) * 31, getEntityId() != null ? getEntityId().hashCode() : 0, 31, R.id.action_attachmentViewerFragment_to_fullAttachmentViewer2);
    }

    @Override
    public final String toString() {
        return "ActionAttachmentViewerFragmentToFullAttachmentViewer2(actionId=" + R.id.action_attachmentViewerFragment_to_fullAttachmentViewer2 + "){attachment=" + getAttachment() + ", groupId=" + getGroupId() + ", entityId=" + getEntityId() + "}";
    }
}
