/*
 * Resolves a Context, an AccountStore, a CallController and a NfonConnectionRegistry from their
 * providers and passes all four to NetworkModule.INSTANCE.provideNfonConnection. The resulting
 * manager is returned as a plain Object through the raw Provider interface. Each of the four
 * dependency providers is queried once per get() call, in field order.
 */
package app.di;

import android.content.Context;

import app.connection.NfonConnectionManager;
import app.connection.NfonConnectionRegistry;
import app.call.service.CallController;
import app.di.preferences.AccountStore;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Builds a NfonConnectionManager from four injected dependencies on every get(); the result is not
 * cached here.
 */
public final class CacheProvider implements Provider {
	public final Provider<Context> context;

	public final Provider<AccountStore> clientProvider;

	public final Provider<CallController> storeProvider;

	public final Provider<NfonConnectionRegistry> repositoryProvider;

	public CacheProvider(Provider<Context> context,
			Provider<AccountStore> clientProvider,
			Provider<CallController> storeProvider,
			Provider<NfonConnectionRegistry> repositoryProvider) {
		this.context = context;
		this.clientProvider = clientProvider;
		this.storeProvider = storeProvider;
		this.repositoryProvider = repositoryProvider;
	}

	@Override
	public Object get() {
		Context mContext = context.get();
		AccountStore originalInput = clientProvider.get();
		CallController cacheManager = storeProvider.get();
		NfonConnectionRegistry connectionRegistry = repositoryProvider.get();

		// Arguments are passed by position, so they must follow provideNfonConnection's parameter
		// order: clientProvider supplies the AccountStore and storeProvider supplies the
		// CallController.
		NfonConnectionManager connectionManager = NetworkModule.INSTANCE
				.provideNfonConnection(mContext, originalInput,
						cacheManager, connectionRegistry);
		// If the module returns null, this throws NullPointerException with this message instead
		// of handing null to the injector.
		Objects.requireNonNull(connectionManager,
				"Cannot return null from a non-@Nullable @Provides method");
		return connectionManager;
	}
}
