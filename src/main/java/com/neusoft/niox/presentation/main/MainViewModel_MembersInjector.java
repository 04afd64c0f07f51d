/*
 * Sets MainViewModel's context field after construction. injectMembers pulls a Context from the
 * held provider on each call, and the static injectContext does the actual assignment;
 * MainViewModel_Factory calls it right after newInstance.
 */
package com.neusoft.niox.presentation.main;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainViewModel_MembersInjector implements MembersInjector<MainViewModel> {
  private final Provider<Context> contextProvider;

  public MainViewModel_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<MainViewModel> create(Provider<Context> contextProvider) {
    return new MainViewModel_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(MainViewModel instance) {
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(MainViewModel instance, Context context) {
    // Direct field write that replaces any earlier value.
    instance.context = context;
  }
}
