/*
 * Declares no methods, so implementing it only marks a type as a TimelineCallback.
 */
package app.taskdetail.ui;

public interface TimelineCallback {
}
