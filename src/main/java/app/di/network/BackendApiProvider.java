/*
 * Builds an ElnezoBackendApi.Service from three interceptors. get() resolves the auth-header,
 * authorization-error and captcha interceptors from their providers in that order and passes them
 * in the same order to NetworkModule.INSTANCE.provideElnezoBackendService. Nothing is cached here,
 * so every get() call asks all three providers and the module again.
 */
package app.di.network;

import com.nordemex.elnezo.core.network.api.ElnezoBackendApi;

import java.util.Objects;

import javax.inject.Provider;

public final class BackendApiProvider implements Provider {
  public final Provider<AuthHeaderInterceptor> clientProvider;

  public final Provider<AuthorizationErrorInterceptor> configProvider;

  public final Provider<CaptchaInterceptor> tokenProvider;

  public BackendApiProvider(Provider<AuthHeaderInterceptor> clientProvider,
      Provider<AuthorizationErrorInterceptor> configProvider,
      Provider<CaptchaInterceptor> tokenProvider) {
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public Object get() {
    AuthHeaderInterceptor client = clientProvider.get();
    AuthorizationErrorInterceptor config = configProvider.get();
    CaptchaInterceptor tokenInterceptor = tokenProvider.get();
    ElnezoBackendApi.Service service =
        NetworkModule.INSTANCE.provideElnezoBackendService(client, config, tokenInterceptor);
    // A null service fails here with NullPointerException instead of reaching the code that
    // injected it.
    Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }
}
