/*
 * Declares a SyncTaskBase subclass that adds no fields or methods of its own.
 */
package app.feedback;

public final class AttachmentSyncTask extends SyncTaskBase {
}
