/*
 * Adapts CustomStatusIdFilter.INSTANCE to Predicate by unboxing its result as a boolean.
 */
package app.reminder.listeners;

import java.util.function.Predicate;

public final class InvokePredicate
implements Predicate {
    @Override
    public final boolean test(Object item) {
        return (Boolean)CustomStatusIdFilter.INSTANCE.invoke(item);
    }
}
