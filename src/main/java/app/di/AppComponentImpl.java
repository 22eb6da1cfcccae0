/*
 * Resolves every dependency of the process by reflection. A lookup goes through instance(). It
 * tries an exact binding first, then the first binding of a subtype, then a no-argument accessor
 * of the database. Last, it builds a new object from the class's @Inject constructor, resolves
 * that constructor's parameters the same way, and lets injectMembers() fill the object's fields
 * and methods. The constructor fills the bindings map from module providers and wraps the stateful
 * ones in DoubleCheck so each is made once. AppComponent then adds more bindings and fills the
 * ViewModel map, and lookups need that registration done because ViewModelFactory and
 * DispatchingAndroidInjector depend on it.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.connection.NfonConnectionManager;
import app.connection.NfonConnectionRegistry;
import app.contacts.local.LocalContactService;
import app.core.module.LocaleManager;
import app.core.module.TelephonyServiceProvider;
import app.datasource.ElnezoRepository;
import app.datasource.RepositoryModuleFactory;
import app.di.module.ManagerModule;
import app.di.module.ViewModelFactory;
import app.di.network.AuthHeaderInterceptor;
import app.di.network.AuthorizationErrorInterceptor;
import app.di.network.BackendApiProvider;
import app.di.network.CallHistoryApiProvider;
import app.di.network.CaptchaInterceptor;
import app.di.network.ClockProvider;
import app.di.network.ConferenceApiProvider;
import app.di.network.DatabaseProvider;
import app.di.network.DeviceUuidInterceptor;
import app.di.network.DispatcherProvider;
import app.di.network.ElnezoApi;
import app.di.network.NetworkRepositoryProvider;
import app.di.network.PreferencesProvider;
import app.di.network.SchedulerProvider;
import app.di.network.SessionRefreshInterceptor;
import app.di.network.SseConnector;
import app.di.network.VoiceControlApiProvider;
import app.di.network.VoiceMailApiProvider;
import app.di.preferences.AccountStore;
import app.di.preferences.PreferencesModuleFactory;
import app.notify.CallNotificationHelper;
import app.prefs2.PreferenceStore;
import app.sip.base.NotificationHandler;
import app.ui.call.CallthroughHelper;
import app.ui.messages.MessageDisplay;
import app.voicecontrol.extensions.ExtensionStateRepository;
import app.voicecontrol.extensions.ExtensionStateSource;

import com.nordemex.elnezo.application.ElnezoApplication;
import com.nordemex.elnezo.core.datamodel.DatabaseModule_ProvideDatabaseFactory;
import com.nordemex.elnezo.core.datamodel.DatabaseModule_ProvideDatabaseRepositoryFactory;
import com.nordemex.elnezo.core.datamodel.DatabaseRepository;
import com.nordemex.elnezo.core.datamodel.ElnezoDatabase;
import com.nordemex.elnezo.core.network.NetworkRepository;
import com.nordemex.elnezo.core.network.api.CallHistoryApi;
import com.nordemex.elnezo.core.network.api.ConferenceAudioVideoManagerApi;
import com.nordemex.elnezo.core.network.api.ElnezoBackendApi;
import com.nordemex.elnezo.core.network.api.VoiceControlApi;
import com.nordemex.elnezo.core.network.api.VoiceMailApi;
import com.nordemex.elnezo.core.service.TelephonyService;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

import dagger.Lazy;
import dagger.android.AndroidInjector;
import dagger.internal.DoubleCheck;

/**
 * The bindings of the application graph, written by hand in place of the generated component: each
 * type comes from the @Provides method of its module (through the module factories of app/di,
 * app/datasource, app/core/module and the database module), and the types that keep state are
 * created once and cached here. The inner subcomponents hold the injector factories of the screens
 * and ViewModels (ComponentProvider1..70 and ProxyFactoryProvider0..2 hand them out).
 */
public final class AppComponentImpl {
	public final ElnezoApplication application;

	/** Type -> provider, filled in the constructor; the first entry whose type fits wins. */
	private final Map<Class<?>, Provider<?>> bindings = new LinkedHashMap<>();

	/** ViewModel class -> provider, handed to the project's ViewModelFactory. */
	public final Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels = new LinkedHashMap<>();

