/*
 * Returns the AuthHeaderInterceptor built by NetworkModule.INSTANCE.provideAuthHeaderInterceptor,
 * which takes no arguments, so this provider needs no fields.
 */
package app.di.network;

import java.util.Objects;

import javax.inject.Provider;

public final class ClockProvider implements Provider {
  @Override
  public Object get() {
    AuthHeaderInterceptor interceptor = NetworkModule.INSTANCE.provideAuthHeaderInterceptor();
    Objects.requireNonNull(interceptor, "Cannot return null from a non-@Nullable @Provides method");
    return interceptor;
  }

  /**
   * Holds one shared ClockProvider, created when this holder class is first initialized.
   */
  public static final class InstanceHolder {
    public static final ClockProvider INSTANCE = new ClockProvider();

    private InstanceHolder() {}
  }
}
