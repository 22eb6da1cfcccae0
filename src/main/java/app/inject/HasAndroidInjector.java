package app.inject;

/**
 * Supplies the injector that AndroidInjection uses for other objects.
 */
public interface HasAndroidInjector {
    AndroidInjector<Object> androidInjector();
}
