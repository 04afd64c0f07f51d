/*
 * Sets the context field on an existing ChatVM. injectMembers gets a Context from the stored
 * provider and calls the static injectContext, which ChatVM_Factory also calls directly after
 * construction.
 */
package com.neusoft.niox.presentation.im;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatVM_MembersInjector implements MembersInjector<ChatVM> {
  private final Provider<Context> contextProvider;

  public ChatVM_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<ChatVM> create(Provider<Context> contextProvider) {
    return new ChatVM_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(ChatVM instance) {
    injectContext(instance, contextProvider.get());
  }

  /**
   * A direct field write, so context must be reachable from this package; null is stored
   * unchecked.
   */
  public static void injectContext(ChatVM instance, Context context) {
    instance.context = context;
  }
}
