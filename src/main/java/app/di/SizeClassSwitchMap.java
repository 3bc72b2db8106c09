/*
 * Built once in a static initializer, sized to the enum's constant count.
 */
package app.di;

import app.task.NetworkStatus;

// Switch table mapping NetworkStatus ordinals to case labels.
public abstract class SizeClassSwitchMap {
    public static final int[] $SwitchMap$app$task$NetworkStatus;

    static {
        // Ordinals not set below keep the default value of zero.
        int[] table = new int[NetworkStatus.values().length];
        try {
            table[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            table[2] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$task$NetworkStatus = table;
    }
}
