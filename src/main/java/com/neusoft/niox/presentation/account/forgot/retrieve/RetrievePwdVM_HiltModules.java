/*
 * Registers RetrievePwdVM with Hilt's view model lookup through two Dagger modules. BindsModule
 * adds the instance to a ViewModel map under its fully qualified class name, and KeyModule adds
 * that same name to the HiltViewModelMap key set.
 */
package com.neusoft.niox.presentation.account.forgot.retrieve;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class RetrievePwdVM_HiltModules {
  private RetrievePwdVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key here and the string KeyModule returns are the same literal; changing one without
     * the other would make them name different entries.
     */
    @Binds
    @IntoMap
    @StringKey("com.neusoft.niox.presentation.account.forgot.retrieve.RetrievePwdVM")
    @HiltViewModelMap
    public abstract ViewModel binds(RetrievePwdVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.neusoft.niox.presentation.account.forgot.retrieve.RetrievePwdVM";
    }
  }
}
