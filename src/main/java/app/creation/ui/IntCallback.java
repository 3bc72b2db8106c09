package app.creation.ui;

/**
 * Single-method callback that receives an int position.
 */
public interface IntCallback{
    void onPosition(int pos);
}
