package app.inject;

/**
 * Supplies the injector that AndroidInjection uses for other objects: dagger-android's
 * androidInjector(), so that an application on dagger's DaggerApplication serves the project's
 * receivers and services too.
 */
public interface HasAndroidInjector extends dagger.android.HasAndroidInjector {
}
