/*
 * Member-injection entry point for NioxApplication, implemented by SingletonC below.
 */
package com.neusoft.niox.presentation;

public interface NioxApplication_GeneratedInjector {
  void injectNioxApplication(NioxApplication nioxApplication);
}
