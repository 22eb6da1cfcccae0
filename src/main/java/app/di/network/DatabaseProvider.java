/*
 * Produces a CaptchaInterceptor: get() takes a SessionListener from the injected provider and
 * passes it to NetworkModule.INSTANCE.provideCaptchaInterceptor.
 */
package app.di.network;

import app.di.SessionListener;

import java.util.Objects;

import javax.inject.Provider;

public final class DatabaseProvider implements Provider {
  public final Provider<SessionListener> databaseProvider;

  public DatabaseProvider(Provider<SessionListener> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public Object get() {
    SessionListener sessionListener = this.databaseProvider.get();
    CaptchaInterceptor interceptor = NetworkModule.INSTANCE.provideCaptchaInterceptor(sessionListener);
    // A null interceptor raises NullPointerException here, so callers of get() never receive null.
    Objects.requireNonNull(interceptor, "Cannot return null from a non-@Nullable @Provides method");
    return interceptor;
  }
}
