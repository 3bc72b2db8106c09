/*
 * Declares a type with no members, so implementing it requires nothing.
 */
package attachments

interface AttachmentDao
