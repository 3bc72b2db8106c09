/*
 * CommentDao declares no members, so implementing it requires no methods.
 */
package comments

interface CommentDao
