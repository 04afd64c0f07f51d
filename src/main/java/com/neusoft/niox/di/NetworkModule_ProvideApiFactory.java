/*
 * A Dagger factory for Api. get() resolves an ApiService from its provider and passes it to
 * NetworkModule.INSTANCE.provideApi. The static provideApi lets code that already has the
 * dependency skip the provider.
 */
package com.neusoft.niox.di;

import com.neusoft.niox.net.Api;
import com.neusoft.niox.net.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideApiFactory implements Factory<Api> {
  private final Provider<ApiService> apiServiceProvider;

  public NetworkModule_ProvideApiFactory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public Api get() {
    return provideApi(apiServiceProvider.get());
  }

  public static NetworkModule_ProvideApiFactory create(Provider<ApiService> apiServiceProvider) {
    return new NetworkModule_ProvideApiFactory(apiServiceProvider);
  }

  public static Api provideApi(ApiService apiService) {
    // Throws instead of returning null if the module method yields null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideApi(apiService));
  }
}
