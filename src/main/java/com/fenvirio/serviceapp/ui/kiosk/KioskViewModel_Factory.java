/*
 * Builds a KioskViewModel around a TcpPrinterManager. get() resolves the manager from its provider
 * and calls newInstance, which constructs a new view model each time. create() wraps a provider
 * into this factory for the graph.
 */
package com.fenvirio.serviceapp.ui.kiosk;

import com.fenvirio.serviceapp.printer.TcpPrinterManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KioskViewModel_Factory implements Factory<KioskViewModel> {
  private final Provider<TcpPrinterManager> printerManagerProvider;

  public KioskViewModel_Factory(Provider<TcpPrinterManager> printerManagerProvider) {
    this.printerManagerProvider = printerManagerProvider;
  }

  @Override
  public KioskViewModel get() {
    return newInstance(printerManagerProvider.get());
  }

  public static KioskViewModel_Factory create(
      Provider<TcpPrinterManager> printerManagerProvider) {
    return new KioskViewModel_Factory(printerManagerProvider);
  }

  public static KioskViewModel newInstance(TcpPrinterManager printerManager) {
    return new KioskViewModel(printerManager);
  }
}
