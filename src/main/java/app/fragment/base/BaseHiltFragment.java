/*
 * Gives each task-screen fragment a Hilt component and a component-aware Context, picking its
 * behaviour from the fragmentType code passed to the constructor: 0 sub-task detail, 1 task
 * detail, 2 timeline, 3 show-all list, 4 full creation, and any other value widget creation. On
 * attach, a Context wrapper is built once and cached in componentContext. generatedComponent
 * lazily creates a single FragmentComponentManager under double-checked locking. getContext,
 * onGetLayoutInflater and the view-model factory all route through Hilt helpers, so views and view
 * models see the fragment's component, and the injected flag limits the component lookup in either
 * onAttach to once per instance.
 */
package app.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zoho.mail.task.features.creation.view.FullCreationScreen;
import com.zoho.mail.task.features.creation.view.WidgetFullCreationScreen;
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment;
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen;
import com.zoho.mail.task.features.taskdetail.view.TaskTimeline;
import com.zoho.mail.task.features.todolist.view.ShowAllTasksScreen;

import app.taskdetail.ui.TimelineItem;
import app.taskdetail.ui.TimelineCallback;

import app.todolist.callbacks.ShowAllTasksComponent;

import app.creation.ui.WidgetCreationComponent;
import app.creation.ui.FullCreationComponent;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * Concrete screens subclass this and pass their type code. Implementing GeneratedComponentManager
 * lets Hilt ask the fragment itself for its component, and the lifecycle overrides are final so
 * subclasses cannot bypass the wrapper and component setup.
 */
