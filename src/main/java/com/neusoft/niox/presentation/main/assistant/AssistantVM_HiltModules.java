/*
 * Registers AssistantVM with Hilt through two Dagger modules: BindsModule maps the instance to
 * ViewModel under its fully qualified class name, and KeyModule adds that name to the ViewModel
 * key set.
 */
package com.neusoft.niox.presentation.main.assistant;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AssistantVM_HiltModules {
  private AssistantVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.neusoft.niox.presentation.main.assistant.AssistantVM")
    @HiltViewModelMap
    public abstract ViewModel binds(AssistantVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Kept identical to the StringKey above so the key set entry and the map entry line up.
      return "com.neusoft.niox.presentation.main.assistant.AssistantVM";
    }
  }
}
