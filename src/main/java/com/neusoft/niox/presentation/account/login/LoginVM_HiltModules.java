/*
 * Registers LoginVM with Hilt's view model lookup through two Dagger modules. BindsModule places
 * the instance in a ViewModel map under its fully qualified class name, and KeyModule adds that
 * name to the HiltViewModelMap key set.
 */
package com.neusoft.niox.presentation.account.login;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LoginVM_HiltModules {
  private LoginVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key repeats the literal KeyModule returns; both must change together or they name
     * different entries.
     */
    @Binds
    @IntoMap
    @StringKey("com.neusoft.niox.presentation.account.login.LoginVM")
    @HiltViewModelMap
    public abstract ViewModel binds(LoginVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.neusoft.niox.presentation.account.login.LoginVM";
    }
  }
}
