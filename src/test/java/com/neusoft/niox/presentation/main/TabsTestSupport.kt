package com.neusoft.niox.presentation.main

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.neusoft.niox.di.NetworkModule
import com.neusoft.niox.di.clear
import com.neusoft.niox.di.userDataStore
import com.neusoft.niox.di.userInfoKey
import com.neusoft.niox.net.Api
import com.neusoft.niox.net.RequestResult
import com.neusoft.niox.presentation.MainActivity
import com.neusoft.niox.presentation.account.login.LoginType
import com.neusoft.niox.presentation.global.clearGlobalState
import com.neusoft.niox.testutil.StubServer
import com.neusoft.niox.testutil.agreeToProtocol
import kotlinx.coroutines.runBlocking

private var tabs: ActivityScenario<MainActivity>? = null

/**
 * Starts the app on [menu] against the stand-in server: logged in as [phone] (the login stored as
 * the app stores it, so the app restores it on start) or, with null, logged out.
 */
fun startTabs(phone: String?, menu: MainMenu): Api = runBlocking {
    StubServer.ensureRunning()
    val context = ApplicationProvider.getApplicationContext<Context>()
    val api = Api(NetworkModule.provideApiService(NetworkModule.provideRetrofit(context)))
    context.userDataStore.clear()
    clearGlobalState()
    if (phone != null) {
        val login = (api.login(phone, "secret", "", LoginType.Password) as RequestResult.Success).data
        context.userDataStore.edit { it[userInfoKey] = Gson().toJson(login) }
    }
    mainCurMenu.value = menu
    agreeToProtocol(context)
    closeTabs()
    tabs = ActivityScenario.launch(MainActivity::class.java)
    api
}

/**
 * Ends the app [startTabs] started (call it @After): Robolectric keeps a test's activity alive, and its view models
 * would go on answering the global state the next tests set (an unknown token there clears it).
 */
fun closeTabs() {
    tabs?.close()
    tabs = null
}

/** Waits for [condition], letting the main looper run the app's answers in between. */
fun ComposeTestRule.waitFor(condition: () -> Boolean) = waitUntil(20_000) { waitForIdle(); condition() }

fun ComposeTestRule.waitForText(text: String) = waitFor { onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
