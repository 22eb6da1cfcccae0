/*
 * Produces a ConferenceAudioVideoManagerApi.Service from two interceptors: get() resolves the
 * SessionRefreshInterceptor first and the DeviceUuidInterceptor second, then passes both in that
 * order to NetworkModule.INSTANCE.provideConferenceService.
 */
package app.di.network;

import com.nordemex.elnezo.core.network.api.ConferenceAudioVideoManagerApi;

import java.util.Objects;

import javax.inject.Provider;

public final class ConferenceApiProvider implements Provider {
  public final Provider<SessionRefreshInterceptor> retrofitProvider;

  public final Provider<DeviceUuidInterceptor> settingsProvider;

  public ConferenceApiProvider(Provider<SessionRefreshInterceptor> retrofitProvider,
      Provider<DeviceUuidInterceptor> settingsProvider) {
    this.retrofitProvider = retrofitProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Object get() {
    // Both providers are asked on every get() call; whether they hand back new or shared instances
    // is up to them.
    SessionRefreshInterceptor retrofit = retrofitProvider.get();
    DeviceUuidInterceptor settings = settingsProvider.get();
    ConferenceAudioVideoManagerApi.Service service =
        NetworkModule.INSTANCE.provideConferenceService(retrofit, settings);
    // A null service throws NullPointerException here.
    Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }
}
