/*
 * Declares no methods, so implementing it only marks a type as a TimelineItem.
 */
package app.taskdetail.ui;

public interface TimelineItem {
}
