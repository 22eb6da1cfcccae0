/*
 * Returns the DeviceUuidInterceptor built by NetworkModule.INSTANCE.provideDeviceUuidInterceptor;
 * the call takes no arguments, so the class holds no state.
 */
package app.di.network;

import java.util.Objects;

import javax.inject.Provider;

public final class SchedulerProvider implements Provider {
  @Override
  public Object get() {
    DeviceUuidInterceptor interceptor = NetworkModule.INSTANCE.provideDeviceUuidInterceptor();
    Objects.requireNonNull(interceptor, "Cannot return null from a non-@Nullable @Provides method");
    return interceptor;
  }

  public static final class InstanceHolder {
    /**
     * One shared instance, created when the holder is first used.
     */
    public static final SchedulerProvider INSTANCE = new SchedulerProvider();

    private InstanceHolder() {}
  }
}
