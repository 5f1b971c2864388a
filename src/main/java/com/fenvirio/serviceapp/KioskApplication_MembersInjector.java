/*
 * Sets the workerFactory field of KioskApplication, taking a value from the provider each time
 * injectMembers runs.
 */
package com.fenvirio.serviceapp;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class KioskApplication_MembersInjector implements MembersInjector<KioskApplication> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  public KioskApplication_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
  }

  public static MembersInjector<KioskApplication> create(
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    return new KioskApplication_MembersInjector(workerFactoryProvider);
  }

  @Override
  public void injectMembers(KioskApplication instance) {
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  // Assigns the field directly, so workerFactory must stay a non-private, assignable field of
  // KioskApplication.
  public static void injectWorkerFactory(KioskApplication instance,
      HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }
}
