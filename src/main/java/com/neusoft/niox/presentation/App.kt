/*
 * Builds the app's root Compose UI. App wraps _App in NIOXTheme; _App runs application setup once,
 * creates the NavController, hands it to NavControllerHolder and provides it through
 * LocalNavController so any screen below can navigate. The NavHost starts at the Main route and
 * registers every screen through composableH, which adds 300 ms horizontal slides; composableV
 * offers the same with vertical slides. Screens that take arguments read them from the back stack
 * entry's Bundle, replacing missing values with defaults, and pass them to their Hilt view models.
 * Two helpers read the installed package's version name and version code.
 */
package com.neusoft.niox.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntOffset
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.neusoft.niox.presentation.about.AboutPage
import com.neusoft.niox.presentation.account.forgot.retrieve.RetrievePwdPage
import com.neusoft.niox.presentation.account.forgot.retrieve.RetrievePwdVM
import com.neusoft.niox.presentation.account.forgot.verify.VerifyPhoneScreen
import com.neusoft.niox.presentation.account.login.LoginScreen
import com.neusoft.niox.presentation.account.register.RegisterScreen
import com.neusoft.niox.presentation.account.register.RegisterVM
import com.neusoft.niox.presentation.im.history.ChatHistoryScreen
import com.neusoft.niox.presentation.im.history.ChatHistoryVM
import com.neusoft.niox.presentation.main.Main
import com.neusoft.niox.presentation.web.WebScreen
import com.neusoft.niox.ui.theme.NIOXTheme
import com.neusoft.niox.utils.logE
import com.neusoft.niox.utils.NavControllerHolder

@SuppressLint("ComposableNaming")
@Composable
fun App() {
    NIOXTheme {
        _App()
    }
}

@Composable
fun _App() {
    val context = LocalContext.current
    // LaunchedEffect(Unit) runs this block once when _App enters composition, not on
    // recomposition; the cast requires the application context to be a NioxApplication.
    LaunchedEffect(Unit) {
        val application = context.applicationContext as NioxApplication
        application.init()
    }
    val navController = rememberNavController()
    // This call runs on every recomposition of _App, but rememberNavController returns the same
    // controller each time, so the holder keeps receiving the same instance.
    NavControllerHolder.init(navController)
    // remember keeps one listener instance across recompositions; it is added once per controller
    // and removed when _App leaves composition.
    val listener = remember {
        NavController.OnDestinationChangedListener { _, destination, _ ->
            logE("App", "crrentRoute:${destination.route}")
        }
    }
    // Keyed on navController: if the key changed, the old effect would be disposed, detaching the
    // listener from the old controller, and it would then be attached to the new one.
    DisposableEffect(navController) {
        navController.addOnDestinationChangedListener(listener)
        onDispose { navController.removeOnDestinationChangedListener(listener) }
    }
    // Screens reading LocalNavController must be composed inside this provider; outside it they
    // get the error default declared on LocalNavController.
    CompositionLocalProvider(LocalNavController provides navController) {
        NavHost(
            navController = navController,
            startDestination = Route.Main.route
        ) {
            // The Main destination composes AppProtocolOverlay together with Main in the same
            // destination content.
            composableH(route = Route.Main.route) {
                Main()
                AppProtocolOverlay()
            }
            composableH(route = Route.Login.route) {
                LoginScreen()
            }
            composableH(route = Route.Register.route) {
                val vm: RegisterVM = hiltViewModel()
                // remember(vm) calls init only once per view model instance rather than on each
                // recomposition; a missing agreements argument is passed as an empty string.
                remember(vm) { vm.init(it.arguments?.getString("agreements") ?: "") }
                RegisterScreen(vm)
            }
            composableH(route = Route.VerifyPhone.route) {
                VerifyPhoneScreen()
            }
            composableH(route = Route.RetrievePassword.route) {
                val vm: RetrievePwdVM = hiltViewModel()
                // As with Register, init runs once per view model, and a missing phone or code
                // becomes an empty string.
                remember(vm) { vm.init(it.arguments?.getString("phone") ?: "", it.arguments?.getString("code") ?: "") }
                RetrievePwdPage(vm)
            }
            composableH(route = Route.ChatHistory.route) {
                val vm = hiltViewModel<ChatHistoryVM>()
                val id = it.arguments?.getString("id") ?: ""
                // Unlike the remember calls above, LaunchedEffect runs init in a coroutine after
                // composition and runs it again whenever id changes.
                LaunchedEffect(id) { vm.init(id) }
                ChatHistoryScreen(vm)

            }
            composableH(route = Route.AboutUs.route) {
                AboutPage()
            }

            // Only this route declares typed arguments: path and title are non-null strings, while
            // extraParams may be null.
            composableH(
                route = Route.Web.route,
                arguments = listOf(
                    navArgument("path") { type = NavType.StringType },
                    navArgument("title") { type = NavType.StringType },
                    navArgument("extraParams") {
                        type = NavType.StringType
                        nullable = true
                    }
                )
            ) { navBackStackEntry ->
                val title = navBackStackEntry.arguments?.getString("title") ?: "web"
                // A missing extraParams becomes an empty string, so WebScreen never receives null.
                val extraParams = navBackStackEntry.arguments?.getString("extraParams") ?: ""
                // A missing title falls back to "web" and a missing path to an empty string.
                WebScreen(
                    title = title,
                    path = navBackStackEntry.arguments?.getString("path") ?: "",
                    extraParams = extraParams
                )
            }
        }
    }
}

