/*
 * Declares the one method that injects a KioskApplication instance.
 */
package com.fenvirio.serviceapp;

public interface KioskApplication_GeneratedInjector {
  void injectKioskApplication(KioskApplication kioskApplication);
}
