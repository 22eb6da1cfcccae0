package app.di

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector

@Component.Factory
abstract class AppComponentFactory : AndroidInjector.Factory<Any> {

    /**
     * The instance bound here is typed Any; the ElnezoApplication requested by AppModule must be
     * bound some other way.
     */
    abstract override fun create(@BindsInstance application: Any): AndroidInjector<Any>
}
