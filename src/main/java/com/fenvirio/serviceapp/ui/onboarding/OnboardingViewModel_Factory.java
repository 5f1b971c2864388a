/*
 * Builds OnboardingViewModel instances for Dagger from three providers kept in final fields. Each
 * get() call reads the preferences, TCP printer and built-in printer providers in that order and
 * hands the values to newInstance, which calls the constructor. The static create method assembles
 * the factory from the same three providers.
 */
package com.fenvirio.serviceapp.ui.onboarding;

import com.fenvirio.serviceapp.data.preferences.AppPreferences;
import com.fenvirio.serviceapp.printer.BuiltInPrinterManager;
import com.fenvirio.serviceapp.printer.TcpPrinterManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<TcpPrinterManager> tcpPrinterManagerProvider;

  private final Provider<BuiltInPrinterManager> builtInPrinterManagerProvider;

  public OnboardingViewModel_Factory(Provider<AppPreferences> appPreferencesProvider,
      Provider<TcpPrinterManager> tcpPrinterManagerProvider,
      Provider<BuiltInPrinterManager> builtInPrinterManagerProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
    this.tcpPrinterManagerProvider = tcpPrinterManagerProvider;
    this.builtInPrinterManagerProvider = builtInPrinterManagerProvider;
  }

  @Override
  public OnboardingViewModel get() {
    // The providers are read on every call and nothing is cached, so each get() returns a new
    // ViewModel.
    return newInstance(appPreferencesProvider.get(), tcpPrinterManagerProvider.get(), builtInPrinterManagerProvider.get());
  }

  public static OnboardingViewModel_Factory create(
      Provider<AppPreferences> appPreferencesProvider,
      Provider<TcpPrinterManager> tcpPrinterManagerProvider,
      Provider<BuiltInPrinterManager> builtInPrinterManagerProvider) {
    return new OnboardingViewModel_Factory(appPreferencesProvider, tcpPrinterManagerProvider, builtInPrinterManagerProvider);
  }

  /**
   * Static, so code that already holds the dependencies can build the ViewModel without wrapping
   * them in providers.
   */
  public static OnboardingViewModel newInstance(AppPreferences appPreferences,
      TcpPrinterManager tcpPrinterManager, BuiltInPrinterManager builtInPrinterManager) {
    return new OnboardingViewModel(appPreferences, tcpPrinterManager, builtInPrinterManager);
  }
}
