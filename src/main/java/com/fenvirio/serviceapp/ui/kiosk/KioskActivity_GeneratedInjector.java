/*
 * Declares the hook through which a KioskActivity receives its injected fields.
 */
package com.fenvirio.serviceapp.ui.kiosk;

public interface KioskActivity_GeneratedInjector {
  void injectKioskActivity(KioskActivity kioskActivity);
}
