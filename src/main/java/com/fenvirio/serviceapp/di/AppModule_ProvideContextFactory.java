package com.fenvirio.serviceapp.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideContextFactory implements Factory<Context> {
  private final Provider<Context> ctxProvider;

  public AppModule_ProvideContextFactory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public Context get() {
    return provideContext(ctxProvider.get());
  }

  public static AppModule_ProvideContextFactory create(Provider<Context> ctxProvider) {
    return new AppModule_ProvideContextFactory(ctxProvider);
  }

  public static Context provideContext(Context ctx) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideContext(ctx));
  }
}
