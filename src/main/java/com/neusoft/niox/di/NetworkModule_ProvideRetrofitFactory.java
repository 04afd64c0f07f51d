/*
 * A Dagger factory for Retrofit. get() fetches a Context from its provider on every call and
 * builds the result through NetworkModule.INSTANCE.provideRetrofit, with no caching in this class.
 */
package com.neusoft.niox.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideRetrofitFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(contextProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(Provider<Context> contextProvider) {
    return new NetworkModule_ProvideRetrofitFactory(contextProvider);
  }

  public static Retrofit provideRetrofit(Context context) {
    // checkNotNullFromProvides turns a null module result into an exception here, instead of a
    // later failure at the point of use.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit(context));
  }
}
