/*
 * Shared Dagger Hilt plumbing for two bottom-sheet dialog fragments, selected by kind: 0 goes with
 * ReminderBottomSheetFragment and a NestedListViewHolder component, and any other value goes with
 * TaskRecurringBottomSheet and TaskRecurringComponent. It lazily creates one
 * FragmentComponentManager under a lock. On the first attach or getContext, it wraps the
 * fragment's own Context in a component-aware ContextWrapper. Layout inflation and the default
 * ViewModel factory are both routed through Hilt. Each onAttach overload calls the superclass
 * first, then builds the wrapper, then runs the one-time component lookup guarded by injectedOnce.
 */
package app.reminder.listeners;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.zoho.mail.task.features.common.view.ReminderBottomSheetFragment;
import com.zoho.mail.task.features.creation.view.TaskRecurringBottomSheet;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.internal.GeneratedComponentManager;

import app.creation.ui.TaskRecurringComponent;


import android.content.ContextWrapper;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.Preconditions;

public abstract class HiltBottomSheetBase
extends BottomSheetDialogFragment
implements GeneratedComponentManager<Object> {
    /**
     * Set from FragmentGetContextFix.isFragmentGetContextFixDisabled when the context wrapper is
     * first created. getContext uses it when the fragment has no context.
     */
    public boolean injected;
    /**
     * Set to true on the first onAttach so that the component lookup and casts run at most once
     * per instance.
     */
    public boolean injectedOnce;
    /**
     * Fixed at construction: 0 selects the reminder-sheet paths, and any other value selects the
     * recurring-sheet paths.
     */
    public final int kind;
    /**
     * Monitor used for the double-checked creation of componentImpl.
     */
    public final Object lock;
    /**
     * Wrapper built once from the fragment's own context; getContext returns this wrapper instead
     * of the raw context.
     */
    public ContextWrapper componentManager;
    /**
     * Declared volatile so that a manager published inside the synchronized block is seen fully
     * built by threads that skip the lock.
     */
    public volatile FragmentComponentManager componentImpl;

    public HiltBottomSheetBase(int kind) {
        this.kind = kind;
        // kind affects only later calls; both branches start with a new lock and injectedOnce
        // false.
        if (kind != 1) {
            this.lock = new Object();
            this.injectedOnce = false;
        } else {
            this.lock = new Object();
            this.injectedOnce = false;
        }
    }

    @Override
    public final Object generatedComponent() {
        switch (this.kind) {
            default: {
                // Double-checked locking: the unlocked null test skips the lock once the manager
                // exists, and the second test inside the lock keeps two racing threads from
                // creating two managers.
                if (this.componentImpl == null) {
                    Object object = this.lock;
                    synchronized (object) {
                        if (this.componentImpl == null) {
                            this.componentImpl = new FragmentComponentManager(this);
                        }
                    }
                }
                // Delegates to the manager, which supplies the component for this fragment.
                return this.componentImpl.generatedComponent();
            }
            case 0: 
        }
        if (this.componentImpl == null) {
            Object object = this.lock;
            synchronized (object) {
                if (this.componentImpl == null) {
                    this.componentImpl = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentImpl.generatedComponent();
    }

    @Override
    public final Context getContext() {
        ContextWrapper contextWrapperManager;
        switch (this.kind) {
            default: {
                // Before attach, when super.getContext() is null and injected is false, this
                // returns null rather than building a wrapper around a null context.
                if (super.getContext() == null && !this.injected) {
                    contextWrapperManager = null;
                } else {
                    this.injectFragmentContext();
                    contextWrapperManager = this.componentManager;
                }
                return contextWrapperManager;
            }
            case 0: 
        }
        // Same outcome as the default branch, written as nested tests: a non-null base context
        // always yields the wrapper.
        if (super.getContext() == null) {
            if (!this.injected) {
                contextWrapperManager = null;
            } else {
                this.injectFragment();
                contextWrapperManager = this.componentManager;
            }
        } else {
            this.injectFragment();
            contextWrapperManager = this.componentManager;
        }
        return contextWrapperManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        switch (this.kind) {
            default: {
                // Wraps the superclass factory so that ViewModels for this fragment are created
                // through its component.
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            }
            case 0: 
        }
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater;
        switch (this.kind) {
            default: {
                layoutInflater = super.onGetLayoutInflater(bundle);
                // Clones the inflater with a wrapper context so that views inflated for this
                // fragment can reach its component.
                return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
            }
            case 0: 
        }
        layoutInflater = super.onGetLayoutInflater(bundle);
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    /**
     * Builds the wrapper only when none exists; later calls keep the first wrapper and the first
     * injected value.
     */
    public void injectFragment() {
        if (this.componentManager == null) {
            Context context = super.getContext();
            this.componentManager = FragmentComponentManager.createContextWrapper(context, this);
            this.injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Same steps as injectFragment; only the non-zero kind paths call this method.
     */
    public void injectFragmentContext() {
        if (this.componentManager == null) {
            Context context = super.getContext();
            this.componentManager = FragmentComponentManager.createContextWrapper(context, this);
            this.injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        switch (this.kind) {
            default: {
                // The superclass attach must run first, because the wrapper is built from
                // super.getContext().
                super.onAttach(context);
                this.injectFragmentContext();
                if (this.injectedOnce) return;
                this.injectedOnce = true;
                // nothing to inject: only the component and fragment types are checked
                TaskRecurringComponent component = (TaskRecurringComponent)this.generatedComponent();
                // Precondition: a non-zero kind is valid only on a TaskRecurringBottomSheet whose
                // component is a TaskRecurringComponent; otherwise these casts throw
                // ClassCastException.
                TaskRecurringBottomSheet sheet = (TaskRecurringBottomSheet)this;
                component.getClass();
                return;
            }
            case 0: 
        }
        super.onAttach(context);
        // Kind 0 follows the same order, using injectFragment.
        this.injectFragment();
        if (this.injectedOnce) return;
        this.injectedOnce = true;
        // Precondition: kind 0 requires a ReminderBottomSheetFragment whose component is a
        // NestedListViewHolder, or these casts throw ClassCastException.
        NestedListViewHolder component = (NestedListViewHolder)this.generatedComponent();
        ReminderBottomSheetFragment fragment = (ReminderBottomSheetFragment)this;
        component.getClass();
    }

    @Override
    public final void onAttach(Activity activity) {
        switch (this.kind) {
            default: {
                super.onAttach(activity);
                ContextWrapper contextWrapperManager = this.componentManager;
                // A repeat attach is accepted only for the activity already behind the existing
                // wrapper; any other activity fails checkState. With no wrapper yet, the check
                // always passes.
                boolean sameActivity = contextWrapperManager == null || FragmentComponentManager.findActivity(contextWrapperManager) == activity;
                Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                this.injectFragmentContext();
                if (this.injectedOnce) return;
                this.injectedOnce = true;
                TaskRecurringComponent component = (TaskRecurringComponent)this.generatedComponent();
                TaskRecurringBottomSheet sheet = (TaskRecurringBottomSheet)this;
                component.getClass();
                return;
            }
            case 0: 
        }
        super.onAttach(activity);
        ContextWrapper contextWrapperManager = this.componentManager;
        // Same activity check as the default branch, done before the wrapper is built for kind 0.
        boolean sameActivity = contextWrapperManager == null || FragmentComponentManager.findActivity(contextWrapperManager) == activity;
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.injectFragment();
        if (this.injectedOnce) return;
        this.injectedOnce = true;
        NestedListViewHolder component = (NestedListViewHolder)this.generatedComponent();
        ReminderBottomSheetFragment fragment = (ReminderBottomSheetFragment)this;
        component.getClass();
    }
}
