package com.neusoft.niox.presentation.main.assistant;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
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

    /**
     * This key must equal the string KeyModule adds to the set. Both are the fully qualified class
     * name, so renaming or moving AssistantVM means updating both.
     */
    @Binds
    @IntoMap
    @StringKey("com.neusoft.niox.presentation.main.assistant.AssistantVM")
    public abstract ViewModel binds(AssistantVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.neusoft.niox.presentation.main.assistant.AssistantVM";
    }
  }
}
