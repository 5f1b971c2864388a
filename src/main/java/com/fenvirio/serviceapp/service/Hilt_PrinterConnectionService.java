package com.fenvirio.serviceapp.service;

import android.app.Service;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of PrinterConnectionService in the form Hilt's processor gives it (that processor does not
 * run in this build). Injects the service before its own onCreate runs.
 */
public abstract class Hilt_PrinterConnectionService extends Service implements GeneratedComponentManagerHolder {
  private final ServiceComponentManager componentManager = new ServiceComponentManager(this);

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((PrinterConnectionService_GeneratedInjector) generatedComponent()).injectPrinterConnectionService(UnsafeCasts.<PrinterConnectionService>unsafeCast(this));
    }
  }
}
