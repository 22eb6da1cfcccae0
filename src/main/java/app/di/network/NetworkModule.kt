/*
 * Dagger module that assembles the HTTP stack: it creates the interceptors, builds one
 * OkHttpClient and Retrofit service per backend, and combines the five services into a
 * NetworkRepository. The backend service gets the auth-header, logout-on-401 and captcha
 * interceptors. The other four services each get SessionRefreshInterceptor, and only the
 * conference service also sends the device UUID. No provider here is scoped, so Dagger calls it
 * again for each injection, building a fresh client and Retrofit instance every time a service is
 * requested.
 */
package app.di.network

import app.di.SessionListener
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.nordemex.elnezo.core.network.NetworkRepository
import com.nordemex.elnezo.core.network.api.CallHistoryApi
import com.nordemex.elnezo.core.network.api.ElnezoBackendApi
import com.nordemex.elnezo.core.network.api.ConferenceAudioVideoManagerApi
import com.nordemex.elnezo.core.network.api.VoiceControlApi
import com.nordemex.elnezo.core.network.api.VoiceMailApi
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
object NetworkModule {

    @Provides
    fun provideAuthHeaderInterceptor(): AuthHeaderInterceptor {
        return AuthHeaderInterceptor()
    }

    /**
     * The SessionListener passed here is the object told about captcha changes; the logout
     * interceptor below receives one the same way.
     */
    @Provides
    fun provideCaptchaInterceptor(sessionHandler: SessionListener): CaptchaInterceptor {
        return CaptchaInterceptor(sessionHandler)
    }

    @Provides
    fun provideAuthorizationErrorInterceptor(sessionHandler: SessionListener): AuthorizationErrorInterceptor {
        return AuthorizationErrorInterceptor(sessionHandler)
    }

    @Provides
    fun provideSessionRefreshInterceptor(): SessionRefreshInterceptor {
        return SessionRefreshInterceptor()
    }

    /**
     * Application interceptors run in the order added, so the auth header is attached first. On
     * the way back, the captcha interceptor sees the response before the logout check does.
     */
    @Provides
    fun provideElnezoBackendService(authorizationInterceptor: AuthHeaderInterceptor, authorizationErrorInterceptor: AuthorizationErrorInterceptor, authenticationErrorInterceptor: CaptchaInterceptor): ElnezoBackendApi.Service {
        val client = OkHttpClient.Builder().apply {
            addInterceptor(authorizationInterceptor)
            connectTimeout(10, TimeUnit.SECONDS)
            writeTimeout(10, TimeUnit.SECONDS)
            // Reads on this client may take up to 30 seconds, against 10 seconds for the other
            // clients.
            readTimeout(30, TimeUnit.SECONDS)
            addInterceptor(authorizationErrorInterceptor)
            addInterceptor(authenticationErrorInterceptor)
        }

        val retrofit = Retrofit.Builder().apply {
            baseUrl(ElnezoBackendApi.baseUrl)
            addConverterFactory(GsonConverterFactory.create())
            // CoroutineCallAdapterFactory lets service methods return Deferred results, the type
            // that ResultHolder stores.
            addCallAdapterFactory(CoroutineCallAdapterFactory())
            client(client.build())
        }
        // create returns a runtime proxy implementing the service interface, turning each
        // annotated method into an HTTP call.
        return retrofit.build().create(ElnezoBackendApi.Service::class.java)
    }

    @Provides
    fun provideConferenceService(bearerAuthInterceptor: SessionRefreshInterceptor, deviceUuidInterceptor: DeviceUuidInterceptor): ConferenceAudioVideoManagerApi.Service {
        val client = OkHttpClient.Builder().apply {
            addInterceptor(bearerAuthInterceptor)
            // Only this client adds DeviceUuidInterceptor, so the device UUID header is sent to
            // the conference service alone.
            addInterceptor(deviceUuidInterceptor)
            connectTimeout(10, TimeUnit.SECONDS)
            writeTimeout(10, TimeUnit.SECONDS)
            readTimeout(10, TimeUnit.SECONDS)
        }

        val retrofit = Retrofit.Builder().apply {
            baseUrl(ConferenceAudioVideoManagerApi.baseUrl)
            addConverterFactory(GsonConverterFactory.create())
            addCallAdapterFactory(CoroutineCallAdapterFactory())
            client(client.build())
        }
        return retrofit.build().create(ConferenceAudioVideoManagerApi.Service::class.java)
    }

