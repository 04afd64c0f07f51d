/*
 * Sets the context field on an already built LoginVM. injectMembers fetches a Context from the
 * stored provider and delegates to the static injectContext, which LoginVM_Factory also calls
 * right after construction.
 */
package com.neusoft.niox.presentation.account.login;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginVM_MembersInjector implements MembersInjector<LoginVM> {
  private final Provider<Context> contextProvider;

  public LoginVM_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<LoginVM> create(Provider<Context> contextProvider) {
    return new LoginVM_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(LoginVM instance) {
    injectContext(instance, contextProvider.get());
  }

  /**
   * Assigns the field directly, so context has to be accessible from this package; a null context
   * is stored without a check.
   */
  public static void injectContext(LoginVM instance, Context context) {
    instance.context = context;
  }
}
