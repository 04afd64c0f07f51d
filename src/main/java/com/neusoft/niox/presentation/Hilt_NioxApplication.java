/*
 * The singleton component is built with an ApplicationContextModule that wraps this application,
 * which lets injected code ask for the Application context. componentManager() and
 * generatedComponent() are final, so subclasses cannot swap the component. The injected flag lets
 * hiltInternalInject inject only once, even if it is called again.
 */
package com.neusoft.niox.presentation;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base class of NioxApplication: builds the root component on first use and injects the
 * application in onCreate, before NioxApplication's own onCreate body runs.
 */
public abstract class Hilt_NioxApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerNioxApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_NioxApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes before super.onCreate, so the fields are already set when a subclass's
    // onCreate goes on after its super call.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((NioxApplication_GeneratedInjector) generatedComponent()).injectNioxApplication(UnsafeCasts.<NioxApplication>unsafeCast(this));
    }
  }
}
