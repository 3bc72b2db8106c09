/*
 * Holds a fixed, shared array of two integer ids.
 */
package app.di;

public abstract class ThemeAttrs {
    public static final int[] ATTRIBUTE_IDS = {
            2130968671, 2130969658
    };
}
