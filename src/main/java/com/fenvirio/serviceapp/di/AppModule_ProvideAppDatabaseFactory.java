package com.fenvirio.serviceapp.di;

import android.content.Context;

import com.fenvirio.serviceapp.data.local.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  private final Provider<Context> ctxProvider;

  public AppModule_ProvideAppDatabaseFactory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public AppDatabase get() {
    return provideAppDatabase(ctxProvider.get());
  }

  public static AppModule_ProvideAppDatabaseFactory create(Provider<Context> ctxProvider) {
    return new AppModule_ProvideAppDatabaseFactory(ctxProvider);
  }

  public static AppDatabase provideAppDatabase(Context ctx) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppDatabase(ctx));
  }
}
