/*
 * Registers ChatHistoryVM with Hilt's ViewModel lookup through two Dagger modules: BindsModule
 * puts the instance into the ViewModel map under its fully qualified class name, and KeyModule
 * adds that same name to the key set.
 */
package com.neusoft.niox.presentation.im.history;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ChatHistoryVM_HiltModules {
  private ChatHistoryVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.neusoft.niox.presentation.im.history.ChatHistoryVM")
    @HiltViewModelMap
    public abstract ViewModel binds(ChatHistoryVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must equal the StringKey in BindsModule character for character, so the key set and the
      // map name the same entry.
      return "com.neusoft.niox.presentation.im.history.ChatHistoryVM";
    }
  }
}
