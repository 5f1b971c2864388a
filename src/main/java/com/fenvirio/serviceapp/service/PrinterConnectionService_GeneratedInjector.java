/*
 * Declares the hook through which a PrinterConnectionService receives its injected fields.
 */
package com.fenvirio.serviceapp.service;

public interface PrinterConnectionService_GeneratedInjector {
  void injectPrinterConnectionService(PrinterConnectionService printerConnectionService);
}
