/*
 * Base fragment that wires MigrationScreen into Hilt dependency injection. Attaching creates,
 * once, a context wrapper bound to the fragment's component and then performs field injection a
 * single time. The component manager is built on first use under a lock and backs injection,
 * generatedComponent and the default view model factory. The wrapper is also what getContext
 * returns and what inflated layouts receive, so every lookup goes through this fragment's
 * component.
 */
package com.zoho.mail.task.features.datasync.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_MigrationScreen extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Declared volatile so that threads taking the unlocked fast path in getComponentManager never
   * see a partly constructed manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before the injector call, so a second onAttach on the same instance skips injection.
   */
  private boolean injected = false;

  /**
   * Captured together with the wrapper. If it is true, getContext returns the wrapper even once
   * the host context is gone.
   */
  private boolean disableGetContextFix;

  private ContextWrapper componentContext;

  public GeneratedComponentManager<?> componentManager() {
    return getComponentManager();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public Context getContext() {
    // With no host context and the fix enabled, this yields null, instead of a wrapper left over
    // from an earlier attach.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so that Hilt-provided view models can be created for this
    // fragment.
    return DefaultViewModelFactories.getFragmentFactory(this,
        super.getDefaultViewModelProviderFactory());
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned into the component wrapper, so views created from it resolve Hilt
    // dependencies.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  private void initializeComponentContext() {
    // Runs its body only on the first call, and every later call keeps the original wrapper.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Fails fast if the fragment is attached to a second activity, since the existing wrapper
    // points at the first.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
        + " should not be retained.");
    initializeComponentContext();
    inject();
  }

  public Hilt_MigrationScreen() {
    super();
  }

  public Hilt_MigrationScreen(int contentLayoutId) {
    super(contentLayoutId);
  }

  // Runs the generated member injection only once per instance.
  public void inject() {
    if (!injected) {
      injected = true;
      ((MigrationScreen_GeneratedInjector) this.generatedComponent()).injectMigrationScreen((MigrationScreen) this);
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
