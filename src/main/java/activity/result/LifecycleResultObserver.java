/*
 * Ties one registered result key to its owner's lifecycle through the registry's shared maps and
 * the pendingResults bundle. On start it stores the contract and callback under the key, then
 * delivers any result that arrived while the owner was stopped. It first delivers an already
 * parsed result, then a raw ActivityResult parsed through the contract. On stop it removes only
 * the callback, so later results are kept as pending. On destroy it unregisters the key entirely.
 */
package activity.result;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import contract.ResultContract;

import util.KotlinHelpers;

public final class LifecycleResultObserver implements LifecycleEventObserver {

    public final String key;

    public final ResultListener callback;

    public final ResultContract contract;

    public final ResultRegistry registry;

    public LifecycleResultObserver(ResultRegistry registry, String key, ResultListener callback, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        if (Lifecycle.Event.ON_START.equals(event)) {
            // The entry must be in place before the pending results are drained, so results
            // arriving from now on go straight to this callback instead of into the pending
            // stores.
            this.registry.keyToCallback.put(this.key, new ChangedPredicate(this.contract, this.callback));
            if (this.registry.parsedPendingResults.containsKey(this.key)) {
                final Object pendingResult = this.registry.parsedPendingResults.get(this.key);
                // The entry is removed before the callback runs, so the next start will not
                // deliver the same result again.
                this.registry.parsedPendingResults.remove(this.key);
                callback.onResult(pendingResult);
            }
            final Bundle pendingResults = this.registry.pendingResults;
            // Returns null when nothing is stored under the key, and then this branch is skipped.
            // If both pending stores hold a value, the callback runs twice in one start.
            final ActivityResult age = (ActivityResult) KotlinHelpers.getParcelable(this.key, pendingResults);
            if (age != null) {
                pendingResults.remove(this.key);
                // The raw result is turned into the callback's type by the contract, using the
                // stored intent data and result code.
                callback.onResult(this.contract.parseResult(age.data, age.resultCode));
            }
        } else if (Lifecycle.Event.ON_STOP.equals(event)) {
            this.registry.keyToCallback.remove(this.key);
        } else if (Lifecycle.Event.ON_DESTROY.equals(event)) {
            this.registry.unregister(this.key);
        }
    }
}
