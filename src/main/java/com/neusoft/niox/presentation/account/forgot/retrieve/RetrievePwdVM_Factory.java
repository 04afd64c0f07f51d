/*
 * Builds RetrievePwdVM instances: get asks the stored provider for an Api on every call and passes
 * it to newInstance, which calls the constructor directly.
 */
package com.neusoft.niox.presentation.account.forgot.retrieve;

import com.neusoft.niox.net.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RetrievePwdVM_Factory implements Factory<RetrievePwdVM> {
  private final Provider<Api> apiProvider;

  public RetrievePwdVM_Factory(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RetrievePwdVM get() {
    // Nothing is cached here, so each get returns a new view model.
    return newInstance(apiProvider.get());
  }

  public static RetrievePwdVM_Factory create(Provider<Api> apiProvider) {
    return new RetrievePwdVM_Factory(apiProvider);
  }

  public static RetrievePwdVM newInstance(Api api) {
    return new RetrievePwdVM(api);
  }
}
