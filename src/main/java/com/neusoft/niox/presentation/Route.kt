package com.neusoft.niox.presentation

/**
 * Text in braces names a navigation argument that callers replace with a value when building the
 * route.
 */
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
