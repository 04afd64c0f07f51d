/*
 * Creates LoginVM in two steps. The constructor receives an Api and a preferences DataStore, and
 * then the context field is set through LoginVM_MembersInjector.injectContext. Each get asks all
 * three providers for values, so any reuse of those values depends on the providers and not on
 * this class.
 */
package com.neusoft.niox.presentation.account.login;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.neusoft.niox.net.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginVM_Factory implements Factory<LoginVM> {
  private final Provider<Api> apiProvider;

  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private final Provider<Context> contextProvider;

  public LoginVM_Factory(Provider<Api> apiProvider,
      Provider<DataStore<Preferences>> dataStoreProvider, Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LoginVM get() {
    // Context is not a constructor argument. Code running inside the LoginVM constructor therefore
    // sees context before the next line assigns it.
    LoginVM instance = newInstance(apiProvider.get(), dataStoreProvider.get());
    LoginVM_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static LoginVM_Factory create(Provider<Api> apiProvider,
      Provider<DataStore<Preferences>> dataStoreProvider, Provider<Context> contextProvider) {
    return new LoginVM_Factory(apiProvider, dataStoreProvider, contextProvider);
  }

  /**
   * newInstance does no field injection, so a caller using it directly must set context itself,
   * for example with LoginVM_MembersInjector.injectContext.
   */
  public static LoginVM newInstance(Api api, DataStore<Preferences> dataStore) {
    return new LoginVM(api, dataStore);
  }
}
