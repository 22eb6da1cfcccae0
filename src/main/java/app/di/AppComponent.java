/*
 * Builds the injection setup of the process once, at application start, and decides for every
 * registered class where it is served from. The constructor makes the binding graph and the holder
 * objects, asks each factory provider for the class it names, and files it: ViewModels go into the
 * graph's ViewModel map, Android components into the class-keyed injector map, and anything else
 * into the graph's bindings unless a binding already exists. The named screens share one factory
 * keyed by class name. Both maps then feed a single DispatchingAndroidInjector, which is also
 * bound into the graph and handed to the application by inject().
 */
package app.di;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.nordemex.elnezo.application.ElnezoApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;

/**
 * The application's component, written by hand in place of the generated DaggerAppComponent
 * (there is no dagger-compiler): ElnezoApplication.applicationInjector() returns AppComponent(this).
 * Its inner subcomponents hold the factories of the activities, services, the receiver and the
 * dialogs (handed out by the *FactoryProvider classes), and the data sources built through their
 * @Inject constructor; AppComponentImpl holds the bindings and the factories of the other screens
 * and the ViewModels. Every factory is registered once: Android classes in the
 * DispatchingAndroidInjector that AndroidInjection and AndroidSupportInjection use, ViewModels in
 * the map of the project's ViewModelFactory, the other classes as bindings.
 */
public final class AppComponent implements AndroidInjector<ElnezoApplication> {
	public final ElnezoApplication application;
	/**
	 * Every factory this class creates shares this graph: each copies it in its constructor, and
	 * all lookups and member injection run through it.
	 */
	public final AppComponentImpl graph;

	/**
	 * The holders keep no state; they are the outer instances of the inner factory classes below,
	 * and each is passed to the providers in factoryProviders().
	 */
	public final ActivityComponent activityComponent;
	public final ActivityComponentImpl activityComponentImpl;
	public final ActivityComponent2 activityComponent2;
	public final ActivityComponent3 activityComponent3;
	public final MainSubcomponent mainSubcomponent;
	public final dataSourceProvider dataSource;

	/** Class -> injector factory of every activity, service, receiver and fragment. */
	public final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories = new LinkedHashMap<>();

	/**
	 * Screens written after the providers above, registered by class name as @AndroidInjectionKey
	 * does; each is injected like the others.
	 */
	public static final String[] NAMED_SCREENS = {
			"com.nordemex.elnezo.ui.main.call.callview.conference.manage.ManageConferenceFragment",
			"com.nordemex.elnezo.ui.main.history.callrecord.CallRecordsFragment",
			"com.nordemex.elnezo.ui.main.history.voicemail.VoicemailFragment",
			"com.nordemex.elnezo.ui.main.home.favorites.FavoritesFragment"};

	/** Class name -> injector factory of the NAMED_SCREENS. */
	public final Map<String, Provider<AndroidInjector.Factory<?>>> namedInjectorFactories = new LinkedHashMap<>();

	/**
	 * Assigned only after every registration and never replaced, so the application and the graph
	 * binding refer to the same object.
	 */
	public final DispatchingAndroidInjector<Object> androidInjector;

	public AppComponent(ElnezoApplication application) {
		this.application = application;
		// Assigned first: the factories copy this field in their constructors and register()
		// creates factories, so any registration before this line would give them a null graph.
		graph = new AppComponentImpl(application);
		// The holders must exist before factoryProviders() runs, since it passes them to the
		// providers.
		activityComponent = new ActivityComponent();
		activityComponentImpl = new ActivityComponentImpl();
		activityComponent2 = new ActivityComponent2();
		activityComponent3 = new ActivityComponent3();
		mainSubcomponent = new MainSubcomponent();
		dataSource = new dataSourceProvider();

		// Registration order matters where a class appears twice. This list goes first, so a later
		// graph entry replaces it in the injector and ViewModel maps, while bindIfAbsent keeps the
		// first binding. Each register() call invokes the provider to read its class.
		for (Provider<Object> provider : factoryProviders()) {
			register(provider);
		}
		for (Provider<Object> provider : graph.injectorFactoryProviders()) {
			register(provider);
		}
		// One factory serves all named screens: it ignores the object passed to create() and
		// returns an injector that fills whatever target it receives from the graph, as
		// MembersInjectorFactory.create() does.
		AndroidInjector.Factory<Object> byName = instance -> target -> graph.injectMembers(target);
		for (String name : NAMED_SCREENS) {
			// Keys are plain strings, so each must equal the screen's fully qualified class name
			// for the dispatcher to find it.
			namedInjectorFactories.put(name, () -> byName);
		}
		// Built after all registration, so both maps are complete when the dispatcher receives
		// them.
		androidInjector = DispatchingAndroidInjector_Factory.newInstance(injectorFactories, namedInjectorFactories);
		// The application and the DaggerDialogFragments receive this one injector.
		graph.bind(DispatchingAndroidInjector.class, () -> androidInjector);
	}

