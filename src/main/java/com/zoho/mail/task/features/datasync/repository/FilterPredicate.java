/*
 * Adapts a result callback to a java.util.function.Predicate. The kind value decides whether the
 * repository's matcher or the callback itself tests each element.
 */
package com.zoho.mail.task.features.datasync.repository;

import callbacks.ResultCallback;

import filters.IdFilterPredicate;

import java.util.function.Predicate;

public final class FilterPredicate implements Predicate {
    public final int kind;
    public final ResultCallback delegate;

    public FilterPredicate(int kind, ResultCallback delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    // kind 0 defers to the repository; every other kind invokes the delegate directly
    @Override
    public final boolean test(Object obj) {
        switch (kind) {
            case 0:
                return DataRepository.matchesPredicate(delegate, obj);
            case 1:
                // The delegate must be an IdFilterPredicate whose invoke returns a non-null
                // Boolean, or the cast or the unboxing throws.
                return (Boolean) ((IdFilterPredicate) delegate).invoke(obj);
            default:
                return (Boolean) ((IdFilterPredicate) delegate).invoke(obj);
        }
    }
}
