/*
 * Holds a FrameLayout and an int picked by whoever creates it. When a thread or handler runs it,
 * it passes that layout to ErrorNotifier.checkLayout with the same string literal. It reads only
 * its two final fields and changes nothing, so one instance can run any number of times and repeat
 * the identical call.
 */
package app.notification.feed;

import android.widget.FrameLayout;

import util.ErrorNotifier;

/**
 * Posted runnable that only checks the captured layout; every case runs the same check.
 */
public final class LayoutCheckRunnable implements Runnable {

  /**
   * The view handed to checkLayout. It is fixed at construction, so run sees the view's state at
   * the moment run executes, not at the moment the runnable was built.
   */
  public final FrameLayout layout;
  /**
   * Chooses the switch branch in run. Values 0 to 21 each have their own case, and any other
   * value, negatives included, lands in default.
   */
  public final int caseId;

  /**
   * Stores both arguments without any check, so a null layout reaches checkLayout as it is.
   */
  public LayoutCheckRunnable(
      FrameLayout layout,
      int case_id
  ) {

    this.caseId = case_id;
    this.layout = layout;
  }

  @Override
  public void run() {
    // Exactly one branch runs per call: each case ends with break and default comes last, so
    // control never falls from one case into another.
    switch (caseId) {
      case 0: {
        ErrorNotifier.checkLayout(layout, "$it");
      }
      break;
      case 1: {
        ErrorNotifier.checkLayout(layout, "$it");
      }
      break;
      case 2: {
        ErrorNotifier.checkLayout(layout, "$it");
      }
      break;
      case 3: {
        ErrorNotifier.checkLayout(layout, "$it");
      }
      break;
      case 4: {
        ErrorNotifier.checkLayout(layout, "$it");
      }
      break;
      case 5: {
        ErrorNotifier.checkLayout(layout, "$it");
      }
      break;
      case 6: {
        ErrorNotifier.checkLayout(layout, "$it");
      }
      break;
      case 7: {
        ErrorNotifier.checkLayout(layout, "$it");
      }
      break;
      case 8: {
        ErrorNotifier.checkLayout(layout, "$it");
      }
      break;
      case 9: {
        ErrorNotifier.checkLayout(layout, "$it");
      }
      break;
      case 10: {
        ErrorNotifier.checkLayout(layout, "$it");
      }
      break;
      case 11: {
        ErrorNotifier.checkLayout(layout, "$it");
      }
      break;
      case 12: {
        ErrorNotifier.checkLayout(layout, "$it");
      }
      break;
      case 13: {
        ErrorNotifier.checkLayout(layout, "$it");
      }
      break;
      case 14: {
        ErrorNotifier.checkLayout(layout, "$it");
      }
      break;
      case 15: {
        ErrorNotifier.checkLayout(layout, "$it");
      }
      break;
      case 16: {
        ErrorNotifier.checkLayout(layout, "$it");
      }
      break;
      case 17: {
        ErrorNotifier.checkLayout(layout, "$it");
      }
      break;
      case 18: {
        ErrorNotifier.checkLayout(layout, "$it");
      }
      break;
      case 19: {
        ErrorNotifier.checkLayout(layout, "$it");
      }
      break;
      case 20: {
        ErrorNotifier.checkLayout(layout, "$it");
      }
      break;
      case 21: {
        ErrorNotifier.checkLayout(layout, "$it");
      }
      break;
      default: {
        ErrorNotifier.checkLayout(layout, "$it");
      }
    }
  }
}