	/**
	 * Sets the application's injector and then its @Inject fields and methods
	 * (activateSipHandler last).
	 */
	@Override
	public void inject(ElnezoApplication instance) {
		// The injector field is set before the graph touches any other member, so the @Inject
		// methods called next can already use it.
		DaggerApplication_MembersInjector.injectAndroidInjector(instance, androidInjector);
		// Walks the application class and each superclass outside the android., androidx. and
		// java. packages, superclass first, so inherited @Inject members are filled as well.
		graph.injectMembers(instance);
	}

	/**
	 * Returns a new list on each call. The order is root screens, activities, services and
	 * receiver, widget services with call dialogs, other dialogs, main dialogs and data sources;
	 * the constructor registers them in exactly this order.
	 */
	public List<Provider<Object>> factoryProviders() {
		List<Provider<Object>> providers = new ArrayList<>();
		providers.addAll(Arrays.asList(
				new RootFirstFactoryProvider(this), new RootSecondFactoryProvider(this)));
		providers.addAll(Arrays.asList(
				new ActivityComponentFirstFactoryProvider(activityComponent),
				new ActivityComponentSecondFactoryProvider(activityComponent),
				new ActivityComponentThirdFactoryProvider(activityComponent),
				new ActivityComponentFourthFactoryProvider(activityComponent)));
		providers.addAll(Arrays.asList(
				new ActivityComponentImplFirstFactoryProvider(activityComponentImpl),
				new ActivityComponentImplSecondFactoryProvider(activityComponentImpl),
				new ActivityComponentImplThirdFactoryProvider(activityComponentImpl),
				new ActivityComponentImplFourthFactoryProvider(activityComponentImpl)));
		providers.addAll(Arrays.asList(
				new ActivityComponent2FirstFactoryProvider(activityComponent2),
				new ActivityComponent2SecondFactoryProvider(activityComponent2),
				new ActivityComponent2ThirdFactoryProvider(activityComponent2),
				new ActivityComponent2FourthFactoryProvider(activityComponent2)));
		providers.addAll(Arrays.asList(
				new ActivityComponent3FirstFactoryProvider(activityComponent3),
				new ActivityComponent3SecondFactoryProvider(activityComponent3),
				new ActivityComponent3ThirdFactoryProvider(activityComponent3),
				new ActivityComponent3FourthFactoryProvider(activityComponent3),
				new ActivityComponent3FifthFactoryProvider(activityComponent3),
				new ActivityComponent3SixthFactoryProvider(activityComponent3)));
		providers.addAll(Arrays.asList(
				new MainSubcomponentFirstFactoryProvider(mainSubcomponent),
				new MainSubcomponentSecondFactoryProvider(mainSubcomponent),
				new MainSubcomponentThirdFactoryProvider(mainSubcomponent),
				new MainSubcomponentFourthFactoryProvider(mainSubcomponent),
				new MainSubcomponentFifthFactoryProvider(mainSubcomponent),
				new MainSubcomponentSixthFactoryProvider(mainSubcomponent)));
		// Every type in this group already has a module binding from the graph's constructor;
		// where register() sends one to bindIfAbsent, that module binding stays and this entry is
		// dropped.
		providers.addAll(Arrays.asList(
				new DataSourceFirstFactoryProvider(dataSource),
				new DataSourceSecondFactoryProvider(dataSource),
				new DataSourceThirdFactoryProvider(dataSource),
				new DataSourceFourthFactoryProvider(dataSource),
				new DataSourceFifthFactoryProvider(dataSource),
				new DataSourceSixthFactoryProvider(dataSource),
				new DataSourceSeventhFactoryProvider(dataSource),
				new DataSourceEighthFactoryProvider(dataSource),
				new DataSourceNinthFactoryProvider(dataSource)));
		return providers;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private void register(Provider<Object> provider) {
		// The provider is called here only to read its class, and the factory it returns is then
		// discarded; a provider returning anything other than a MembersInjectorFactory throws
		// ClassCastException.
		Class<?> type = ((AppComponentImpl.MembersInjectorFactory) provider.get()).type;
		// ViewModels are tested first. Their stored provider asks the factory provider again on
		// each creation and builds through the class's @Inject constructor, so every call yields a
		// new ViewModel.
		if (ViewModel.class.isAssignableFrom(type)) {
			graph.viewModels.put((Class<? extends ViewModel>) type,
					() -> (ViewModel) ((AppComponentImpl.MembersInjectorFactory) provider.get()).newInstance());
		} else if (Activity.class.isAssignableFrom(type) || Service.class.isAssignableFrom(type)
				|| BroadcastReceiver.class.isAssignableFrom(type) || Fragment.class.isAssignableFrom(type)
				|| Application.class.isAssignableFrom(type)) {
			// Only these kinds reach the dispatching injector; an android.app.Fragment does not
			// pass the androidx Fragment test and ends in the binding branch. The raw cast lets
			// the provider be stored as a factory provider.
			injectorFactories.put(type, (Provider) provider);
		} else {
			// Anything else becomes a binding that builds a new object through its @Inject
			// constructor on every lookup. Example: PreferenceStore already has a module binding,
			// so bindIfAbsent ignores the entry registered for it here.
			graph.bindIfAbsent(type, () -> ((AppComponentImpl.MembersInjectorFactory) provider.get()).newInstance());
		}
	}

	/** The launcher and the main screen. */
	public final class FirstSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
		/**
		 * Each factory copies graph while being constructed, so it can only be created after
		 * AppComponent's constructor has assigned it; create() and newInstance() then go through
		 * that copy.
		 */
		public FirstSubcomponentFactory() { super(com.nordemex.elnezo.ui.start.StartActivity.class); graph = AppComponent.this.graph; }
	}

