/*
 * A Dagger module that binds ElnezoApi to a new ElnezoRepository. The constructor takes the
 * network repository before the database one, the reverse of this method's parameter order.
 */
package app.datasource

import android.content.Context
import app.di.network.ElnezoApi
import com.nordemex.elnezo.core.datamodel.DatabaseRepository
import com.nordemex.elnezo.core.network.NetworkRepository
import dagger.Module
import dagger.Provides

@Module
object RepositoryModule {

    @Provides
    fun provideRepository(context: Context, databaseRepository: DatabaseRepository, networkRepository: NetworkRepository): ElnezoApi {
        return ElnezoRepository(context, networkRepository, databaseRepository)
    }
}
