/*
 * Empty interface in the comments navigation package; it declares no methods.
 */
package app.comments.nav;

public interface CommentNavigationMarker {
}
