/*
 * Exposes AppProtocolVM's view-model key string as a Factory<String>. create() returns one shared
 * instance, and provide() passes KeyModule.provide's result through Preconditions so that a null
 * return fails at once.
 */
package com.neusoft.niox.presentation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppProtocolVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AppProtocolVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AppProtocolVM_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initializes this holder on the first create() call, so the single instance is built
   * lazily and only once.
   */
  private static final class InstanceHolder {
    private static final AppProtocolVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppProtocolVM_HiltModules_KeyModule_ProvideFactory();
  }
}
