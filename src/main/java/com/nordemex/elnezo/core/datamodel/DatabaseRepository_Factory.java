/*
 * Builds a DatabaseRepository by calling its constructor directly with a database from the
 * upstream provider. Each get() returns a new instance, and unlike the module-based factory there
 * is no null check.
 */
package com.nordemex.elnezo.core.datamodel;

import javax.inject.Provider;

public final class DatabaseRepository_Factory implements Provider<DatabaseRepository> {
  private final Provider<ElnezoDatabase> databaseProvider;

  public DatabaseRepository_Factory(Provider<ElnezoDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DatabaseRepository get() {
    return newInstance(databaseProvider.get());
  }

  public static DatabaseRepository_Factory create(Provider<ElnezoDatabase> databaseProvider) {
    return new DatabaseRepository_Factory(databaseProvider);
  }

  public static DatabaseRepository newInstance(ElnezoDatabase database) {
    return new DatabaseRepository(database);
  }
}
