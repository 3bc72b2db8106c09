/*
 * Implements c4.g_2 with a single method a whose result depends on kind. Kind 1 returns a new n_2
 * built with the tag "IntegrityService", and any other kind returns a new factory of kind 2.
 */
package app.integrity;

import c4.n_2;

public final class IntegrityComponentFactory implements c4.g_2 {
    public static final IntegrityComponentFactory DEFAULT_INSTANCE = new IntegrityComponentFactory(0);
    public final int kind;

    public IntegrityComponentFactory(int i) {
        this.kind = i;
    }

    public IntegrityComponentFactory(W1.d_2 source) {
        this.kind = 3;
    }

    @Override
    public Object a() {
        switch (this.kind) {
            case 1:
                return new n_2("IntegrityService");
            default:
                return new IntegrityComponentFactory(2);
        }
    }
}
