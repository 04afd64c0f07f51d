/*
 * Builds MainViewModel in two steps. The constructor receives an Api and a preferences DataStore,
 * and then the context field is set through MainViewModel_MembersInjector. get draws a fresh value
 * from each of the three providers on every call. newInstance covers only the constructor step and
 * leaves context unset.
 */
package com.neusoft.niox.presentation.main;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.neusoft.niox.net.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<Api> apiProvider;

  private final Provider<DataStore<Preferences>> userDataStoreProvider;

  private final Provider<Context> contextProvider;

  public MainViewModel_Factory(Provider<Api> apiProvider,
      Provider<DataStore<Preferences>> userDataStoreProvider, Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.userDataStoreProvider = userDataStoreProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MainViewModel get() {
    MainViewModel instance =
        newInstance(apiProvider.get(), userDataStoreProvider.get());
    // Field injection runs only after construction, so the constructor cannot see context; it is
    // set before the instance is returned.
    MainViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static MainViewModel_Factory create(Provider<Api> apiProvider,
      Provider<DataStore<Preferences>> userDataStoreProvider, Provider<Context> contextProvider) {
    return new MainViewModel_Factory(apiProvider, userDataStoreProvider, contextProvider);
  }

  public static MainViewModel newInstance(Api api, DataStore<Preferences> userDataStore) {
    return new MainViewModel(api, userDataStore);
  }
}
