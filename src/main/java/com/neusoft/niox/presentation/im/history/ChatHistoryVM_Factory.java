/*
 * Builds ChatHistoryVM objects for Dagger. get pulls an Api from the held provider and passes it
 * to the constructor, create wraps a provider, and newInstance builds from an Api already in hand.
 */
package com.neusoft.niox.presentation.im.history;

import com.neusoft.niox.net.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatHistoryVM_Factory implements Factory<ChatHistoryVM> {
  private final Provider<Api> apiProvider;

  public ChatHistoryVM_Factory(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ChatHistoryVM get() {
    // The provider is asked again on every call, so whether instances share one Api depends on how
    // that provider is scoped.
    return newInstance(apiProvider.get());
  }

  public static ChatHistoryVM_Factory create(Provider<Api> apiProvider) {
    return new ChatHistoryVM_Factory(apiProvider);
  }

  public static ChatHistoryVM newInstance(Api api) {
    return new ChatHistoryVM(api);
  }
}