public abstract class BaseHiltFragment extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Null until the first ensure call after attach; only the ensure methods assign it, and only
     * while it is null, so every later getContext returns this same wrapper.
     */
    public ContextWrapper componentContext;
    /**
     * Volatile so the unlocked null check in the double-checked locking sees a fully constructed
     * manager published by another thread.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Monitor used only to serialize the first creation of componentManager.
     */
    public final Object componentLock;
    /**
     * Assigned only together with componentContext, so true implies the wrapper exists. When true,
     * getContext keeps returning the cached wrapper after super.getContext() becomes null; when
     * false, it returns null instead.
     */
    public boolean contextReady;
    /**
     * Selects the branch in every switch below; any value outside 0 to 4 takes the widget-creation
     * default branch.
     */
    public final int fragmentType;
    /**
     * Set before the component lookup in onAttach, so a second attach, or a lookup that threw,
     * does not repeat it.
     */
    public boolean injected;

    /**
     * The subclass fixes the type code here; the lock is created eagerly because it must exist
     * before any thread reaches generatedComponent.
     */
    public BaseHiltFragment(int i) {
        super();
        this.fragmentType = i;
        this.componentLock = new Object();
        this.injected = false;
    }

    /**
     * All six ensure methods run the same steps and differ only in which branch calls them (this
     * one serves type 1). The wrapper is built from super.getContext(), so the first call must
     * come after the host is attached, or the wrapper would wrap a null context.
     */
    public void ensureTaskDetailContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read at the same moment the wrapper is created, so the flag reflects the context the
            // wrapper was built from and is never refreshed later.
            this.contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Same steps as ensureTaskDetailContext; used by the timeline branches (type 2).
     */
    public void ensureTaskTimelineContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Same steps as ensureTaskDetailContext; used by the show-all branches (type 3).
     */
    public void ensureShowAllTasksContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Double-checked locking: a first caller sees null, takes the lock, rechecks and creates the
     * manager. A second thread that was waiting on the lock then finds it set on the recheck and
     * skips creation, and every later call skips the lock entirely.
     */
    private final Object getGeneratedComponentLocked() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    /**
     * Identical to getGeneratedComponentLocked; only the type-4 branch calls it.
     */
    private final Object getGeneratedComponentLockedAlt() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    /**
     * Same steps as ensureTaskDetailContext; used by the full-creation branches (type 4).
     */
    public void ensureFullCreationContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Same steps as ensureTaskDetailContext; used by the default widget-creation branches.
     */
    public void ensureWidgetCreationContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Same steps as ensureTaskDetailContext; used by the sub-task branches (type 0).
     */
    public void ensureSubTaskDetailContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // Every branch ends with the same single shared manager, whether inline or through the
        // private helpers for types 3 and 4, so the type code has no effect on how the component
        // is created.
        switch (this.fragmentType) {
            case 0:
                if (this.componentManager == null) {
                    synchronized (this.componentLock) {
                        if (this.componentManager == null) {
                            this.componentManager = new FragmentComponentManager(this);
                        }
                    }
                }
                return this.componentManager.generatedComponent();
            case 1:
                if (this.componentManager == null) {
                    synchronized (this.componentLock) {
                        if (this.componentManager == null) {
                            this.componentManager = new FragmentComponentManager(this);
                        }
                    }
                }
                return this.componentManager.generatedComponent();
            case 2:
                if (this.componentManager == null) {
                    synchronized (this.componentLock) {
                        if (this.componentManager == null) {
                            this.componentManager = new FragmentComponentManager(this);
                        }
                    }
                }
                return this.componentManager.generatedComponent();
            case 3:
                return getGeneratedComponentLocked();
            case 4:
                return getGeneratedComponentLockedAlt();
            default:
                if (this.componentManager == null) {
                    synchronized (this.componentLock) {
                        if (this.componentManager == null) {
                            this.componentManager = new FragmentComponentManager(this);
                        }
                    }
                }
                return this.componentManager.generatedComponent();
        }
    }

    @Override
    public final Context getContext() {
        // Each branch differs only in which ensure method it calls, and all of them fill the same
        // componentContext field.
        switch (this.fragmentType) {
            case 0:
                // Before attach this returns null, because the host context is null and the flag
                // is still false. After detach it returns null only if the flag was false when the
                // wrapper was built; otherwise it falls through and returns the cached wrapper.
                if (super.getContext() == null && !this.contextReady) {
                    return null;
                }
                ensureSubTaskDetailContext();
                return this.componentContext;
            case 1:
                if (super.getContext() == null && !this.contextReady) {
                    return null;
                }
                ensureTaskDetailContext();
                return this.componentContext;
            case 2:
                if (super.getContext() == null && !this.contextReady) {
                    return null;
                }
                ensureTaskTimelineContext();
                return this.componentContext;
            case 3:
                if (super.getContext() == null && !this.contextReady) {
                    return null;
                }
                ensureShowAllTasksContext();
                return this.componentContext;
            case 4:
                if (super.getContext() == null && !this.contextReady) {
                    return null;
                }
                ensureFullCreationContext();
                return this.componentContext;
            default:
                if (super.getContext() == null && !this.contextReady) {
                    return null;
                }
                ensureWidgetCreationContext();
                return this.componentContext;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Every branch wraps the superclass's default factory in Hilt's fragment factory, so view
        // models with Hilt-injected constructors can be created while plain ones still fall back
        // to the default.
        switch (this.fragmentType) {
            case 0:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            case 1:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            case 2:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            case 3:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            case 4:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            default:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // Every branch builds a fresh wrapper around the inflater on each call, separate from
        // componentContext. Views inflated through the clone therefore resolve the fragment's
        // component from their own context.
        switch (this.fragmentType) {
            case 0: {
                LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
            }
            case 1: {
                LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
            }
            case 2: {
                LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
            }
            case 3: {
                LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
            }
            case 4: {
                LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
            }
            default: {
                LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
            }
        }
    }

    // On first attach the component and fragment types are checked; no members are injected.
    @Override
    public final void onAttach(Context context) {
        // super.onAttach runs first so that super.getContext() is non-null when the ensure method
        // builds the wrapper. The casts in each branch throw ClassCastException if the component
        // or this instance does not match the type code, and the flag is already true by then.
        switch (this.fragmentType) {
            case 0:
                super.onAttach(context);
                ensureSubTaskDetailContext();
                if (!this.injected) {
                    this.injected = true;
                    // Type 0 requires a SubTaskDetailComponent and a SubTaskDetailFragment
                    // instance.
                    SubTaskDetailComponent component = (SubTaskDetailComponent) generatedComponent();
                    SubTaskDetailFragment fragment = (SubTaskDetailFragment) this;
                }
                return;
            case 1:
                super.onAttach(context);
                ensureTaskDetailContext();
                if (!this.injected) {
                    this.injected = true;
                    // Type 1 requires the component to be a TimelineItem and this instance to be a
                    // TaskDetailScreen.
                    TimelineItem component = (TimelineItem) generatedComponent();
                    TaskDetailScreen screen = (TaskDetailScreen) this;
                }
                return;
            case 2:
                super.onAttach(context);
                ensureTaskTimelineContext();
                if (!this.injected) {
                    this.injected = true;
                    // Type 2 requires a TimelineCallback component and a TaskTimeline instance.
                    TimelineCallback component = (TimelineCallback) generatedComponent();
                    TaskTimeline timeline = (TaskTimeline) this;
                }
                return;
            case 3:
                super.onAttach(context);
                ensureShowAllTasksContext();
                if (!this.injected) {
                    this.injected = true;
                    // Type 3 requires a ShowAllTasksComponent and a ShowAllTasksScreen instance.
                    ShowAllTasksComponent component = (ShowAllTasksComponent) generatedComponent();
                    ShowAllTasksScreen screen = (ShowAllTasksScreen) this;
                }
                return;
            case 4:
                super.onAttach(context);
                ensureFullCreationContext();
                if (!this.injected) {
                    this.injected = true;
                    // Type 4 requires a FullCreationComponent and a FullCreationScreen instance.
                    FullCreationComponent component = (FullCreationComponent) generatedComponent();
                    FullCreationScreen screen = (FullCreationScreen) this;
                }
                return;
            default:
                super.onAttach(context);
                ensureWidgetCreationContext();
                if (!this.injected) {
                    this.injected = true;
                    // Every other type code requires a WidgetCreationComponent and a
                    // WidgetFullCreationScreen instance.
                    WidgetCreationComponent component = (WidgetCreationComponent) generatedComponent();
                    WidgetFullCreationScreen screen = (WidgetFullCreationScreen) this;
                }
                return;
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        // Each branch checks the activity before building the wrapper, because the cached wrapper
        // is never replaced and would otherwise keep pointing at a previous activity.
        switch (this.fragmentType) {
            case 0: {
                super.onAttach(activity);
                // First attach: the wrapper is null, so sameActivity stays true and the check
                // passes. Reattaching to the same activity also passes, while attaching to a
                // different activity fails with the message below, leaving the old wrapper
                // untouched.
                ContextWrapper componentContextManager = this.componentContext;
                boolean sameActivity = true;
                if (componentContextManager != null) {
                    sameActivity = FragmentComponentManager.findActivity(componentContextManager) == activity;
                }
                Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                ensureSubTaskDetailContext();
                if (!this.injected) {
                    this.injected = true;
                    SubTaskDetailComponent component = (SubTaskDetailComponent) generatedComponent();
                    SubTaskDetailFragment fragment = (SubTaskDetailFragment) this;
                }
                return;
            }
            case 1: {
                super.onAttach(activity);
                ContextWrapper componentContextManager = this.componentContext;
                boolean sameActivity = true;
                if (componentContextManager != null) {
                    sameActivity = FragmentComponentManager.findActivity(componentContextManager) == activity;
                }
                Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                ensureTaskDetailContext();
                if (!this.injected) {
                    this.injected = true;
                    TimelineItem component = (TimelineItem) generatedComponent();
                    TaskDetailScreen screen = (TaskDetailScreen) this;
                }
                return;
            }
            case 2: {
                super.onAttach(activity);
                ContextWrapper componentContextManager = this.componentContext;
                boolean sameActivity = true;
                if (componentContextManager != null) {
                    sameActivity = FragmentComponentManager.findActivity(componentContextManager) == activity;
                }
                Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                ensureTaskTimelineContext();
                if (!this.injected) {
                    this.injected = true;
                    TimelineCallback component = (TimelineCallback) generatedComponent();
                    TaskTimeline timeline = (TaskTimeline) this;
                }
                return;
            }
            case 3: {
                super.onAttach(activity);
                ContextWrapper componentContextManager = this.componentContext;
                boolean sameActivity = true;
                if (componentContextManager != null) {
                    sameActivity = FragmentComponentManager.findActivity(componentContextManager) == activity;
                }
                Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                ensureShowAllTasksContext();
                if (!this.injected) {
                    this.injected = true;
                    ShowAllTasksComponent component = (ShowAllTasksComponent) generatedComponent();
                    ShowAllTasksScreen screen = (ShowAllTasksScreen) this;
                }
                return;
            }
            case 4: {
                super.onAttach(activity);
                ContextWrapper componentContextManager = this.componentContext;
                boolean sameActivity = true;
                if (componentContextManager != null) {
                    sameActivity = FragmentComponentManager.findActivity(componentContextManager) == activity;
                }
                Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                ensureFullCreationContext();
                if (!this.injected) {
                    this.injected = true;
                    FullCreationComponent component = (FullCreationComponent) generatedComponent();
                    FullCreationScreen screen = (FullCreationScreen) this;
                }
                return;
            }
            default: {
                super.onAttach(activity);
                ContextWrapper componentContextManager = this.componentContext;
                boolean sameActivity = true;
                if (componentContextManager != null) {
                    sameActivity = FragmentComponentManager.findActivity(componentContextManager) == activity;
                }
                Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                // Default branch, reached for any type code other than 0 to 4.
                ensureWidgetCreationContext();
                if (!this.injected) {
                    this.injected = true;
                    WidgetCreationComponent component = (WidgetCreationComponent) generatedComponent();
                    WidgetFullCreationScreen screen = (WidgetFullCreationScreen) this;
                }
                return;
            }
        }
    }
}