//维度值的改变
//竖直
fun NavGraphBuilder.composableV(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    content: @Composable() AnimatedContentScope.(NavBackStackEntry) -> Unit
) {
    // The lambdas receive the full height: with a 2000 px screen, a pushed screen starts at y=2000
    // and rises to 0 while the old one moves to -2000; popping runs the reverse, the returning
    // screen coming from -2000 and the popped one leaving to 2000.
    composable(
        route,
        arguments,
        deepLinks,
        enterTransition = {
            slideInVertically(animationSpec = commonAnimationSpec) { it }
        },
        exitTransition = {
            slideOutVertically(animationSpec = commonAnimationSpec) { -it }
        },
        popEnterTransition = {
            slideInVertically(animationSpec = commonAnimationSpec) { -it }
        },
        popExitTransition = {
            slideOutVertically(animationSpec = commonAnimationSpec) { it }
        },
        content = content
    )
}

/**
 * Shared by both builders; typed IntOffset because slide transitions animate pixel offsets, and
 * 300 is the duration in milliseconds with tween's default easing.
 */
private val commonAnimationSpec = tween<IntOffset>(300)

//横向的改变
fun NavGraphBuilder.composableH(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    content: @Composable() AnimatedContentScope.(NavBackStackEntry) -> Unit
) {
    // The offsets use the full width: on a 1080 px screen a pushed screen enters from x=1080 while
    // the old one leaves to -1080; on back, the returning screen comes in from -1080 and the
    // popped one slides out to 1080.
    composable(
        route,
        arguments,
        deepLinks,
        enterTransition = {
            slideInHorizontally(animationSpec = commonAnimationSpec) { it }
        },
        exitTransition = {
            slideOutHorizontally(animationSpec = commonAnimationSpec) { -it }
        },
        popEnterTransition = {
            slideInHorizontally(animationSpec = commonAnimationSpec) { -it }
        },
        popExitTransition = {
            slideOutHorizontally(animationSpec = commonAnimationSpec) { it }
        },
        content = content
    )
}


/**
 * Reading this without a provider throws IllegalStateException with this message;
 * compositionLocalOf makes readers recompose if the provided controller changes.
 */
val LocalNavController = compositionLocalOf<NavController> { error("AppNavController Not Provide") }

/**
 * getPackageInfo with flags 0 asks for no extra data and throws NameNotFoundException if the
 * package is not found; a null versionName is returned as an empty string.
 */
@Throws(PackageManager.NameNotFoundException::class)
fun getAppVersion(context: Context): String {
    return context.packageManager.getPackageInfo(
        context.packageName,
        0
    ).versionName ?: ""
}

fun getAppVersionCode(context: Context): Long {
    val packageInfo = context.packageManager.getPackageInfo(
        context.packageName,
        0
    )
    // longVersionCode exists only from API 28 and also carries versionCodeMajor in its high 32
    // bits; older devices fall back to the int versionCode widened to Long.
    return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
        packageInfo.longVersionCode
    } else {
        packageInfo.versionCode.toLong()
    }
}
