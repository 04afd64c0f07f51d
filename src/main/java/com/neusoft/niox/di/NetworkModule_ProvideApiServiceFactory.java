/*
 * Supplies Dagger with the ApiService. get asks the injected provider for a Retrofit and hands it
 * to the static provideApiService, which calls the NetworkModule object. checkNotNullFromProvides
 * turns a null result from that method into an exception instead of an injected null.
 */
package com.neusoft.niox.di;

import com.neusoft.niox.net.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies ApiService by passing a Retrofit to NetworkModule.provideApiService. Each get calls the
 * module again.
 */
public final class NetworkModule_ProvideApiServiceFactory implements Factory<ApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    // The Retrofit provider is asked again on every get, so whether two ApiServices share one
    // Retrofit depends on how that provider is scoped.
    return provideApiService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideApiServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideApiServiceFactory(retrofitProvider);
  }

  public static ApiService provideApiService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideApiService(retrofit));
  }
}
