/*
 * Hilt module that builds the networking stack: an OkHttp client with shared interceptors feeds
 * Retrofit, whose generated ApiService is wrapped in Api. Config.init must run before
 * provideRetrofit, because that provider reads Config.baseUrl and Config.hospitalId. The providers
 * are unscoped, so each injection builds a new client and a new Retrofit.
 */
package com.neusoft.niox.di

import android.content.Context
import com.neusoft.niox.config.Config
import com.neusoft.niox.config.HospitalId
import com.neusoft.niox.net.Api
import com.neusoft.niox.net.ApiService
import com.neusoft.niox.net.interceptors.AddCommonBodyInterceptor
import com.neusoft.niox.net.interceptors.DecryptInterceptor
import com.neusoft.niox.net.interceptors.EncryptInterceptor
import com.neusoft.niox.net.interceptors.HeaderInterceptor
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    @Provides
    fun provideRetrofit(
        @ApplicationContext context: Context
    ): Retrofit {
        // Application interceptors see requests in the order they are added, so logging captures
        // the body before EncryptInterceptor rewrites it. Responses pass back through them in
        // reverse order.
        val builder = OkHttpClient.Builder()
            .addInterceptor(AddCommonBodyInterceptor())
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(loggingInterceptor)
            .addInterceptor(EncryptInterceptor())
        // Decryption is added last and only for SCSRM, which makes it the first interceptor to
        // handle responses.
        if (Config.hospitalId == HospitalId.SCSRM)
            builder.addInterceptor(DecryptInterceptor())

        return Retrofit.Builder()
            .baseUrl(Config.baseUrl)
            .client(builder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    @Provides
    fun provideApiService(retrofit: Retrofit): ApiService {
        return retrofit.create(ApiService::class.java)
    }

    @Provides
    fun provideApi(apiService: ApiService) = Api(apiService)
}
