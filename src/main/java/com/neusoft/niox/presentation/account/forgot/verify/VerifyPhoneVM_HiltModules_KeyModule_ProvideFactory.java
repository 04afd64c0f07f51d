/*
 * Supplies the VerifyPhoneVM key string as a Dagger Factory. Both get and the static provide
 * return KeyModule.provide(), wrapped in Preconditions.checkNotNullFromProvides so that a null
 * value fails immediately.
 */
package com.neusoft.niox.presentation.account.forgot.verify;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VerifyPhoneVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static VerifyPhoneVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(VerifyPhoneVM_HiltModules.KeyModule.provide());
  }

  /**
   * The holder idiom creates the single stateless factory lazily, on the first call to create.
   */
  private static final class InstanceHolder {
    private static final VerifyPhoneVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new VerifyPhoneVM_HiltModules_KeyModule_ProvideFactory();
  }
}
