/*
 * Wraps DatabaseModule.INSTANCE.provideDatabaseRepository as a Provider. Each get() first resolves
 * an ElnezoDatabase from the upstream provider and then asks the module for a repository. Nothing
 * is cached, so a repeated get() repeats both steps.
 */
package com.nordemex.elnezo.core.datamodel;

import java.util.Objects;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDatabaseRepositoryFactory implements Provider<DatabaseRepository> {
  private final Provider<ElnezoDatabase> databaseProvider;

  public DatabaseModule_ProvideDatabaseRepositoryFactory(Provider<ElnezoDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DatabaseRepository get() {
    return provideDatabaseRepository(databaseProvider.get());
  }

  public static DatabaseModule_ProvideDatabaseRepositoryFactory create(Provider<ElnezoDatabase> databaseProvider) {
    return new DatabaseModule_ProvideDatabaseRepositoryFactory(databaseProvider);
  }

  public static DatabaseRepository provideDatabaseRepository(ElnezoDatabase database) {
    // A null repository from the module fails here with NullPointerException.
    return Objects.requireNonNull(DatabaseModule.INSTANCE.provideDatabaseRepository(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
