/*
 * Stops a view's parent from intercepting a touch gesture while the gesture is on this view. Down
 * and move events ask the parent not to intercept, and an up event lifts that request. The event
 * is then passed on to the view itself.
 */
package app.taskdetail.ui;

import android.view.MotionEvent;
import android.view.View;

public final class ParentTouchInterceptListener implements View.OnTouchListener {
    public final int action;

    public ParentTouchInterceptListener(int action) {
        this.action = action;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Both branches run identical code, so the value of action does not change behavior.
        switch (this.action) {
            case 0:
                int touchAction = motionEvent.getAction();
                // The codes are MotionEvent constants: 0 is ACTION_DOWN, 1 is ACTION_UP and 2 is
                // ACTION_MOVE. Any other action, such as cancel, leaves the parent's request as it
                // was.
                if (touchAction != 0) {
                    if (touchAction != 1) {
                        if (touchAction == 2) {
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        }
                    } else {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    }
                } else {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                }
                break;
            default:
                int defaultTouchAction = motionEvent.getAction();
                if (defaultTouchAction != 0) {
                    if (defaultTouchAction != 1) {
                        if (defaultTouchAction == 2) {
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        }
                    } else {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    }
                } else {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                }
                break;
        }
        // The view still gets the event for its own handling, and returning true marks the event
        // consumed whatever onTouchEvent returned.
        view.onTouchEvent(motionEvent);
        return true;
    }
}
