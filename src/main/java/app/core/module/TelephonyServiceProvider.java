/*
 * Supplies a TelephonyService on demand: each get() call pulls a Context from the injected
 * provider, hands it to AppModule.INSTANCE.provideTelephonyService and returns the result as
 * Object.
 */
package app.core.module;

import android.content.Context;

import com.nordemex.elnezo.core.service.TelephonyService;

import java.util.Objects;

import javax.inject.Provider;

public final class TelephonyServiceProvider implements Provider {
  public final Provider<Context> contextProvider;

  public TelephonyServiceProvider(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    Context context = contextProvider.get();
    TelephonyService service = AppModule.INSTANCE.provideTelephonyService(context);
    // A null result from the module throws NullPointerException here, so get() never returns null.
    Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }
}
