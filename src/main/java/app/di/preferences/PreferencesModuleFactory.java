/*
 * Produces an AccountStore by resolving a context and SharedPreferences from their providers and
 * passing both to AccountModule.INSTANCE.provideAccountStore on each get call. This class keeps no
 * result, so whether calls share one store depends on provideAccountStore.
 */
package app.di.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;

import javax.inject.Provider;

public final class PreferencesModuleFactory implements Provider {
  public final Provider<Context> contextProvider;

  public final Provider<SharedPreferences> sharedPreferencesProvider;

  public PreferencesModuleFactory(Provider<Context> contextProvider,
                                  Provider<SharedPreferences> sharedPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public Object get() {
    Context          context = contextProvider.get();
    SharedPreferences preferences = sharedPreferencesProvider.get();
    AccountStore accountStore = AccountModule.INSTANCE.provideAccountStore(context, preferences);
    // A null store is rejected here with a NullPointerException carrying this message, so a caller
    // of get never receives null.
    Objects.requireNonNull(accountStore, "Cannot return null from a non-@Nullable @Provides method");
    return accountStore;
  }
}
