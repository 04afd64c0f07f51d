/*
 * Registers AnnouncementVM with Hilt: BindsModule places the instance in the ViewModel map keyed
 * by its fully qualified class name, and KeyModule adds that name to the key set. The private
 * constructors keep these holders from being instantiated.
 */
package com.neusoft.niox.presentation.main.announcement;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AnnouncementVM_HiltModules {
  private AnnouncementVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.neusoft.niox.presentation.main.announcement.AnnouncementVM")
    @HiltViewModelMap
    public abstract ViewModel binds(AnnouncementVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must match the StringKey in BindsModule exactly.
      return "com.neusoft.niox.presentation.main.announcement.AnnouncementVM";
    }
  }
}
