/*
 * Declares one entry point that receives a PrinterSetupFragment for member injection.
 */
package com.fenvirio.serviceapp.ui.onboarding.steps;

public interface PrinterSetupFragment_GeneratedInjector {
  void injectPrinterSetupFragment(PrinterSetupFragment printerSetupFragment);
}
