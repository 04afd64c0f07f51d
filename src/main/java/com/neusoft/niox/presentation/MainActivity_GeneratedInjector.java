/*
 * Member-injection entry point for MainActivity, implemented by ActivityC below.
 */
package com.neusoft.niox.presentation;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
