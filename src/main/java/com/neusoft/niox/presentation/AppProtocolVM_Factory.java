/*
 * Builds AppProtocolVM instances from three providers that are stored at construction and read
 * only when get() runs, each call passing fresh Api, DataStore and Context values to newInstance.
 * The static create() wraps providers in a new factory, and newInstance() builds the view model
 * directly from values the caller already holds.
 */
package com.neusoft.niox.presentation;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.neusoft.niox.net.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppProtocolVM_Factory implements Factory<AppProtocolVM> {
  private final Provider<Api> apiProvider;

  private final Provider<DataStore<Preferences>> userDataStoreProvider;

  private final Provider<Context> contextProvider;

  public AppProtocolVM_Factory(Provider<Api> apiProvider,
      Provider<DataStore<Preferences>> userDataStoreProvider, Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.userDataStoreProvider = userDataStoreProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppProtocolVM get() {
    // Each call asks every provider again, so whether two AppProtocolVM instances share an Api,
    // DataStore or Context depends on the scoping of the supplied providers, not on this factory.
    return newInstance(apiProvider.get(), userDataStoreProvider.get(), contextProvider.get());
  }

  public static AppProtocolVM_Factory create(Provider<Api> apiProvider,
      Provider<DataStore<Preferences>> userDataStoreProvider, Provider<Context> contextProvider) {
    return new AppProtocolVM_Factory(apiProvider, userDataStoreProvider, contextProvider);
  }

  public static AppProtocolVM newInstance(Api api, DataStore<Preferences> userDataStore,
      Context context) {
    return new AppProtocolVM(api, userDataStore, context);
  }
}
