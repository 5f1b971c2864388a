package com.fenvirio.serviceapp.ui.kiosk;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Map key of KioskViewModel for the generated component, in the form Dagger gives it. Dagger does
 * not write it here, since KioskViewModel_HiltModules is compiled before Dagger runs (pom.xml).
 */
@IdentifierNameString
public final class KioskViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @KeepFieldType
  static KioskViewModel keepFieldType;

  public static String lazyClassKeyName = "com.fenvirio.serviceapp.ui.kiosk.KioskViewModel";
}
