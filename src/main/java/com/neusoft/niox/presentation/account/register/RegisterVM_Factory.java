/*
 * Builds RegisterVM instances: get obtains an Api from the stored provider each time and passes it
 * to newInstance, which invokes the constructor.
 */
package com.neusoft.niox.presentation.account.register;

import com.neusoft.niox.net.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterVM_Factory implements Factory<RegisterVM> {
  private final Provider<Api> apiProvider;

  public RegisterVM_Factory(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RegisterVM get() {
    // No caching happens here; each call produces a new view model.
    return newInstance(apiProvider.get());
  }

  public static RegisterVM_Factory create(Provider<Api> apiProvider) {
    return new RegisterVM_Factory(apiProvider);
  }

  public static RegisterVM newInstance(Api api) {
    return new RegisterVM(api);
  }
}
