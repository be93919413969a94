package uk.velmeno.companion.data.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.CertificatePinner
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import uk.velmeno.companion.data.BuildConfig
import uk.velmeno.companion.data.local.TokenStore
import uk.velmeno.companion.data.remote.AirframeTrustManagers
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.AuthInterceptor
import uk.velmeno.companion.data.remote.TokenAuthenticator

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * Shared [Json]: ignores unknown keys, encodes defaults, omits explicit nulls and coerces
     * invalid input values to their defaults.
     */
    @Provides
    @Singleton
    fun json(): Json = Json {
        // Extra fields from the server do not fail decoding. Under coerceInputValues, a null for a
        // non-null property or an unknown enum value falls back to the property default.
        ignoreUnknownKeys = true
        encodeDefaults = true
        // Null properties are left out when encoding. A missing nullable field decodes as null.
        explicitNulls = false
        coerceInputValues = true
    }

    @Provides
    @Singleton
    fun authenticator(tokenStore: TokenStore): TokenAuthenticator = TokenAuthenticator(tokenStore)

    @Provides
    @Singleton
    fun authInterceptor(tokenStore: TokenStore): AuthInterceptor = AuthInterceptor(tokenStore)

    @Provides
    @Singleton
    fun okHttp(
        authInterceptor: AuthInterceptor,
        authenticator: TokenAuthenticator,
        @ApplicationContext context: Context,
    ): OkHttpClient {
        // TLS is verified through the app's own trust manager.
        val trustManager = AirframeTrustManagers.create(context)
        // The SSLContext and sslSocketFactory must use this same trust manager, because OkHttp
        // also uses it to clean certificate chains.
        val sslContext = AirframeTrustManagers.sslContext(trustManager)
        // The interceptor runs on every request. The authenticator is consulted only after a 401
        // or 407 response.
        return pinnedBuilder()
            .sslSocketFactory(sslContext.socketFactory, trustManager)
            .addInterceptor(authInterceptor)
            .authenticator(authenticator)
            .build()
    }

    /**
     * Every request and response body goes through the shared Json above as application/json.
     * The system property `airframe.api.baseUrl` points runs and tests at another server, such as
     * the stand-in on this machine; without it the build's [BuildConfig.API_BASE_URL] is used.
     */
    @Provides
    @Singleton
    fun retrofit(okHttp: OkHttpClient, json: Json): Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("airframe.api.baseUrl", BuildConfig.API_BASE_URL))
        .client(okHttp)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()

    @Provides
    @Singleton
    fun apiService(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)

    /**
     * The base client builder with timeouts and, when a pin is configured, certificate pinning
     * for the API host. A blank pin disables pinning.
     */
    private fun pinnedBuilder(): OkHttpClient.Builder {
        // Reads and writes may take 90 s each, three times the 30 s connect limit.
        val builder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(90, TimeUnit.SECONDS)
            .writeTimeout(90, TimeUnit.SECONDS)
        val pin = BuildConfig.CERT_PIN_SHA256.trim()
        // A certificate pin is added only when the trimmed pin is non-empty.
        if (pin.isNotEmpty()) {
            builder.certificatePinner(CertificatePinner.Builder().add(BuildConfig.API_HOST, pin).build())
        }
        return builder
    }
}
