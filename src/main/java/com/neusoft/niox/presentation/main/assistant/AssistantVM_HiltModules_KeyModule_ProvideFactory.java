/*
 * Wraps AssistantVM_HiltModules.KeyModule.provide as a Dagger Factory of String. get delegates to
 * the static provide, which null-checks the key before returning it. create gives out one
 * instance, built on first use by the nested holder class.
 */
package com.neusoft.niox.presentation.main.assistant;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AssistantVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AssistantVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AssistantVM_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final AssistantVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new AssistantVM_HiltModules_KeyModule_ProvideFactory();
  }
}
