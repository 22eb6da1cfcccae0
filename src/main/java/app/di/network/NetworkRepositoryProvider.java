/*
 * Assembles a NetworkRepository from five API services: backend, voice control, voice mail,
 * conference and call history. get() pulls one service from each injected provider and forwards
 * them to the static provideNetworkRepository, which calls
 * NetworkModule.INSTANCE.provideNetworkRepository and rejects a null result. The static method can
 * also be called directly with services already in hand.
 */
package app.di.network;

import com.nordemex.elnezo.core.network.NetworkRepository;
import com.nordemex.elnezo.core.network.api.CallHistoryApi;
import com.nordemex.elnezo.core.network.api.ElnezoBackendApi;
import com.nordemex.elnezo.core.network.api.ConferenceAudioVideoManagerApi;
import com.nordemex.elnezo.core.network.api.VoiceControlApi;
import com.nordemex.elnezo.core.network.api.VoiceMailApi;

import java.util.Objects;

import javax.inject.Provider;

public final class NetworkRepositoryProvider implements Provider {
  public final Provider<ElnezoBackendApi.Service> elnezoBackendApi;

  public final Provider<VoiceControlApi.Service> voiceControlApi;

  public final Provider<VoiceMailApi.Service> voiceMailApi;

  public final Provider<ConferenceAudioVideoManagerApi.Service> conferenceApi;

  public final Provider<CallHistoryApi.Service> callHistoryApi;

  public NetworkRepositoryProvider(Provider<ElnezoBackendApi.Service> elnezoBackendApi,
      Provider<VoiceControlApi.Service> voiceControlApi,
      Provider<VoiceMailApi.Service> voiceMailApi,
      Provider<ConferenceAudioVideoManagerApi.Service> conferenceApi,
      Provider<CallHistoryApi.Service> callHistoryApi) {
    this.elnezoBackendApi = elnezoBackendApi;
    this.voiceControlApi = voiceControlApi;
    this.voiceMailApi = voiceMailApi;
    this.conferenceApi = conferenceApi;
    this.callHistoryApi = callHistoryApi;
  }

  /**
   * Each parameter has a distinct type, so passing the services in the wrong order fails to
   * compile instead of wiring the wrong API.
   */
  public static NetworkRepository provideNetworkRepository(
      ElnezoBackendApi.Service elnezoBackendApi, VoiceControlApi.Service voiceControlApi,
      VoiceMailApi.Service voiceMailApi,
      ConferenceAudioVideoManagerApi.Service conferenceApi,
      CallHistoryApi.Service callHistoryApi) {
    NetworkRepository repository = NetworkModule.INSTANCE.provideNetworkRepository(elnezoBackendApi, voiceControlApi, voiceMailApi, conferenceApi, callHistoryApi);
    Objects.requireNonNull(repository, "Cannot return null from a non-@Nullable @Provides method");
    return repository;
  }

  @Override
  public Object get() {
    // Java evaluates arguments left to right, so the providers are asked in field order, backend
    // first and call history last; if one throws, the providers after it are never asked.
    return provideNetworkRepository(elnezoBackendApi.get(), voiceControlApi.get(), voiceMailApi.get(), conferenceApi.get(), callHistoryApi.get());
  }
}
