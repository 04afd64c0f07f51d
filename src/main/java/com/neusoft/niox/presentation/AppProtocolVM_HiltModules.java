/*
 * Registers AppProtocolVM with Hilt's view-model lookup in two halves: BindsModule adds the
 * instance to a string-keyed ViewModel map, while KeyModule adds the same string to a separate key
 * set.
 */
package com.neusoft.niox.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AppProtocolVM_HiltModules {
  private AppProtocolVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key must equal the string KeyModule.provide returns, or the map entry and the
     * key-set entry would name different view models.
     */
    @Binds
    @IntoMap
    @StringKey("com.neusoft.niox.presentation.AppProtocolVM")
    @HiltViewModelMap
    public abstract ViewModel binds(AppProtocolVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.neusoft.niox.presentation.AppProtocolVM";
    }
  }
}
