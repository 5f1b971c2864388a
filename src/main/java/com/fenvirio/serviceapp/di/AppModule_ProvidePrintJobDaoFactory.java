/*
 * Supplies the PrintJobDao to the dependency graph. Each get() pulls an AppDatabase from its
 * provider and passes it to the AppModule provider method, so every request asks the database
 * provider again.
 */
package com.fenvirio.serviceapp.di;

import com.fenvirio.serviceapp.data.local.AppDatabase;
import com.fenvirio.serviceapp.data.local.dao.PrintJobDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePrintJobDaoFactory implements Factory<PrintJobDao> {
  private final Provider<AppDatabase> dbProvider;

  public AppModule_ProvidePrintJobDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public PrintJobDao get() {
    return providePrintJobDao(dbProvider.get());
  }

  public static AppModule_ProvidePrintJobDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_ProvidePrintJobDaoFactory(dbProvider);
  }

  public static PrintJobDao providePrintJobDao(AppDatabase db) {
    // A null DAO from the module throws here instead of entering the graph.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePrintJobDao(db));
  }
}
