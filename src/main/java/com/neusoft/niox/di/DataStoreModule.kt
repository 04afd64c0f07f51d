/*
 * Binds DataStore<Preferences> in the singleton component to the application's user DataStore, so
 * Hilt injects that store anywhere a preferences DataStore is requested.
 */
package com.neusoft.niox.di

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object DataStoreModule {
    /**
     * The app's one "user" DataStore (DataStoreModuleKt.kt).
     */
    @Provides
    fun provideUserDataStore(application: Application): DataStore<Preferences> = application.userDataStore
}
