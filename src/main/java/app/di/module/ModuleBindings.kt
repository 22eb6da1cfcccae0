/*
 * Empty abstract Dagger module, included by AppModule, declaring no bindings.
 */
package app.di.module

import dagger.Module

@Module
abstract class ModuleBindings {
}
