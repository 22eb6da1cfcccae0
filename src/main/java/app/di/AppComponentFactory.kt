package app.di

import dagger.BindsInstance
import dagger.Component

@Component.Factory
abstract class AppComponentFactory : v.a.b.a {

    /**
     * The instance bound here is typed Any; the ElnezoApplication requested by AppModule must be
     * bound some other way.
     */
    abstract override fun a(@BindsInstance application: Any): v.a.b
}
