/*
 * Fills the dependency fields of a PrinterConnectionService that has already been constructed. The
 * injector stores four providers, and injectMembers resolves each one and writes it straight into
 * a service field through the static setter methods. Because the fields are assigned directly,
 * they must be visible to this package. They stay unset until injectMembers runs, so the service
 * must not use them before injection.
 */
package com.fenvirio.serviceapp.service;

import com.fenvirio.serviceapp.data.preferences.AppPreferences;
import com.fenvirio.serviceapp.printer.BuiltInPrinterManager;
import com.fenvirio.serviceapp.printer.PrintJobQueue;
import com.fenvirio.serviceapp.printer.TcpPrinterManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrinterConnectionService_MembersInjector implements MembersInjector<PrinterConnectionService> {
  private final Provider<TcpPrinterManager> tcpPrinterManagerProvider;

  private final Provider<BuiltInPrinterManager> builtInPrinterManagerProvider;

  private final Provider<PrintJobQueue> printJobQueueProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public PrinterConnectionService_MembersInjector(
      Provider<TcpPrinterManager> tcpPrinterManagerProvider,
      Provider<BuiltInPrinterManager> builtInPrinterManagerProvider,
      Provider<PrintJobQueue> printJobQueueProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.tcpPrinterManagerProvider = tcpPrinterManagerProvider;
    this.builtInPrinterManagerProvider = builtInPrinterManagerProvider;
    this.printJobQueueProvider = printJobQueueProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  /**
   * Returns the interface type, so callers depend only on MembersInjector.
   */
  public static MembersInjector<PrinterConnectionService> create(
      Provider<TcpPrinterManager> tcpPrinterManagerProvider,
      Provider<BuiltInPrinterManager> builtInPrinterManagerProvider,
      Provider<PrintJobQueue> printJobQueueProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new PrinterConnectionService_MembersInjector(tcpPrinterManagerProvider, builtInPrinterManagerProvider, printJobQueueProvider, appPreferencesProvider);
  }

  @Override
  public void injectMembers(PrinterConnectionService instance) {
    // Fields are set in a fixed order: the printer managers first, then the queue and the
    // preferences. Each provider is asked once per call, so injecting again replaces every field.
    injectTcpPrinterManager(instance, tcpPrinterManagerProvider.get());
    injectBuiltInPrinterManager(instance, builtInPrinterManagerProvider.get());
    injectPrintJobQueue(instance, printJobQueueProvider.get());
    injectAppPreferences(instance, appPreferencesProvider.get());
  }

  /**
   * The static setters let a caller assign one field without a provider, passing in any ready
   * instance.
   */
  public static void injectTcpPrinterManager(PrinterConnectionService instance,
      TcpPrinterManager tcpPrinterManager) {
    instance.tcpPrinterManager = tcpPrinterManager;
  }

  public static void injectBuiltInPrinterManager(PrinterConnectionService instance,
      BuiltInPrinterManager builtInPrinterManager) {
    instance.builtInPrinterManager = builtInPrinterManager;
  }

  public static void injectPrintJobQueue(PrinterConnectionService instance,
      PrintJobQueue printJobQueue) {
    instance.printJobQueue = printJobQueue;
  }

  public static void injectAppPreferences(PrinterConnectionService instance,
      AppPreferences appPreferences) {
    instance.appPreferences = appPreferences;
  }
}
