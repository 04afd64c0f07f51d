/*
 * Creates ChatVM in two steps. The constructor receives an Api and a user preferences DataStore,
 * and then the context field is filled through ChatVM_MembersInjector.injectContext. Every get
 * queries all three providers, so whether values are shared between view models is decided by
 * those providers and not here.
 */
package com.neusoft.niox.presentation.im;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.neusoft.niox.net.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatVM_Factory implements Factory<ChatVM> {
  private final Provider<Api> apiProvider;

  private final Provider<DataStore<Preferences>> userDataStoreProvider;

  private final Provider<Context> contextProvider;

  public ChatVM_Factory(Provider<Api> apiProvider,
      Provider<DataStore<Preferences>> userDataStoreProvider, Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.userDataStoreProvider = userDataStoreProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ChatVM get() {
    // Context arrives only after construction returns. Any ChatVM constructor code that reads
    // context sees it before the next line assigns it.
    ChatVM instance = newInstance(apiProvider.get(), userDataStoreProvider.get());
    ChatVM_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static ChatVM_Factory create(Provider<Api> apiProvider,
      Provider<DataStore<Preferences>> userDataStoreProvider, Provider<Context> contextProvider) {
    return new ChatVM_Factory(apiProvider, userDataStoreProvider, contextProvider);
  }

  /**
   * newInstance skips field injection; anyone calling it directly must then set context, for
   * example with ChatVM_MembersInjector.injectContext.
   */
  public static ChatVM newInstance(Api api, DataStore<Preferences> userDataStore) {
    return new ChatVM(api, userDataStore);
  }
}
