/*
 * Turns the ElnezoApplication from applicationProvider into a Context through
 * AppModule.INSTANCE.provideContext, calling applicationProvider.get() on every get().
 */
package app.di;

import android.content.Context;

import com.nordemex.elnezo.application.ElnezoApplication;

import java.util.Objects;

import javax.inject.Provider;

public final class ContextProvider implements Provider {
	public final Provider<ElnezoApplication> applicationProvider;

	public ContextProvider(Provider<ElnezoApplication> applicationProvider) {
		this.applicationProvider = applicationProvider;
	}

	@Override
	public Object get() {
		ElnezoApplication mContext = applicationProvider.get();
		Context context = AppModule.INSTANCE.provideContext(mContext);
		// A null Context fails here with a NullPointerException carrying this message rather than
		// reaching the injector.
		Objects.requireNonNull(context,
				"Cannot return null from a non-@Nullable @Provides method");
		return context;
	}
}
