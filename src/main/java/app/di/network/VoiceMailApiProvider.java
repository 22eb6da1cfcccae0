/*
 * Produces a VoiceMailApi.Service by taking a SessionRefreshInterceptor from the injected provider
 * and passing it to NetworkModule.INSTANCE.provideVoiceMailService; both steps run on each get()
 * call.
 */
package app.di.network;

import com.nordemex.elnezo.core.network.api.VoiceMailApi;

import java.util.Objects;

import javax.inject.Provider;

public final class VoiceMailApiProvider implements Provider {
  public final Provider<SessionRefreshInterceptor> retrofitProvider;

  public VoiceMailApiProvider(Provider<SessionRefreshInterceptor> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Object get() {
    SessionRefreshInterceptor retrofit = retrofitProvider.get();
    VoiceMailApi.Service service = NetworkModule.INSTANCE.provideVoiceMailService(retrofit);
    // A null service is turned into a NullPointerException here.
    Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }
}
