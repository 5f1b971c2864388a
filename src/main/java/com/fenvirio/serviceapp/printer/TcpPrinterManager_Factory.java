/*
 * Creates TcpPrinterManager instances, which need no dependencies. create() returns one shared
 * factory kept in a lazily loaded holder class, yet each get() still constructs a new manager.
 */
package com.fenvirio.serviceapp.printer;

import dagger.internal.Factory;

public final class TcpPrinterManager_Factory implements Factory<TcpPrinterManager> {
  @Override
  public TcpPrinterManager get() {
    return newInstance();
  }

  public static TcpPrinterManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TcpPrinterManager newInstance() {
    return new TcpPrinterManager();
  }

  private static final class InstanceHolder {
    private static final TcpPrinterManager_Factory INSTANCE = new TcpPrinterManager_Factory();
  }
}
