/*
 * On each get(), builds a CallNotificationHelper by passing the Context and the CallController
 * from its two providers to AppModule.INSTANCE.provideCallHandler; this class keeps no cached
 * instance.
 */
package app.di;

import android.content.Context;

import app.call.service.CallController;
import app.notify.CallNotificationHelper;

import java.util.Objects;

import javax.inject.Provider;

public final class ServiceProvider implements Provider {
	public final Provider<Context> context;

	public final Provider<CallController> storeProvider;

	public ServiceProvider(Provider<Context> context,
			Provider<CallController> storeProvider) {
		this.context = context;
		this.storeProvider = storeProvider;
	}

	@Override
	public Object get() {
		Context mContext = context.get();
		CallController callController = storeProvider.get();

		CallNotificationHelper callNotificationHelper = AppModule.INSTANCE
				.provideCallHandler(mContext, callController);
		// A null helper from the module throws NullPointerException here instead of being
		// returned.
		Objects.requireNonNull(callNotificationHelper,
				"Cannot return null from a non-@Nullable @Provides method");
		return callNotificationHelper;
	}
}