	public final Provider<ElnezoApplication> applicationProvider;
	public final Provider<Context> contextProvider;
	/**
	 * Providers written as bare lambdas call their module on every get(); only those wrapped by
	 * singleton() keep their first result for the process.
	 */
	public final Provider<SessionListener> sessionListenerProvider;
	public final Provider<SharedPreferences> sharedPreferencesProvider;
	/**
	 * Two different CallController types are bound: this one is produced by the network module's
	 * provideCallService, and app.ui.call.CallController below is built by the manager module;
	 * their qualified names keep the keys apart.
	 */
	public final Provider<app.call.service.CallController> callControllerProvider;
	public final Provider<NfonConnectionRegistry> nfonConnectionRegistryProvider;
	public final Provider<AccountStore> accountStoreProvider;
	public final Provider<NfonConnectionManager> nfonConnectionManagerProvider;
	public final Provider<CallNotificationHelper> callNotificationHelperProvider;
	public final Provider<TelephonyService> telephonyServiceProvider;
	public final Provider<CallthroughHelper> callthroughHelperProvider;
	public final Provider<NotificationHandler> notificationHandlerProvider;
	public final Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider;
	public final Provider<CaptchaInterceptor> captchaInterceptorProvider;
	public final Provider<AuthorizationErrorInterceptor> authorizationErrorInterceptorProvider;
	public final Provider<SessionRefreshInterceptor> sessionRefreshInterceptorProvider;
	public final Provider<DeviceUuidInterceptor> deviceUuidInterceptorProvider;
	public final Provider<ElnezoBackendApi.Service> elnezoBackendServiceProvider;
	public final Provider<ConferenceAudioVideoManagerApi.Service> conferenceServiceProvider;
	public final Provider<VoiceControlApi.Service> voiceControlServiceProvider;
	public final Provider<VoiceMailApi.Service> voiceMailServiceProvider;
	public final Provider<CallHistoryApi.Service> callHistoryServiceProvider;
	public final Provider<NetworkRepository> networkRepositoryProvider;
	public final Provider<ElnezoDatabase> elnezoDatabaseProvider;
	public final Provider<DatabaseRepository> databaseRepositoryProvider;
	public final Provider<ElnezoApi> elnezoApiProvider;
	public final Provider<ElnezoRepository> elnezoRepositoryProvider;
	public final Provider<SseConnector> sseConnectorProvider;
	public final Provider<ExtensionStateSource> extensionStateSourceProvider;
	public final Provider<MessageDisplay> messageDisplayProvider;
	public final Provider<LocaleManager> localeManagerProvider;
	public final Provider<PreferenceStore> preferenceStoreProvider;
	public final Provider<LocalContactService> localContactServiceProvider;
	/**
	 * Built anew on every request from eight dependencies, among them the cached call service, the
	 * cached connection manager and the cached repository object.
	 */
	public final Provider<app.ui.call.CallController> callCoordinatorProvider;
	public final Provider<ViewModelFactory> viewModelFactoryProvider;

	/**
	 * The holders keep no state; they are the outer instances of the inner factory classes below
	 * and are passed to the providers in injectorFactoryProviders().
	 */
	public final ActivityComponent activityComponent;
	public final MainSubcomponent mainSubcomponent;
	public final MainActivitySubcomponent mainActivitySubcomponent;
	public final ActivityComponentImpl activityComponentImpl;
	public final ActivityComponent2 activityComponent2;
	public final ActivityComponent3 activityComponent3;

