/*
 * Supplies a SessionRefreshInterceptor from
 * NetworkModule.INSTANCE.provideSessionRefreshInterceptor; the static provideDispatcher lets
 * callers get one without an instance, and get() just delegates to it.
 */
package app.di.network;

import java.util.Objects;

import javax.inject.Provider;

public final class DispatcherProvider implements Provider {
  public static SessionRefreshInterceptor provideDispatcher() {
    SessionRefreshInterceptor interceptor = NetworkModule.INSTANCE.provideSessionRefreshInterceptor();
    Objects.requireNonNull(interceptor, "Cannot return null from a non-@Nullable @Provides method");
    return interceptor;
  }

  @Override
  public Object get() {
    return provideDispatcher();
  }

  public static final class InstanceHolder {
    /**
     * One shared instance, created lazily when the holder class is first used.
     */
    public static final DispatcherProvider INSTANCE = new DispatcherProvider();

    private InstanceHolder() {}
  }
}
