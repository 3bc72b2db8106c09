/*
 * Static holder for a mutable shared L1.d_2 field and a kind-1 IntegrityComponentFactory.
 */
package app.integrity;

public abstract class IntegrityStatics {
    public static L1.d_2 sharedHandle;
    public static final IntegrityComponentFactory FACTORY = new IntegrityComponentFactory(1);
}
