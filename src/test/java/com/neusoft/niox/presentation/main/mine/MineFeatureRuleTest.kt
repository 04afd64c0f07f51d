/*
 * Checks the rule navigateWeb applies to a Mine feature. When tokenFlag is set and nobody is
 * logged in, it goes to Login. With tokenFlag 0, or with a token in global state, it goes to Web.
 */
package com.neusoft.niox.presentation.main.mine

import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.test.core.app.ApplicationProvider
import com.neusoft.niox.model.LoginResp
import com.neusoft.niox.model.resp.Feature
import com.neusoft.niox.presentation.Route
import com.neusoft.niox.presentation.global.clearGlobalState
import com.neusoft.niox.presentation.global.updateGlobalState
import com.neusoft.niox.presentation.navigateWeb
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MineFeatureRuleTest {
    /**
     * Builds a fresh NavHostController whose graph holds only empty Main, Login and Web routes. It
     * then navigates the feature from Main and returns the route it ended on. A new controller per
     * call keeps the checks independent.
     */
    private fun open(feature: Feature) = NavHostController(ApplicationProvider.getApplicationContext()).apply {
        navigatorProvider.addNavigator(ComposeNavigator())
        graph = createGraph(Route.Main.route) { listOf(Route.Main, Route.Login, Route.Web).forEach { composable(it.route) {} } }
        navigateWeb(feature.needLogin, feature.name ?: "", feature.url ?: "")
    }.currentDestination?.route

    @Test
    fun aFeatureWithTokenFlagAsksALoggedOutUserToLogInFirst() {
        val feature = Feature(name = "就诊人管理", tokenFlag = 1, url = "/patientManager/patientList")
        clearGlobalState()
        assertEquals(Route.Login.route, open(feature))
        assertEquals(Route.Web.route, open(feature.copy(tokenFlag = 0)))
        updateGlobalState { copy(loginInfo = LoginResp(token = "t")) }
        assertEquals(Route.Web.route, open(feature))
    }
}
