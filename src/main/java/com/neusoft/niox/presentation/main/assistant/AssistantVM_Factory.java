/*
 * Dagger Factory for AssistantVM, which takes no dependencies. get and newInstance each construct
 * a new instance, while create returns a single shared factory held in a nested class that is
 * initialised on first use.
 */
package com.neusoft.niox.presentation.main.assistant;

import dagger.internal.Factory;

public final class AssistantVM_Factory implements Factory<AssistantVM> {
  @Override
  public AssistantVM get() {
    return newInstance();
  }

  public static AssistantVM_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AssistantVM newInstance() {
    return new AssistantVM();
  }

  private static final class InstanceHolder {
    private static final AssistantVM_Factory INSTANCE = new AssistantVM_Factory();
  }
}
