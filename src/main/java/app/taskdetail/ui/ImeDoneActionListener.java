/*
 * Editor-action listener that marks the IME done action as handled and leaves every other action
 * to the TextView's default handling. The constructor's mode picks a switch branch, but each
 * branch applies the same test.
 */
package app.taskdetail.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public final class ImeDoneActionListener implements TextView.OnEditorActionListener {
    public final int mode;

    public ImeDoneActionListener(int i2) {
        this.mode = i2;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every mode only consumes the IME "done" action (6).
        switch (this.mode) {
            case 0:
                return actionId == 6;
            case 1:
                return actionId == 6;
            default:
                return actionId == 6;
        }
    }
}
