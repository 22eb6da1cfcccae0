/*
 * Turns the static database call on DatabaseModule.INSTANCE into a Provider, so a dependency graph
 * can ask for an ElnezoDatabase only when it needs one. Nothing is cached here: every get() reads
 * both upstream providers again and calls provideDatabase again.
 */
package com.nordemex.elnezo.core.datamodel;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Supplies a ElnezoDatabase by resolving a Context and SharedPreferences and passing both to
 * DatabaseModule on every get() call.
 */
public final class DatabaseModule_ProvideDatabaseFactory implements Provider<ElnezoDatabase> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public DatabaseModule_ProvideDatabaseFactory(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ElnezoDatabase get() {
    return provideDatabase(contextProvider.get(), sharedPreferencesProvider.get());
  }

  /**
   * Static shortcut for the constructor. The static provideDatabase below lets a caller that
   * already holds a Context and SharedPreferences skip the providers.
   */
  public static DatabaseModule_ProvideDatabaseFactory create(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new DatabaseModule_ProvideDatabaseFactory(contextProvider, sharedPreferencesProvider);
  }

  public static ElnezoDatabase provideDatabase(Context context,
      SharedPreferences sharedPreferences) {
    // If DatabaseModule returns null, requireNonNull throws NullPointerException with this
    // message, so callers never receive null.
    return Objects.requireNonNull(DatabaseModule.INSTANCE.provideDatabase(context, sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
