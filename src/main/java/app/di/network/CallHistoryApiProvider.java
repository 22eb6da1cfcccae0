/*
 * Produces a CallHistoryApi.Service by taking a SessionRefreshInterceptor from the injected
 * provider and passing it to NetworkModule.INSTANCE.provideCallHistoryService; each get() call
 * repeats both steps.
 */
package app.di.network;

import com.nordemex.elnezo.core.network.api.CallHistoryApi;

import java.util.Objects;

import javax.inject.Provider;

public final class CallHistoryApiProvider implements Provider {
  public final Provider<SessionRefreshInterceptor> retrofitProvider;

  public CallHistoryApiProvider(Provider<SessionRefreshInterceptor> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Object get() {
    SessionRefreshInterceptor retrofit = retrofitProvider.get();
    CallHistoryApi.Service service = NetworkModule.INSTANCE.provideCallHistoryService(retrofit);
    // A null result from the module throws NullPointerException instead of being returned.
    Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }
}