	public final class SecondSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
		/**
		 * The main screen's factory lands in the class-keyed map like any other Activity, and its
		 * members are filled by the same reflective walk.
		 */
		public SecondSubcomponentFactory() { super(com.nordemex.elnezo.ui.main.MainActivity.class); graph = AppComponent.this.graph; }
	}

	/** The other activities. */
	public final class ActivityComponent {
		/**
		 * The holder a factory sits in plays no part in registration: register() files each one
		 * only by the class given to super().
		 */
		public final class FirstSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public FirstSubcomponentFactory() { super(com.nordemex.elnezo.ui.main.call.CallActivity.class); graph = AppComponent.this.graph; }
		}
		public final class SecondSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public SecondSubcomponentFactory() { super(com.nordemex.elnezo.ui.main.call.C2DActivity.class); graph = AppComponent.this.graph; }
		}
		public final class ThirdSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public ThirdSubcomponentFactory() { super(com.nordemex.elnezo.ui.main.call.IncomingCallActivity.class); graph = AppComponent.this.graph; }
		}
		public final class FourthSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public FourthSubcomponentFactory() { super(app.ui.call.AccountAuthenticatorActivity.class); graph = AppComponent.this.graph; }
		}
	}

	/** Services and the notification receiver. */
	public final class ActivityComponentImpl {
		public final class FirstSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			/**
			 * Services and the receiver pass the Service and BroadcastReceiver tests in
			 * register(), so they are injected through the dispatching injector.
			 */
			public FirstSubcomponentFactory() { super(com.nordemex.elnezo.core.service.AccountService.class); graph = AppComponent.this.graph; }
		}
		public final class SecondSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public SecondSubcomponentFactory() { super(com.nordemex.elnezo.core.service.connection.NfonConnectionService.class); graph = AppComponent.this.graph; }
		}
		public final class ThirdSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public ThirdSubcomponentFactory() { super(com.nordemex.elnezo.core.service.fcm.ElnezoMessagingService.class); graph = AppComponent.this.graph; }
		}
		public final class FourthSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public FourthSubcomponentFactory() { super(com.nordemex.elnezo.shared.NotificationActionReceiver.class); graph = AppComponent.this.graph; }
		}
	}

	/** Widget services and the dialogs of the call screen. */
	public final class ActivityComponent2 {
		public final class FirstSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public FirstSubcomponentFactory() { super(com.nordemex.elnezo.core.service.widget.DirectCallFavoritesWidgetService.class); graph = AppComponent.this.graph; }
		}
		public final class SecondSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public SecondSubcomponentFactory() { super(com.nordemex.elnezo.core.service.widget.DirectCallConferencesWidgetService.class); graph = AppComponent.this.graph; }
		}
		public final class ThirdSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			/**
			 * Dialog fragments count as Fragment in register() only when they derive from the
			 * androidx Fragment class.
			 */
			public ThirdSubcomponentFactory() { super(app.ui.dialpad.emergency.EmergencyDialogFragment.class); graph = AppComponent.this.graph; }
		}
		public final class FourthSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public FourthSubcomponentFactory() { super(app.call.conference.header.ConferenceHeaderDialogFragment.class); graph = AppComponent.this.graph; }
		}
	}

	/** Dialogs. */
	public final class ActivityComponent3 {
		public final class FirstSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public FirstSubcomponentFactory() { super(app.conference.subscribe.SubscribeConferenceDialogFragment.class); graph = AppComponent.this.graph; }
		}
		public final class SecondSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public SecondSubcomponentFactory() { super(app.dialpad.ui.DialpadFragment.class); graph = AppComponent.this.graph; }
		}
		public final class ThirdSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public ThirdSubcomponentFactory() { super(app.dialog.clicktodial.ClickToDialDialogFragment.class); graph = AppComponent.this.graph; }
		}
		public final class FourthSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public FourthSubcomponentFactory() { super(com.nordemex.elnezo.ui.main.search.SearchDialogFragment.class); graph = AppComponent.this.graph; }
		}
		public final class FifthSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public FifthSubcomponentFactory() { super(com.nordemex.elnezo.ui.main.search.detail.SearchDetailDialogFragment.class); graph = AppComponent.this.graph; }
		}
		public final class SixthSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public SixthSubcomponentFactory() { super(com.nordemex.elnezo.ui.main.shared.InAppRatingDialogFragment.class); graph = AppComponent.this.graph; }
		}
	}

	/** Dialogs of the main and call screens. */
	public final class MainSubcomponent {
		public final class FirstSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public FirstSubcomponentFactory() { super(app.callforward.profiles.dialog.CallForwardingProfilesDialogFragment.class); graph = AppComponent.this.graph; }
		}
		public final class SecondSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public SecondSubcomponentFactory() { super(com.nordemex.elnezo.ui.main.call.callview.video.VideoOptionsDialogFragment.class); graph = AppComponent.this.graph; }
		}
		public final class ThirdSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public ThirdSubcomponentFactory() { super(com.nordemex.elnezo.ui.main.call.callview.video.participants.ParticipantsControlDialogFragment.class); graph = AppComponent.this.graph; }
		}
		public final class FourthSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public FourthSubcomponentFactory() { super(ui.phonenumber.dialog.PhoneNumberDialogFragment.class); graph = AppComponent.this.graph; }
		}
		public final class FifthSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public FifthSubcomponentFactory() { super(app.pickup.groups.PickupGroupsDialogFragment.class); graph = AppComponent.this.graph; }
		}
		public final class SixthSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public SixthSubcomponentFactory() { super(app.factories.shared.GravityDialogFragment.class); graph = AppComponent.this.graph; }
		}
	}

	/**
	 * The data sources through their @Inject constructors; each stands behind the module that
	 * provides its type, so they build an instance only where no module binding exists.
	 */
	public final class dataSourceProvider {
		public final class FirstSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public FirstSubcomponentFactory() { super(app.datasource.ElnezoRepository.class); graph = AppComponent.this.graph; }
		}
		public final class SecondSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public SecondSubcomponentFactory() { super(com.nordemex.elnezo.core.datamodel.DatabaseRepository.class); graph = AppComponent.this.graph; }
		}
		public final class ThirdSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public ThirdSubcomponentFactory() { super(app.voicecontrol.extensions.ExtensionStateRepository.class); graph = AppComponent.this.graph; }
		}
		public final class FourthSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public FourthSubcomponentFactory() { super(app.contacts.local.LocalContactService.class); graph = AppComponent.this.graph; }
		}
		public final class FifthSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public FifthSubcomponentFactory() { super(app.prefs2.PreferenceStore.class); graph = AppComponent.this.graph; }
		}
		public final class SixthSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public SixthSubcomponentFactory() { super(app.core.module.LocaleManager.class); graph = AppComponent.this.graph; }
		}
		public final class SeventhSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public SeventhSubcomponentFactory() { super(app.ui.call.CallthroughHelper.class); graph = AppComponent.this.graph; }
		}
		public final class EighthSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public EighthSubcomponentFactory() { super(app.ui.call.CallController.class); graph = AppComponent.this.graph; }
		}
		public final class NinthSubcomponentFactory extends AppComponentImpl.MembersInjectorFactory {
			public NinthSubcomponentFactory() { super(app.di.module.ViewModelFactory.class); graph = AppComponent.this.graph; }
		}
	}
}
