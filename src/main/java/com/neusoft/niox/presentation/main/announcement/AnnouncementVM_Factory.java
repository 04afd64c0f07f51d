/*
 * Dagger Factory for AnnouncementVM, which takes no dependencies. get and newInstance both call
 * the no-argument constructor and return a new object each time, while create returns one shared
 * factory.
 */
package com.neusoft.niox.presentation.main.announcement;

import dagger.internal.Factory;

public final class AnnouncementVM_Factory implements Factory<AnnouncementVM> {
  @Override
  public AnnouncementVM get() {
    return newInstance();
  }

  public static AnnouncementVM_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AnnouncementVM newInstance() {
    return new AnnouncementVM();
  }

  private static final class InstanceHolder {
    private static final AnnouncementVM_Factory INSTANCE = new AnnouncementVM_Factory();
  }
}
