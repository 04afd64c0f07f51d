/*
 * Declares the "user" Preferences DataStore on Context and its string keys. clear writes "{}" to
 * the user info and current patient keys instead of removing them, so readers still find a value.
 * It leaves txAppId untouched.
 */
@file:JvmName("DataStoreModuleKt")

package com.neusoft.niox.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

val Context.userDataStore: DataStore<Preferences> by preferencesDataStore(name = "user")
val userInfoKey = stringPreferencesKey("userInfo")
val txAppId = stringPreferencesKey("txAppId")
val curPatientKey = stringPreferencesKey("curPatient")

suspend fun DataStore<Preferences>.clear() {
    edit {
        it[userInfoKey] = "{}"
        it[curPatientKey] = "{}"
    }
}
