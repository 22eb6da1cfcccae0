/*
 * Obtains an ElnezoApi by resolving a context, a database repository and a network repository from
 * their providers and passing them, in that order, to RepositoryModule.INSTANCE.provideRepository.
 * This class keeps no result of its own, so whether repeated get calls share one object is decided
 * by provideRepository.
 */
package app.datasource;

import android.content.Context;

import com.nordemex.elnezo.core.datamodel.DatabaseRepository;
import com.nordemex.elnezo.core.network.NetworkRepository;

import app.di.network.ElnezoApi;

import java.util.Objects;

import javax.inject.Provider;

public final class RepositoryModuleFactory implements Provider {
  public final Provider<Context> contextProvider;

  public final Provider<DatabaseRepository> databaseRepositoryProvider;

  public final Provider<NetworkRepository> networkRepositoryProvider;

  /**
   * Parameter order is context, database, network, which differs from the order AppServiceFactory
   * uses.
   */
  public RepositoryModuleFactory(Provider<Context> contextProvider,
                                 Provider<DatabaseRepository> databaseRepositoryProvider,
                                 Provider<NetworkRepository> networkRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.networkRepositoryProvider = networkRepositoryProvider;
  }

  @Override
  public Object get() {
    Context          context = contextProvider.get();
    DatabaseRepository databaseRepository = databaseRepositoryProvider.get();
    NetworkRepository networkRepository = networkRepositoryProvider.get();
    ElnezoApi api = RepositoryModule.INSTANCE.provideRepository(context, databaseRepository, networkRepository);
    // A null from provideRepository stops here as a NullPointerException with this message instead
    // of reaching whoever requested the api.
    Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