    @Provides
    fun provideVoiceControlService(bearerAuthInterceptor: SessionRefreshInterceptor): VoiceControlApi.Service {
        val client = OkHttpClient.Builder().apply {
            addInterceptor(bearerAuthInterceptor)
            connectTimeout(10, TimeUnit.SECONDS)
            writeTimeout(10, TimeUnit.SECONDS)
            readTimeout(10, TimeUnit.SECONDS)
        }

        val retrofit = Retrofit.Builder().apply {
            baseUrl(VoiceControlApi.baseUrl)
            addConverterFactory(GsonConverterFactory.create())
            addCallAdapterFactory(CoroutineCallAdapterFactory())
            client(client.build())
        }
        return retrofit.build().create(VoiceControlApi.Service::class.java)
    }

    @Provides
    fun provideVoiceMailService(bearerAuthInterceptor: SessionRefreshInterceptor): VoiceMailApi.Service {
        val client = OkHttpClient.Builder().apply {
            addInterceptor(bearerAuthInterceptor)
            connectTimeout(10, TimeUnit.SECONDS)
            writeTimeout(10, TimeUnit.SECONDS)
            readTimeout(10, TimeUnit.SECONDS)
        }

        val retrofit = Retrofit.Builder().apply {
            baseUrl(VoiceMailApi.baseUrl)
            addConverterFactory(GsonConverterFactory.create())
            addCallAdapterFactory(CoroutineCallAdapterFactory())
            client(client.build())
        }
        return retrofit.build().create(VoiceMailApi.Service::class.java)
    }

    @Provides
    fun provideCallHistoryService(bearerAuthInterceptor: SessionRefreshInterceptor): CallHistoryApi.Service {
        val client = OkHttpClient.Builder().apply {
            addInterceptor(bearerAuthInterceptor)
            connectTimeout(10, TimeUnit.SECONDS)
            writeTimeout(10, TimeUnit.SECONDS)
            readTimeout(10, TimeUnit.SECONDS)
        }

        val retrofit = Retrofit.Builder().apply {
            // Retrofit requires a base URL ending in a slash; the trailing slash on the appended
            // segment keeps relative endpoint paths resolving under voice-control-api.
            baseUrl(ServerAddress.cloud + "voice-control-api/")
            addConverterFactory(GsonConverterFactory.create())
            addCallAdapterFactory(CoroutineCallAdapterFactory())
            client(client.build())
        }
        return retrofit.build().create(CallHistoryApi.Service::class.java)
    }

    /**
     * Supplies the DeviceUuidInterceptor that provideConferenceService asks for.
     */
    @Provides
    fun provideDeviceUuidInterceptor(): DeviceUuidInterceptor {
        return DeviceUuidInterceptor()
    }

    /**
     * Dagger satisfies each parameter from the service providers above, so building the repository
     * builds all five clients.
     */
    @Provides
    fun provideNetworkRepository(elnezoBackendAPIService: ElnezoBackendApi.Service, voiceControlApiService: VoiceControlApi.Service, voiceMailApiService: VoiceMailApi.Service, conferenceAudioVideoManagerApiService: ConferenceAudioVideoManagerApi.Service, callHistoryApiService: CallHistoryApi.Service): NetworkRepository {
        return NetworkRepository(elnezoBackendAPIService, voiceControlApiService, voiceMailApiService, conferenceAudioVideoManagerApiService, callHistoryApiService);
    }
}
