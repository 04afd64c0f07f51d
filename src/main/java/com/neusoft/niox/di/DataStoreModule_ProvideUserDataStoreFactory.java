/*
 * A Dagger factory that supplies the user preferences DataStore. Each get() fetches the
 * Application from its provider and calls DataStoreModule.INSTANCE.provideUserDataStore again;
 * this class caches nothing.
 */
package com.neusoft.niox.di;

import android.app.Application;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataStoreModule_ProvideUserDataStoreFactory implements Factory<DataStore<Preferences>> {
  private final Provider<Application> applicationProvider;

  public DataStoreModule_ProvideUserDataStoreFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    return provideUserDataStore(applicationProvider.get());
  }

  public static DataStoreModule_ProvideUserDataStoreFactory create(
      Provider<Application> applicationProvider) {
    return new DataStoreModule_ProvideUserDataStoreFactory(applicationProvider);
  }

  public static DataStore<Preferences> provideUserDataStore(Application application) {
    // checkNotNullFromProvides throws if the module method returns null, so callers never receive
    // a null DataStore.
    return Preconditions.checkNotNullFromProvides(DataStoreModule.INSTANCE.provideUserDataStore(application));
  }
}
