/*
 * Injects the print job queue, the order API client and the app preferences into a KioskActivity
 * that has already been constructed, by assigning its fields directly. Providers are held until
 * injectMembers, which resolves each one and passes it to a static setter. The static setters can
 * also be called alone with a ready instance.
 */
package com.fenvirio.serviceapp.ui.kiosk;

import com.fenvirio.serviceapp.api.OrderApiClient;
import com.fenvirio.serviceapp.data.preferences.AppPreferences;
import com.fenvirio.serviceapp.printer.PrintJobQueue;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KioskActivity_MembersInjector implements MembersInjector<KioskActivity> {
  private final Provider<PrintJobQueue> printJobQueueProvider;

  private final Provider<OrderApiClient> apiClientProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public KioskActivity_MembersInjector(Provider<PrintJobQueue> printJobQueueProvider,
      Provider<OrderApiClient> apiClientProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.printJobQueueProvider = printJobQueueProvider;
    this.apiClientProvider = apiClientProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  public static MembersInjector<KioskActivity> create(
      Provider<PrintJobQueue> printJobQueueProvider,
      Provider<OrderApiClient> apiClientProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new KioskActivity_MembersInjector(printJobQueueProvider, apiClientProvider, appPreferencesProvider);
  }

  @Override
  public void injectMembers(KioskActivity instance) {
    // Each field is resolved from its provider on every call. The activity's fields stay unset
    // until this runs, and repeated calls overwrite them.
    injectPrintJobQueue(instance, printJobQueueProvider.get());
    injectApiClient(instance, apiClientProvider.get());
    injectAppPreferences(instance, appPreferencesProvider.get());
  }

  /**
   * Writes the field directly, so the field must stay non-private and visible in this package.
   */
  public static void injectPrintJobQueue(KioskActivity instance, PrintJobQueue printJobQueue) {
    instance.printJobQueue = printJobQueue;
  }

  public static void injectApiClient(KioskActivity instance, OrderApiClient apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectAppPreferences(KioskActivity instance, AppPreferences appPreferences) {
    instance.appPreferences = appPreferences;
  }
}
