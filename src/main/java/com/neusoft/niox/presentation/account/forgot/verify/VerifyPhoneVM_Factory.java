/*
 * Builds VerifyPhoneVM instances: get takes an Api from the stored provider on each call and hands
 * it to newInstance, which calls the constructor directly.
 */
package com.neusoft.niox.presentation.account.forgot.verify;

import com.neusoft.niox.net.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VerifyPhoneVM_Factory implements Factory<VerifyPhoneVM> {
  private final Provider<Api> apiProvider;

  public VerifyPhoneVM_Factory(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public VerifyPhoneVM get() {
    // No instance is kept, so every get yields a new view model.
    return newInstance(apiProvider.get());
  }

  public static VerifyPhoneVM_Factory create(Provider<Api> apiProvider) {
    return new VerifyPhoneVM_Factory(apiProvider);
  }

  public static VerifyPhoneVM newInstance(Api api) {
    return new VerifyPhoneVM(api);
  }
}
