/*
 * Supplies the key-set entry for KioskViewModel by delegating to KeyModule.provide, which always
 * yields true. A single shared factory lives in a lazily initialized holder, and get() boxes the
 * boolean result.
 */
package com.fenvirio.serviceapp.ui.kiosk;

import dagger.internal.Factory;

public final class KioskViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KioskViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KioskViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final KioskViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KioskViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