	@SuppressWarnings({"unchecked", "rawtypes"})
	public AppComponentImpl(ElnezoApplication application) {
		this.application = application;
		// Returns the captured constructor argument, so every lookup of the application class, or
		// of Application through the subtype scan, gets this one object.
		applicationProvider = () -> application;
		contextProvider = new ContextProvider(applicationProvider);
		// Each provider reads only fields assigned above it. Java rejects reading a final field,
		// even inside a lambda, before it is assigned, so the order of these lines follows the
		// dependencies.
		sessionListenerProvider = () -> AppModule.INSTANCE.provideSessionListener(applicationProvider.get());
		sharedPreferencesProvider = () -> AppModule.INSTANCE.provideSharedPreferences(contextProvider.get());
		// One CallServiceImpl, one registry and one connection manager: they keep the calls and
		// connections of the process.
		callControllerProvider = singleton(() -> NetworkModule.INSTANCE.provideCallService(contextProvider.get()));
		// DoubleCheck keeps the first registry that the holder's provider returns, so every lookup
		// sees that one.
		nfonConnectionRegistryProvider = singleton(SingletonProvider.SingletonHolder.INSTANCE);
		accountStoreProvider = new PreferencesModuleFactory(contextProvider, sharedPreferencesProvider);
		// The connection manager's provider is given the cached call service and registry
		// providers, so any call service or registry it obtains is the shared one.
		nfonConnectionManagerProvider = singleton(new CacheProvider(contextProvider, accountStoreProvider,
				callControllerProvider, nfonConnectionRegistryProvider));
		// Built per request from the context and the cached call service, so every helper receives
		// the same call service.
		callNotificationHelperProvider = new ServiceProvider(contextProvider, callControllerProvider);
		telephonyServiceProvider = new TelephonyServiceProvider(contextProvider);
		callthroughHelperProvider = () -> AppModule.INSTANCE.provideDeviceSettings(sharedPreferencesProvider.get(),
				telephonyServiceProvider.get());
		// Takes no dependencies; the SIP module is called anew on each request.
		notificationHandlerProvider = () -> SipModule.INSTANCE.provideSipServiceCommand();

		// Interceptors come either from shared holder instances or from providers given
		// sessionListenerProvider, whose every get() calls the app module again.
		authHeaderInterceptorProvider = ClockProvider.InstanceHolder.INSTANCE;
		captchaInterceptorProvider = new DatabaseProvider(sessionListenerProvider);
		authorizationErrorInterceptorProvider = new PreferencesProvider(sessionListenerProvider);
		sessionRefreshInterceptorProvider = DispatcherProvider.InstanceHolder.INSTANCE;
		deviceUuidInterceptorProvider = SchedulerProvider.InstanceHolder.INSTANCE;
		// One Retrofit client per API and one NetworkRepository holding them.
		elnezoBackendServiceProvider = singleton(new BackendApiProvider(authHeaderInterceptorProvider,
				authorizationErrorInterceptorProvider, captchaInterceptorProvider));
		conferenceServiceProvider = singleton(new ConferenceApiProvider(sessionRefreshInterceptorProvider,
				deviceUuidInterceptorProvider));
		voiceControlServiceProvider = singleton(new VoiceControlApiProvider(sessionRefreshInterceptorProvider));
		voiceMailServiceProvider = singleton(new VoiceMailApiProvider(sessionRefreshInterceptorProvider));
		callHistoryServiceProvider = singleton(new CallHistoryApiProvider(sessionRefreshInterceptorProvider));
		// The repository's provider receives the five cached API providers, so whatever it obtains
		// from them is the same client a direct lookup of that service returns.
		networkRepositoryProvider = singleton(new NetworkRepositoryProvider(elnezoBackendServiceProvider,
				voiceControlServiceProvider, voiceMailServiceProvider, conferenceServiceProvider,
				callHistoryServiceProvider));

		// One database, one DatabaseRepository and one ElnezoRepository, which serves ElnezoApi too.
		elnezoDatabaseProvider = singleton(DatabaseModule_ProvideDatabaseFactory.create(contextProvider,
				sharedPreferencesProvider));
		// The database is cached, so the database repository and every DAO served by instance()
		// work on one database object.
		databaseRepositoryProvider = singleton(DatabaseModule_ProvideDatabaseRepositoryFactory.create(
				elnezoDatabaseProvider));
		// Built by the repository module from context, database repository and network repository,
		// and cached under its interface type.
		elnezoApiProvider = singleton(new RepositoryModuleFactory(contextProvider, databaseRepositoryProvider,
				networkRepositoryProvider));
		// Not wrapped again: the cast is applied to the cached object on each get(), so both the
		// interface and the concrete type resolve to one instance.
		elnezoRepositoryProvider = () -> (ElnezoRepository) elnezoApiProvider.get();

		// Three different AppModule objects are used: the one in this package, app.di.module's and
		// app.core.module's. The connector is made anew per request, while the extension-state
		// source built from one is cached and keeps the connector it received.
		sseConnectorProvider = () -> app.di.module.AppModule.INSTANCE.provideSseService();
		extensionStateSourceProvider = singleton(() -> app.di.module.AppModule.INSTANCE.provideSseHandler(
				sseConnectorProvider.get()));
		messageDisplayProvider = () -> app.di.module.AppModule.INSTANCE.provideLocalStore(contextProvider.get());

		// Locale, preference and contact helpers are not cached; each lookup calls the core module
		// again, which in turn calls the shared-preferences or context provider.
		localeManagerProvider = () -> app.core.module.AppModule.INSTANCE.provideLocaleManager(
				sharedPreferencesProvider.get());
		preferenceStoreProvider = () -> app.core.module.AppModule.INSTANCE.provideSettingsStore(contextProvider.get(),
				sharedPreferencesProvider.get());
		localContactServiceProvider = () -> app.core.module.AppModule.INSTANCE.provideAppContextHelper(
				contextProvider.get());
		callCoordinatorProvider = () -> ManagerModule.INSTANCE.provideCallCoordinator(contextProvider.get(),
				sharedPreferencesProvider.get(), accountStoreProvider.get(), elnezoRepositoryProvider.get(),
				notificationHandlerProvider.get(), nfonConnectionManagerProvider.get(), telephonyServiceProvider.get(),
				callControllerProvider.get());
		// Makes a new factory on each request and passes it the viewModels map, which is still
		// empty at this point and is filled by AppComponent's registration after this constructor
		// returns.
		viewModelFactoryProvider = () -> new ViewModelFactory(viewModels);

		// Bindings are entered in this order, which is the order the subtype scan in instance()
		// tries them; the application class comes first.
		bind(ElnezoApplication.class, applicationProvider);
		bind(Context.class, contextProvider);
		bind(SessionListener.class, sessionListenerProvider);
		bind(SharedPreferences.class, sharedPreferencesProvider);
		bind(app.call.service.CallController.class, callControllerProvider);
		bind(NfonConnectionRegistry.class, nfonConnectionRegistryProvider);
		bind(AccountStore.class, accountStoreProvider);
		bind(NfonConnectionManager.class, nfonConnectionManagerProvider);
		bind(CallNotificationHelper.class, callNotificationHelperProvider);
		bind(TelephonyService.class, telephonyServiceProvider);
		bind(CallthroughHelper.class, callthroughHelperProvider);
		bind(NotificationHandler.class, notificationHandlerProvider);
		bind(AuthHeaderInterceptor.class, authHeaderInterceptorProvider);
		bind(CaptchaInterceptor.class, captchaInterceptorProvider);
		bind(AuthorizationErrorInterceptor.class, authorizationErrorInterceptorProvider);
		bind(SessionRefreshInterceptor.class, sessionRefreshInterceptorProvider);
		bind(DeviceUuidInterceptor.class, deviceUuidInterceptorProvider);
		bind(ElnezoBackendApi.Service.class, elnezoBackendServiceProvider);
		bind(ConferenceAudioVideoManagerApi.Service.class, conferenceServiceProvider);
		bind(VoiceControlApi.Service.class, voiceControlServiceProvider);
		bind(VoiceMailApi.Service.class, voiceMailServiceProvider);
		bind(CallHistoryApi.Service.class, callHistoryServiceProvider);
		bind(ElnezoRepository.class, elnezoRepositoryProvider);
		bind(ElnezoApi.class, elnezoApiProvider);
		bind(NetworkRepository.class, networkRepositoryProvider);
		bind(ElnezoDatabase.class, elnezoDatabaseProvider);
		bind(DatabaseRepository.class, databaseRepositoryProvider);
		bind(SseConnector.class, sseConnectorProvider);
		bind(ExtensionStateSource.class, extensionStateSourceProvider);
		// The raw cast lets the single cached extension-state object answer both types; Java
		// checks the type only where a caller uses the result.
		bind(ExtensionStateRepository.class, (Provider) extensionStateSourceProvider);
		bind(MessageDisplay.class, messageDisplayProvider);
		bind(LocaleManager.class, localeManagerProvider);
		bind(PreferenceStore.class, preferenceStoreProvider);
		bind(LocalContactService.class, localContactServiceProvider);
		bind(app.ui.call.CallController.class, callCoordinatorProvider);
		// Both factory keys share one uncached provider, so two lookups give two ViewModelFactory
		// objects over the same map.
		bind(ViewModelProvider.Factory.class, viewModelFactoryProvider);
		bind(ViewModelFactory.class, viewModelFactoryProvider);

		// Created last; they capture this graph as their outer instance and hold nothing else.
		activityComponent = new ActivityComponent();
		mainSubcomponent = new MainSubcomponent();
		mainActivitySubcomponent = new MainActivitySubcomponent();
		activityComponentImpl = new ActivityComponentImpl();
		activityComponent2 = new ActivityComponent2();
		activityComponent3 = new ActivityComponent3();
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static <T> Provider<T> singleton(Provider provider) {
		return DoubleCheck.provider((Provider<T>) provider);
	}

	/**
	 * Replaces an earlier binding of the same key. LinkedHashMap keeps the key's original place,
	 * so rebinding does not move a type within the subtype scan.
	 */
	public <T> void bind(Class<T> type, Provider<? extends T> provider) {
		bindings.put(type, provider);
	}

	/**
	 * A binding through the @Inject constructor, for a type that no module provides.
	 */
	public void bindIfAbsent(Class<?> type, Provider<?> provider) {
		// Used by AppComponent.register(); a module binding or an earlier registration of the same
		// class wins over the one offered here.
		bindings.putIfAbsent(type, provider);
	}

	/**
	 * All injector factories of the subcomponents, in the order of their providers.
	 */
	public List<Provider<Object>> injectorFactoryProviders() {
		// Returns a new list on each call. Each provider is given one of the six holders, and the
		// list order is the order AppComponent registers them in, after its own providers.
		List<Provider<Object>> providers = new ArrayList<>();
		providers.addAll(Arrays.asList(
				new ProxyFactoryProvider0(activityComponent), new ProxyFactoryProvider1(activityComponent),
				new ProxyFactoryProvider2(activityComponent), new ComponentProvider13(activityComponent),
				new ComponentProvider14(activityComponent), new ComponentProvider15(activityComponent),
				new ComponentProvider28(activityComponent), new ComponentProvider29(activityComponent),
				new ComponentProvider30(activityComponent), new ComponentProvider43(activityComponent),
				new ComponentProvider44(activityComponent), new ComponentProvider45(activityComponent),
				new ComponentProvider58(activityComponent), new ComponentProvider59(activityComponent),
				new ComponentProvider60(activityComponent)));
		providers.addAll(Arrays.asList(
				new ComponentProvider3(mainSubcomponent), new ComponentProvider4(mainSubcomponent),
				new ComponentProvider5(mainSubcomponent), new ComponentProvider18(mainSubcomponent),
				new ComponentProvider19(mainSubcomponent), new ComponentProvider20(mainSubcomponent),
				new ComponentProvider33(mainSubcomponent), new ComponentProvider34(mainSubcomponent),
				new ComponentProvider35(mainSubcomponent), new ComponentProvider48(mainSubcomponent),
				new ComponentProvider49(mainSubcomponent), new ComponentProvider50(mainSubcomponent),
				new ComponentProvider63(mainSubcomponent), new ComponentProvider64(mainSubcomponent),
				new ComponentProvider65(mainSubcomponent)));
		providers.addAll(Arrays.asList(
				new ComponentProvider8(mainActivitySubcomponent), new ComponentProvider9(mainActivitySubcomponent),
				new ComponentProvider10(mainActivitySubcomponent), new ComponentProvider23(mainActivitySubcomponent),
				new ComponentProvider24(mainActivitySubcomponent), new ComponentProvider25(mainActivitySubcomponent),
				new ComponentProvider38(mainActivitySubcomponent), new ComponentProvider39(mainActivitySubcomponent),
				new ComponentProvider40(mainActivitySubcomponent), new ComponentProvider53(mainActivitySubcomponent),
				new ComponentProvider54(mainActivitySubcomponent), new ComponentProvider55(mainActivitySubcomponent),
				new ComponentProvider68(mainActivitySubcomponent), new ComponentProvider69(mainActivitySubcomponent),
				new ComponentProvider70(mainActivitySubcomponent)));
		providers.addAll(Arrays.asList(
				new ComponentProvider1(activityComponentImpl), new ComponentProvider2(activityComponentImpl),
				new ComponentProvider16(activityComponentImpl), new ComponentProvider17(activityComponentImpl),
				new ComponentProvider31(activityComponentImpl), new ComponentProvider32(activityComponentImpl),
				new ComponentProvider46(activityComponentImpl), new ComponentProvider47(activityComponentImpl),
				new ComponentProvider61(activityComponentImpl), new ComponentProvider62(activityComponentImpl)));
		providers.addAll(Arrays.asList(
				new ComponentProvider6(activityComponent2), new ComponentProvider7(activityComponent2),
				new ComponentProvider21(activityComponent2), new ComponentProvider22(activityComponent2),
				new ComponentProvider36(activityComponent2), new ComponentProvider37(activityComponent2),
				new ComponentProvider51(activityComponent2), new ComponentProvider52(activityComponent2),
				new ComponentProvider66(activityComponent2), new ComponentProvider67(activityComponent2)));
		providers.addAll(Arrays.asList(
				new ComponentProvider11(activityComponent3), new ComponentProvider12(activityComponent3),
				new ComponentProvider26(activityComponent3), new ComponentProvider27(activityComponent3),
				new ComponentProvider41(activityComponent3), new ComponentProvider42(activityComponent3),
				new ComponentProvider56(activityComponent3), new ComponentProvider57(activityComponent3)));
		return providers;
	}

	/**
	 * The instance of a type: from its binding, else from a binding of a subtype, else a DAO of the
	 * database, else built through its @Inject constructor. Provider<T> and Lazy<T> hand the lookup
	 * on.
	 */
	public Object instance(Type type) {
		// Only the erased class selects the binding, except for Provider and Lazy: a request for
		// List<String> and one for List<Integer> get the same binding.
		Class<?> raw = rawType(type);
		// A bare Provider or Lazy without type arguments skips this branch and is looked up like
		// any other class.
		if ((raw == Provider.class || raw == Lazy.class) && type instanceof ParameterizedType) {
			// The target is resolved when the wrapper is used, not now, so a Provider<T> can be
			// injected before T is buildable, and each get() repeats the whole lookup.
			Type target = ((ParameterizedType) type).getActualTypeArguments()[0];
			Provider<Object> provider = () -> instance(target);
			// Lazy caches its first result through DoubleCheck.lazy; Provider does not, so for an
			// unbound T every get() builds a new object.
			return raw == Provider.class ? provider : DoubleCheck.lazy(provider);
		}
		Provider<?> provider = bindings.get(raw);
		if (provider == null) {
			// Linear scan in registration order; the first key that is the requested class or a
			// subclass of it wins. Example: a request for android.app.Application has no exact
			// key, and the first fitting key is the application class, so the application itself
			// is returned.
			for (Map.Entry<Class<?>, Provider<?>> binding : bindings.entrySet()) {
				if (raw.isAssignableFrom(binding.getKey())) {
					provider = binding.getValue();
					break;
				}
			}
		}
		// Objects from a binding are returned as the binding made them; only objects built by
		// newInstance() get member injection here.
		if (provider != null) {
			return provider.get();
		}
		// Third step: a public, non-static, no-argument method of the database class whose
		// declared return type equals the request exactly, called on the cached database. With
		// several such methods the first in getMethods() order is used, and Java does not specify
		// that order.
		for (Method method : ElnezoDatabase.class.getMethods()) {
			if (method.getParameterCount() == 0 && !Modifier.isStatic(method.getModifiers())
					&& raw.equals(method.getReturnType())) {
				return invoke(method, elnezoDatabaseProvider.get());
			}
		}
		// Last step; throws IllegalStateException when the class has no @Inject constructor.
		// Results of this path are never cached.
		return newInstance(raw);
	}

	/**
	 * Builds the type through its @Inject constructor and injects its members.
	 */
	public Object newInstance(Class<?> type) {
		// The first @Inject constructor found is used; getDeclaredConstructors() also returns
		// private ones, which setAccessible opens. JSR-330 allows at most one per class.
		for (Constructor<?> constructor : type.getDeclaredConstructors()) {
			if (constructor.isAnnotationPresent(Inject.class)) {
				constructor.setAccessible(true);
				Type[] parameters = constructor.getGenericParameterTypes();
				// The generic and erased parameter lists can differ in length, for example for
				// constructors of inner classes. The erased list then keeps arguments aligned with
				// the real parameters, but Provider and Lazy parameters lose their type argument
				// there.
				if (parameters.length != constructor.getParameterTypes().length) {
					parameters = constructor.getParameterTypes();
				}
				Object[] arguments = new Object[parameters.length];
				for (int i = 0; i < parameters.length; i++) {
					// Each argument is resolved depth-first through instance(), so building one
					// class may build its whole tree of unbound dependencies anew.
					arguments[i] = instance(parameters[i]);
				}
				try {
					// Fields and @Inject methods are filled only after the constructor returns, so
					// the constructor body cannot see them.
					Object instance = constructor.newInstance(arguments);
					injectMembers(instance);
					return instance;
				} catch (InstantiationException | IllegalAccessException e) {
					throw new IllegalStateException("Cannot create " + type.getName(), e);
				} catch (InvocationTargetException e) {
					// Unwrapped so that the exception thrown by the constructor body itself
					// becomes the cause.
					throw new IllegalStateException("Cannot create " + type.getName(), e.getCause());
				}
			}
		}
		// Interfaces without a binding also end here, as they declare no constructors.
		throw new IllegalStateException("No binding for " + type.getName()
				+ ": no module provides it and it has no @Inject constructor");
	}

	/**
	 * Sets the @Inject fields and calls the @Inject methods of the instance, superclass first and
	 * fields before methods, as Dagger's members injectors do.
	 */
	public void injectMembers(Object instance) {
		// Collected from the runtime class upward and inserted at the front, so the list runs from
		// the topmost included superclass down to the class itself. Example: for C extending B
		// extending an androidx Fragment, the list is B then C.
		List<Class<?>> classes = new ArrayList<>();
		for (Class<?> type = instance.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
			String name = type.getName();
			// A skipped framework class does not stop the walk, so app classes above it are still
			// included.
			if (!name.startsWith("android.") && !name.startsWith("androidx.") && !name.startsWith("java.")) {
				classes.add(0, type);
			}
		}
		for (Class<?> type : classes) {
			// Fields of one class are set before its methods, and both before those of its
			// subclasses.
			for (Field field : type.getDeclaredFields()) {
				// Static @Inject fields are ignored; the generic type is passed so Provider<T> and
				// Lazy<T> fields get wrappers.
				if (field.isAnnotationPresent(Inject.class) && !Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					try {
						// A field that already holds a value is overwritten, so injecting the same
						// object twice replaces its dependencies, with new objects for unbound
						// types.
						field.set(instance, instance(field.getGenericType()));
					} catch (IllegalAccessException e) {
						throw new IllegalStateException("Cannot inject " + type.getName() + "." + field.getName(), e);
					}
				}
			}
			for (Method method : type.getDeclaredMethods()) {
				// Bridge and synthetic methods are left out so each declared @Inject method is
				// called once for the class that declares it; private methods are included, since
				// getDeclaredMethods() returns them.
				if (method.isAnnotationPresent(Inject.class) && !Modifier.isStatic(method.getModifiers())
						&& !method.isBridge() && !method.isSynthetic()) {
					Type[] parameters = method.getGenericParameterTypes();
					Object[] arguments = new Object[parameters.length];
					for (int i = 0; i < parameters.length; i++) {
						// All arguments are resolved before the call. A failure while resolving
						// stops injection before this method runs and leaves the members set so
						// far in place.
						arguments[i] = instance(parameters[i]);
					}
					method.setAccessible(true);
					// Any RuntimeException from the method body reaches the caller unchanged
					// through invoke().
					invoke(method, instance, arguments);
				}
			}
		}
	}

	/**
	 * An unchecked exception from the target is rethrown as is; a checked exception or an Error is
	 * wrapped in IllegalStateException with the target's exception as cause.
	 */
	private static Object invoke(Method method, Object target, Object... arguments) {
		try {
			return method.invoke(target, arguments);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("Cannot call " + method, e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			throw new IllegalStateException("Cannot call " + method, cause);
		}
	}

	/**
	 * Classes come back unchanged and parameterized types as their raw class; wildcards, type
	 * variables and generic arrays all become Object.
	 */
	private static Class<?> rawType(Type type) {
		if (type instanceof Class) {
			return (Class<?>) type;
		}
		if (type instanceof ParameterizedType) {
			return (Class<?>) ((ParameterizedType) type).getRawType();
		}
		return Object.class;
	}

	/**
	 * An injector factory bound to one class: create() gives the AndroidInjector that sets the
	 * members of an instance of it, newInstance() builds one (for the ViewModels and the classes
	 * with an @Inject constructor).
	 */
	public abstract static class MembersInjectorFactory implements AndroidInjector.Factory<Object> {
		/**
		 * AppComponent.register() reads this class to decide whether the factory becomes a
		 * ViewModel provider, an Android injector factory or a binding.
		 */
		public final Class<?> type;
		/**
		 * Set by each subclass constructor after super() returns, so it is null while the
		 * superclass constructor runs; create() and newInstance() read it only when called.
		 */
		protected AppComponentImpl graph;

		protected MembersInjectorFactory(Class<?> type) {
			this.type = type;
		}

		@Override
		public AndroidInjector<Object> create(Object instance) {
			// The object passed to create() is not used: the returned injector fills whatever
			// target it is given, using the graph captured here.
			AppComponentImpl owner = graph;
			return target -> owner.injectMembers(target);
		}

		public Object newInstance() {
			// Goes straight to the @Inject-constructor path and bypasses the bindings, so a module
			// binding of the same type is not consulted.
			return graph.newInstance(type);
		}
	}

	/**
	 * Start, onboarding and settings screens.
	 */
	public final class ActivityComponent {
		public final class InjectorFactory1 extends MembersInjectorFactory {
			/**
			 * The constructor argument is never read; besides the graph, a factory carries only
			 * the class given to super().
			 */
			public InjectorFactory1(Object unused) { super(com.nordemex.elnezo.ui.start.login.LoginFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory2 extends MembersInjectorFactory {
			public InjectorFactory2(Object unused) { super(app.login.permissions2.PermissionsFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory3 extends MembersInjectorFactory {
			public InjectorFactory3(Object unused) { super(app.onboarding.OnboardingFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory4 extends MembersInjectorFactory {
			public InjectorFactory4(Object unused) { super(com.nordemex.elnezo.ui.start.onboarding.sessionselection.SessionSelectionFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory5 extends MembersInjectorFactory {
			public InjectorFactory5(Object unused) { super(app.register.gsm.RegisterGsmFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory6 extends MembersInjectorFactory {
			public InjectorFactory6(Object unused) { super(app.ui.call.WebViewFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory7 extends MembersInjectorFactory {
			public InjectorFactory7(Object unused) { super(app.settings.language.LanguageFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory8 extends MembersInjectorFactory {
			public InjectorFactory8(Object unused) { super(com.nordemex.elnezo.ui.main.settings.personal.ringtone.RingtoneFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory9 extends MembersInjectorFactory {
			public InjectorFactory9(Object unused) { super(com.nordemex.elnezo.ui.main.settings.personal.PersonalFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory10 extends MembersInjectorFactory {
			public InjectorFactory10(Object unused) { super(com.nordemex.elnezo.ui.main.settings.support.SupportFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory11 extends MembersInjectorFactory {
			public InjectorFactory11(Object unused) { super(com.nordemex.elnezo.ui.main.settings.support.userinfo.UserInfoFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory12 extends MembersInjectorFactory {
			public InjectorFactory12(Object unused) { super(app.settings.emergency.EmergencyFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory13 extends MembersInjectorFactory {
			public InjectorFactory13(Object unused) { super(com.nordemex.elnezo.ui.main.settings.gsm.GsmFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory14 extends MembersInjectorFactory {
			public InjectorFactory14(Object unused) { super(app.factories.gsm.callthrough.CallThroughNumberFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory15 extends MembersInjectorFactory {
			public InjectorFactory15(Object unused) { super(com.nordemex.elnezo.ui.main.settings.callwith.CallWithFragment.class); graph = AppComponentImpl.this; }
		}
	}

	/**
	 * Home, history, search and conference screens of the main activity.
	 */
	public final class MainSubcomponent {
		public final class InjectorFactory7 extends MembersInjectorFactory {
			/**
			 * Where each class here lands is decided by register() from the class alone; the
			 * holder it is declared in plays no part.
			 */
			public InjectorFactory7(Object unused) { super(com.nordemex.elnezo.ui.main.home.HomeFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory8 extends MembersInjectorFactory {
			public InjectorFactory8(Object unused) { super(com.nordemex.elnezo.ui.main.history.HistoryFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory9 extends MembersInjectorFactory {
			public InjectorFactory9(Object unused) { super(com.nordemex.elnezo.ui.main.search.SearchFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory10 extends MembersInjectorFactory {
			public InjectorFactory10(Object unused) { super(com.nordemex.elnezo.ui.main.search.detail.SearchDetailFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory11 extends MembersInjectorFactory {
			public InjectorFactory11(Object unused) { super(app.callrecord.detail.CallRecordDetailFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory12 extends MembersInjectorFactory {
			public InjectorFactory12(Object unused) { super(com.nordemex.elnezo.ui.main.history.voicemail.VoicemailForwardFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory13 extends MembersInjectorFactory {
			public InjectorFactory13(Object unused) { super(com.nordemex.elnezo.ui.main.home.conferences.ConferencesFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory14 extends MembersInjectorFactory {
			public InjectorFactory14(Object unused) { super(com.nordemex.elnezo.ui.main.home.conferences.detail.ConferenceDetailFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory15 extends MembersInjectorFactory {
			public InjectorFactory15(Object unused) { super(app.conference.subscribe.SubscriptionSearchFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory16 extends MembersInjectorFactory {
			public InjectorFactory16(Object unused) { super(j.a.a.a.a.d0.c.subscriptionsearch.results.SubscriptionSearchResultFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory17 extends MembersInjectorFactory {
			public InjectorFactory17(Object unused) { super(app.callforwarding.search.audio.AudioSearchFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory18 extends MembersInjectorFactory {
			public InjectorFactory18(Object unused) { super(app.callforwarding.search.phone.PhoneSearchFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory19 extends MembersInjectorFactory {
			public InjectorFactory19(Object unused) { super(search.contacts.LocalContactsSearchFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory20 extends MembersInjectorFactory {
			public InjectorFactory20(Object unused) { super(search.group.GroupSearchFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory21 extends MembersInjectorFactory {
			public InjectorFactory21(Object unused) { super(app.ui.call.BaseMessageFragment.class); graph = AppComponentImpl.this; }
		}
	}

	/**
	 * Call forwarding screens of the main activity and their ViewModels.
	 */
	public final class MainActivitySubcomponent {
		public final class InjectorFactory13 extends MembersInjectorFactory {
			/**
			 * Fragments and ViewModels share this holder; register() sends the ViewModels further
			 * down to the ViewModel map and the fragments to the injector map.
			 */
			public InjectorFactory13(Object unused) { super(app.callforward.profiles.dialog.CallForwardingFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory14 extends MembersInjectorFactory {
			public InjectorFactory14(Object unused) { super(app.callforward.profiles.dialog.CallForwardingProfilesFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory15 extends MembersInjectorFactory {
			public InjectorFactory15(Object unused) { super(com.nordemex.elnezo.ui.main.settings.callforward.search.CallForwardingSearchFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory16 extends MembersInjectorFactory {
			public InjectorFactory16(Object unused) { super(ui.callforward.always.CallForwardingAlwaysFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory17 extends MembersInjectorFactory {
			public InjectorFactory17(Object unused) { super(ui.callforward.busy.CallForwardingBusyFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory18 extends MembersInjectorFactory {
			public InjectorFactory18(Object unused) { super(ui.callforward.noanswer.CallForwardingNoAnswerFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory19 extends MembersInjectorFactory {
			public InjectorFactory19(Object unused) { super(app.search.phone.DestinationPhoneSearchFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory20 extends MembersInjectorFactory {
			public InjectorFactory20(Object unused) { super(app.search.phoneextension.PhoneExtensionSearchFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory21 extends MembersInjectorFactory {
			public InjectorFactory21(Object unused) { super(app.ui.callforward.voicemail.VoiceMailSearchFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory22 extends MembersInjectorFactory {
			public InjectorFactory22(Object unused) { super(app.search.group.GroupSearchFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory23 extends MembersInjectorFactory {
			public InjectorFactory23(Object unused) { super(app.login.permissions.PermissionsFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory24 extends MembersInjectorFactory {
			public InjectorFactory24(Object unused) { super(com.nordemex.elnezo.ui.main.settings.callforward.shared.CallForwardingDestinationViewModel.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory25 extends MembersInjectorFactory {
			public InjectorFactory25(Object unused) { super(com.nordemex.elnezo.ui.main.settings.callforward.shared.CallForwardingProfileViewModel.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory26 extends MembersInjectorFactory {
			public InjectorFactory26(Object unused) { super(com.nordemex.elnezo.ui.main.settings.callforward.search.shared.DestinationSearchViewModel.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory27 extends MembersInjectorFactory {
			public InjectorFactory27(Object unused) { super(com.nordemex.elnezo.ui.main.settings.callwith.CallWithViewModel.class); graph = AppComponentImpl.this; }
		}
	}

	/**
	 * Call screens and their ViewModels.
	 */
	public final class ActivityComponentImpl {
		public final class InjectorFactory28 extends MembersInjectorFactory {
			/**
			 * The call screens land in the class-keyed map when they derive from androidx
			 * Fragment, and injectMembers() then fills them on injection.
			 */
			public InjectorFactory28(Object unused) { super(com.nordemex.elnezo.ui.main.call.callview.CallFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory29 extends MembersInjectorFactory {
			public InjectorFactory29(Object unused) { super(com.nordemex.elnezo.ui.main.call.callview.CallListFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory30 extends MembersInjectorFactory {
			public InjectorFactory30(Object unused) { super(com.nordemex.elnezo.ui.main.call.callview.video.VideoFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory31 extends MembersInjectorFactory {
			public InjectorFactory31(Object unused) { super(com.nordemex.elnezo.ui.main.call.callview.video.VideoViewFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory32 extends MembersInjectorFactory {
			public InjectorFactory32(Object unused) { super(app.conference.participants.ui.ParticipantsFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory33 extends MembersInjectorFactory {
			public InjectorFactory33(Object unused) { super(app.conference.raisehands.RaiseHandsFragment.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory34 extends MembersInjectorFactory {
			/**
			 * The call ViewModels are created per request by the ViewModel provider registered for
			 * them, with the graph resolving each constructor parameter.
			 */
			public InjectorFactory34(Object unused) { super(com.nordemex.elnezo.ui.main.call.callview.CallViewModel.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory35 extends MembersInjectorFactory {
			public InjectorFactory35(Object unused) { super(com.nordemex.elnezo.ui.main.call.callview.conference.manage.ManageConferenceViewModel.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory36 extends MembersInjectorFactory {
			public InjectorFactory36(Object unused) { super(com.nordemex.elnezo.ui.main.call.callview.conference.manage.participants.ParticipantsViewModel.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory37 extends MembersInjectorFactory {
			public InjectorFactory37(Object unused) { super(com.nordemex.elnezo.ui.main.call.callview.conference.manage.raisehands.RaiseHandsViewModel.class); graph = AppComponentImpl.this; }
		}
	}

	/**
	 * ViewModels of the video, history, home and search screens.
	 */
	public final class ActivityComponent2 {
		public final class InjectorFactory32 extends MembersInjectorFactory {
			public InjectorFactory32(Object unused) { super(com.nordemex.elnezo.ui.main.call.callview.video.VideoPageViewModel.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory33 extends MembersInjectorFactory {
			public InjectorFactory33(Object unused) { super(com.nordemex.elnezo.ui.main.call.callview.video.VideoViewModel.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory34 extends MembersInjectorFactory {
			public InjectorFactory34(Object unused) { super(com.nordemex.elnezo.ui.main.call.callview.video.shared.VideoConferenceViewModel.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory35 extends MembersInjectorFactory {
			public InjectorFactory35(Object unused) { super(com.nordemex.elnezo.ui.main.history.callrecord.CallRecordsViewModel.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory36 extends MembersInjectorFactory {
			public InjectorFactory36(Object unused) { super(com.nordemex.elnezo.ui.main.history.voicemail.VoicemailViewModel.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory37 extends MembersInjectorFactory {
			public InjectorFactory37(Object unused) { super(com.nordemex.elnezo.ui.main.home.conferences.ConferencesViewModel.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory38 extends MembersInjectorFactory {
			public InjectorFactory38(Object unused) { super(com.nordemex.elnezo.ui.main.home.conferences.detail.ConferenceDetailViewModel.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory39 extends MembersInjectorFactory {
			public InjectorFactory39(Object unused) { super(com.nordemex.elnezo.ui.main.home.favorites.FavoritesViewModel.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory40 extends MembersInjectorFactory {
			public InjectorFactory40(Object unused) { super(com.nordemex.elnezo.ui.main.search.detail.SearchDetailViewModel.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory41 extends MembersInjectorFactory {
			public InjectorFactory41(Object unused) { super(com.nordemex.elnezo.ui.main.shared.InAppRatingViewModel.class); graph = AppComponentImpl.this; }
		}
	}

	/**
	 * ViewModels of the GSM settings and the classes built through their @Inject constructor.
	 */
	public final class ActivityComponent3 {
		public final class InjectorFactory36 extends MembersInjectorFactory {
			public InjectorFactory36(Object unused) { super(com.nordemex.elnezo.ui.main.settings.gsm.GsmViewModel.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory37 extends MembersInjectorFactory {
			public InjectorFactory37(Object unused) { super(com.nordemex.elnezo.ui.main.settings.gsm.callthrough.CallThroughNumberViewModel.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory38 extends MembersInjectorFactory {
			public InjectorFactory38(Object unused) { super(com.nordemex.elnezo.ui.main.call.callview.shared.BaseConferenceViewModel.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory39 extends MembersInjectorFactory {
			/**
			 * Classes here that are neither ViewModels nor Android components become
			 * constructor-built bindings through bindIfAbsent, made anew on every lookup.
			 */
			public InjectorFactory39(Object unused) { super(app.contacts.repository.DataRepositoryHolder.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory40 extends MembersInjectorFactory {
			public InjectorFactory40(Object unused) { super(app.ui.call.TooltipBalloonBuilder.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory41 extends MembersInjectorFactory {
			public InjectorFactory41(Object unused) { super(app.ui.call.WidgetUpdater.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory42 extends MembersInjectorFactory {
			public InjectorFactory42(Object unused) { super(app.di.preferences.AccountAuthenticator.class); graph = AppComponentImpl.this; }
		}
		public final class InjectorFactory43 extends MembersInjectorFactory {
			/**
			 * The application class passes the Application test in register(), so this factory
			 * goes to the class-keyed map; AppComponent.inject() also fills the application's
			 * members directly.
			 */
			public InjectorFactory43(Object unused) { super(ElnezoApplication.class); graph = AppComponentImpl.this; }
		}
	}
}
