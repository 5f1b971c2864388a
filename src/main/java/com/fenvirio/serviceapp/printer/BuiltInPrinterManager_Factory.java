/*
 * Builds a BuiltInPrinterManager from an Android Context for the dependency graph. get() fetches
 * the Context from its provider and passes it to newInstance, which constructs a new manager on
 * every call with no caching here.
 */
package com.fenvirio.serviceapp.printer;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BuiltInPrinterManager_Factory implements Factory<BuiltInPrinterManager> {
  private final Provider<Context> contextProvider;

  public BuiltInPrinterManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BuiltInPrinterManager get() {
    return newInstance(contextProvider.get());
  }

  public static BuiltInPrinterManager_Factory create(Provider<Context> contextProvider) {
    return new BuiltInPrinterManager_Factory(contextProvider);
  }

  public static BuiltInPrinterManager newInstance(Context context) {
    return new BuiltInPrinterManager(context);
  }
}
