package app.di;

import app.connection.NfonConnectionRegistry;
import java.util.Objects;

import javax.inject.Provider;

/**
 * Hands out the connection registry from NetworkModule.INSTANCE; each get() call goes back to that
 * module.
 */
public final class SingletonProvider implements Provider {
	@Override
	public Object get() {
		NfonConnectionRegistry connectionRegistry = NetworkModule.INSTANCE
				.provideConnectionHelper();
		// A null from the module fails here with a NullPointerException instead of being injected.
		Objects.requireNonNull(connectionRegistry,
				"Cannot return null from a non-@Nullable @Provides method");
		return connectionRegistry;
	}

	public static final class SingletonHolder {
		/**
		 * Created once, when SingletonHolder is first used.
		 */
		public static final SingletonProvider INSTANCE = new SingletonProvider();

		private SingletonHolder() {
		}
	}
}
