/*
 * Produces a VoiceControlApi.Service by taking a SessionRefreshInterceptor from the injected
 * provider and passing it to NetworkModule.INSTANCE.provideVoiceControlService; both steps run on
 * each get() call.
 */
package app.di.network;

import com.nordemex.elnezo.core.network.api.VoiceControlApi;

import java.util.Objects;

import javax.inject.Provider;

public final class VoiceControlApiProvider implements Provider {
  public final Provider<SessionRefreshInterceptor> retrofitProvider;

  public VoiceControlApiProvider(Provider<SessionRefreshInterceptor> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Object get() {
    SessionRefreshInterceptor retrofit = retrofitProvider.get();
    VoiceControlApi.Service service = NetworkModule.INSTANCE.provideVoiceControlService(retrofit);
    // A null service is turned into a NullPointerException here.
    Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }
}
