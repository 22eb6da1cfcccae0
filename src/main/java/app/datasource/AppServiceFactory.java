/*
 * Builds an ElnezoRepository from a context, a network repository and a database repository, each
 * taken from its own provider at the moment get is called. Only the three providers are stored, so
 * every call to get returns a separate repository object.
 */
package app.datasource;

import android.content.Context;

import com.nordemex.elnezo.core.datamodel.DatabaseRepository;
import com.nordemex.elnezo.core.network.NetworkRepository;

import javax.inject.Provider;

public final class AppServiceFactory implements Provider {
  public final Provider<Context> contextProvider;

  public final Provider<NetworkRepository> networkRepositoryProvider;

  public final Provider<DatabaseRepository> databaseRepositoryProvider;

  /**
   * Takes network before database, while RepositoryModuleFactory takes database first, so callers
   * must match each order.
   */
  public AppServiceFactory(Provider<Context> contextProvider,
                           Provider<NetworkRepository> networkRepositoryProvider,
                           Provider<DatabaseRepository> databaseRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  @Override
  public Object get() {
    Context          context = contextProvider.get();
    NetworkRepository networkRepository = networkRepositoryProvider.get();
    DatabaseRepository databaseRepository = databaseRepositoryProvider.get();
    return new ElnezoRepository(context, networkRepository, databaseRepository);
  }
}
