/*
 * Assembles a PrintJobQueue from five collaborators: the print job DAO, the TCP and built-in
 * printer managers, app preferences and the order API client. The factory keeps only providers and
 * holds no queue of its own. Each get() resolves all five and calls newInstance, so a new queue is
 * built on every call. The static create and newInstance methods let callers build the factory or
 * the queue directly.
 */
package com.fenvirio.serviceapp.printer;

import com.fenvirio.serviceapp.api.OrderApiClient;
import com.fenvirio.serviceapp.data.local.dao.PrintJobDao;
import com.fenvirio.serviceapp.data.preferences.AppPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrintJobQueue_Factory implements Factory<PrintJobQueue> {
  private final Provider<PrintJobDao> daoProvider;

  private final Provider<TcpPrinterManager> tcpPrinterManagerProvider;

  private final Provider<BuiltInPrinterManager> builtInPrinterManagerProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<OrderApiClient> apiClientProvider;

  public PrintJobQueue_Factory(Provider<PrintJobDao> daoProvider,
      Provider<TcpPrinterManager> tcpPrinterManagerProvider,
      Provider<BuiltInPrinterManager> builtInPrinterManagerProvider,
      Provider<AppPreferences> appPreferencesProvider, Provider<OrderApiClient> apiClientProvider) {
    this.daoProvider = daoProvider;
    this.tcpPrinterManagerProvider = tcpPrinterManagerProvider;
    this.builtInPrinterManagerProvider = builtInPrinterManagerProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public PrintJobQueue get() {
    // Providers are resolved in constructor-argument order, and a failure in any one of them stops
    // the queue from being built.
    return newInstance(daoProvider.get(), tcpPrinterManagerProvider.get(), builtInPrinterManagerProvider.get(), appPreferencesProvider.get(), apiClientProvider.get());
  }

  public static PrintJobQueue_Factory create(Provider<PrintJobDao> daoProvider,
      Provider<TcpPrinterManager> tcpPrinterManagerProvider,
      Provider<BuiltInPrinterManager> builtInPrinterManagerProvider,
      Provider<AppPreferences> appPreferencesProvider, Provider<OrderApiClient> apiClientProvider) {
    return new PrintJobQueue_Factory(daoProvider, tcpPrinterManagerProvider, builtInPrinterManagerProvider, appPreferencesProvider, apiClientProvider);
  }

  /**
   * Takes instances that are already resolved, for callers that bypass providers; the argument
   * order must match the PrintJobQueue constructor.
   */
  public static PrintJobQueue newInstance(PrintJobDao dao, TcpPrinterManager tcpPrinterManager,
      BuiltInPrinterManager builtInPrinterManager, AppPreferences appPreferences,
      OrderApiClient apiClient) {
    return new PrintJobQueue(dao, tcpPrinterManager, builtInPrinterManager, appPreferences, apiClient);
  }
}
