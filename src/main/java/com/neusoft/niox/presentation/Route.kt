/*
 * Defines the navigation route templates and the helpers that fill them. navigate replaces each
 * params entry's {key} placeholder and then navigates with back-stack options. navigateWeb adds a
 * login check and hospital-specific URL encoding before it opens the web screen. A placeholder
 * with no matching param stays in the route string unchanged.
 */
package com.neusoft.niox.presentation

import android.net.Uri
import androidx.navigation.NavController
import com.neusoft.niox.config.Config
import com.neusoft.niox.config.HospitalId
import com.neusoft.niox.presentation.global.globalStateValue

sealed class Route(val route: String) {
    data object Login : Route("login")
    data object Register : Route("register?agreements={agreements}")

    data object Main : Route("main")

    data object VerifyPhone : Route("verifyPhone")
    data object RetrievePassword : Route("retrievePassword?phone={phone}&code={code}")

    data object ChatHistory : Route("chatHistory?id={id}")

    data object Web :
        Route("web?path={path}&title={title}&extraParams={extraParams}")

    data object AboutUs : Route("aboutUs")
}

/**
 * Accepts the key with or without braces. For example, "id" and "{id}" with value "7" both turn
 * "chatHistory?id={id}" into "chatHistory?id=7". Every occurrence is replaced.
 */
fun String.param(key: String, value: String): String {
    val name = if (key.startsWith("{")) key else "{$key}"
    return replace(name, value)
}

fun NavController.navigateWeb(needLogin: Boolean, title: String, url: String) {
    // If the page needs login and the user is logged out, this goes to Login instead. After that
    // check, an empty url does nothing.
    if (needLogin && globalStateValue.loginInfo.isLoggedIn().not()) {
        navigate(Route.Login)
        return
    }
    if (url.isEmpty()) return
    // This hospital passes the web address URL-encoded as the route parameter
    if (Config.hospitalId == HospitalId.SCSRM) {
        scNavigateWeb(title, url)
    } else {
        navigate(route = Route.Web, params = mapOf("title" to title, "path" to url))
    }
}

private fun NavController.scNavigateWeb(title: String, url: String) {
    navigate(route = Route.Web, params = mapOf("title" to title, "path" to Uri.encode(url)))
}

fun NavController.navigate(
    route: Route,
    params: Map<String, Any> = emptyMap(),
    singleTop: Boolean = false,
    popUpTo: Route? = null,
    inclusive: Boolean = false,
) {
    try {
        var newRoute = route.route
        params.keys.forEach {
            newRoute = newRoute.param(it, params[it].toString())
        }
        navigate(route = newRoute) {
            // When no popUpTo is given, this pops up to the target's own template. Reopening a
            // screen already in the stack therefore drops what lies above it and saves its state.
            popUpTo(popUpTo?.route ?: route.route) {
                saveState = true
                this.inclusive = inclusive
            }
            launchSingleTop = singleTop
            restoreState = true
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun NavController.navigateSingleTop(
    route: Route,
    params: Map<String, Any> = emptyMap(),
    singleTop: Boolean = false,
    popUpTo: Route? = null,
    inclusive: Boolean = false,
) {
    val navDestinationName = currentBackStackEntry?.destination?.route
    if (navDestinationName == route.route) {
        return
    }
    navigate(route, params, singleTop, popUpTo, inclusive)
}

fun NavController.popUpTo(route: Route, inclusive: Boolean = false) {
    popBackStack(route = route.route, inclusive = inclusive, saveState = false)
}
