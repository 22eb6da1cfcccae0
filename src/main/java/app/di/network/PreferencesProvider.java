/*
 * Produces an AuthorizationErrorInterceptor: get() takes a SessionListener from the injected
 * provider and passes it to NetworkModule.INSTANCE.provideAuthorizationErrorInterceptor.
 */
package app.di.network;

import app.di.SessionListener;

import java.util.Objects;

import javax.inject.Provider;

public final class PreferencesProvider implements Provider {
  public final Provider<SessionListener> databaseProvider;

  public PreferencesProvider(Provider<SessionListener> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public Object get() {
    SessionListener sessionListener = databaseProvider.get();
    AuthorizationErrorInterceptor interceptor =
        NetworkModule.INSTANCE.provideAuthorizationErrorInterceptor(sessionListener);
    // If the module returns null, NullPointerException with this message is thrown, so get() never
    // yields null.
    Objects.requireNonNull(interceptor, "Cannot return null from a non-@Nullable @Provides method");
    return interceptor;
  }
}
