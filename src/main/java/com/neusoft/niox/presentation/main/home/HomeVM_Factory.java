/*
 * Builds HomeVM for Dagger by passing an Api, a preferences DataStore and a Context straight into
 * the constructor, with no field injection afterward. get draws a value from each provider on
 * every call, so each HomeVM receives whatever the providers' scopes yield. create only wraps the
 * providers, while newInstance builds from values already in hand.
 */
package com.neusoft.niox.presentation.main.home;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.neusoft.niox.net.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeVM_Factory implements Factory<HomeVM> {
  private final Provider<Api> apiProvider;

  private final Provider<DataStore<Preferences>> userDataStoreProvider;

  private final Provider<Context> contextProvider;

  public HomeVM_Factory(Provider<Api> apiProvider,
      Provider<DataStore<Preferences>> userDataStoreProvider, Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.userDataStoreProvider = userDataStoreProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public HomeVM get() {
    // Arguments go in constructor order: api, userDataStore, context.
    return newInstance(apiProvider.get(), userDataStoreProvider.get(), contextProvider.get());
  }

  public static HomeVM_Factory create(Provider<Api> apiProvider,
      Provider<DataStore<Preferences>> userDataStoreProvider, Provider<Context> contextProvider) {
    return new HomeVM_Factory(apiProvider, userDataStoreProvider, contextProvider);
  }

  public static HomeVM newInstance(Api api, DataStore<Preferences> userDataStore, Context context) {
    return new HomeVM(api, userDataStore, context);
  }
}
