package app.creation.ui;

/**
 * Single-method callback that delivers one String result.
 */
public interface StringCallback{
    void onResult(String value);
}
