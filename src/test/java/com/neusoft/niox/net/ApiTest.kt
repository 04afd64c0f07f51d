/*
 * Tests the network layer against StubServer under Robolectric. It covers SMS login followed by a
 * patient list, the common fields and headers added to requests, startup with a stored made-up
 * session, a refused connection, and SM4 round trips. setUp starts the server, initialises Config
 * and clears the global state, so no login or patient carries over between tests.
 */
package com.neusoft.niox.net

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import com.google.gson.Gson
import com.neusoft.niox.config.Config
import com.neusoft.niox.di.NetworkModule
import com.neusoft.niox.di.userDataStore
import com.neusoft.niox.di.userInfoKey
import com.neusoft.niox.model.LoginResp
import com.neusoft.niox.model.resp.Patient
import com.neusoft.niox.presentation.MainActivity
import com.neusoft.niox.presentation.account.login.LoginType
import com.neusoft.niox.presentation.global.GlobalState
import com.neusoft.niox.presentation.global.clearGlobalState
import com.neusoft.niox.presentation.global.globalStateValue
import com.neusoft.niox.presentation.global.updateGlobalState
import com.neusoft.niox.presentation.main.waitForText
import com.neusoft.niox.testutil.StubServer
import com.neusoft.niox.testutil.agreeToProtocol
import com.neusoft.niox.utils.sm.Sm4Helper
import com.neusoft.niox.utils.sm.Sm4Util
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class ApiTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds the API through NetworkModule's own chain, and a test may pass a changed Retrofit to
     * add an interceptor or a base URL.
     */
    private fun api(retrofit: Retrofit = NetworkModule.provideRetrofit(app)) =
        NetworkModule.provideApi(NetworkModule.provideApiService(retrofit))

    @Before
    fun setUp() {
        StubServer.ensureRunning()
        Config.init(app)
        clearGlobalState()
    }

    @Test
    fun smsLoginGivesTokenThatGetPatientsAccepts() = runBlocking {
        val api = api()
        api.getSmsCode("13800000002", 2, 1)
        // Uses the code that StubServer recorded for this number, and if login returns an Error
        // the cast throws and the test fails.
        val login = api.login("13800000002", "", StubServer.lastCode("13800000002"), LoginType.SmsCode)
        updateGlobalState { copy(loginInfo = (login as RequestResult.Success).data) }
        val patients = (api.getPatients() as RequestResult.Success).data.getPatientsResp?.patients
        assertEquals(listOf("200003"), patients?.map { it.patientId })
    }

    @Test
    fun commonParamsAndHeadersReachServerWithoutOverwritingBody() = runBlocking {
        val seen = mutableListOf<Request>()
        val retrofit = NetworkModule.provideRetrofit(app)
        val client = (retrofit.callFactory() as OkHttpClient).newBuilder()
            .addNetworkInterceptor { it.proceed(it.request()).also { _ -> seen += it.request() } }.build()
        val api = api(retrofit.newBuilder().client(client).build())
        updateGlobalState {
            copy(loginInfo = LoginResp(token = "t", userId = "u", phoneNo = "13900000000"), curPatient = Patient(patientId = "p"))
        }
        api.getHomeData()
        api.getSmsCode("13800000009", 2, 1)
        // The common fields come from the global state set above and from Config.hospitalId.
        val common = """"token":"t","hospId":${Config.hospitalId},"userId":"u","patientId":"p","signingKey":"""""
        // getSmsCode's own fields stay first, with phoneNo 13800000009, and the common fields
        // follow, so the logged-in 13900000000 does not replace it. getHomeData's body gets its
        // phoneNo from the login.
        assertEquals(
            listOf("{$common,\"phoneNo\":\"13900000000\",\"appType\":\"35\"}",
                "{\"phoneNo\":\"13800000009\",\"reqMode\":2,\"sendType\":1,$common,\"appType\":\"35\"}"),
            seen.map { Buffer().also { b -> it.body!!.writeTo(b) }.readUtf8() })
        assertEquals(listOf("t", "t"), seen.map { it.header("token") })
        assertEquals(List(2) { "$mediaTypeJson" }, seen.map { it.header("Content-Type") })
    }

    @Test
    fun startWithAnExpiredSessionOpensLoginWithTheStoreCleared() {
        // Seeds the store with a saved login that carries a made-up token before the activity
        // starts.
        runBlocking { app.userDataStore.edit { it[userInfoKey] = Gson().toJson(LoginResp(token = "made-up", phoneNo = "13800000001")) } }
        agreeToProtocol(app)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("密码登录")
            // Reaching the login screen is not enough: the stored user info must be reset to "{}"
            // and the global state to its defaults.
            assertEquals("{}", runBlocking { app.userDataStore.data.first()[userInfoKey] })
            assertEquals(GlobalState(), globalStateValue)
        }
    }

    @Test
    fun connectionFailureBecomesNetworkError() = runBlocking {
        // Port 0 picks a free port and use closes the socket at once, so nothing listens there and
        // the connection is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        val retrofit = NetworkModule.provideRetrofit(app).newBuilder().baseUrl("http://127.0.0.1:$closedPort/").build()
        assertEquals("网络连接失败，请检查网络", (api(retrofit).getHomeData() as RequestResult.Error).msg)
    }

    @Test
    fun sm4RoundTripWithGivenAndGeneratedKeys() {
        val key = "0123456789abcdeffedcba9876543210"
        val cipher = Sm4Helper.encrypt("""{"hospId":1}""", key)
        assertEquals("""{"hospId":1}""", Sm4Helper.decrypt(cipher, key))
        // The 12-byte plaintext fits in one 16-byte SM4 block, so the cipher text is 32 lowercase
        // hex digits.
        assertTrue(cipher.matches(Regex("[0-9a-f]{32}")))
        // Each generated key byte becomes two lowercase hex digits, negative bytes included,
        // giving a hex key of the same form as the fixed one.
        val generated = Sm4Util.generateKey().joinToString("") { "%02x".format(it) }
        assertEquals("""{"hospId":1}""", Sm4Helper.decrypt(Sm4Helper.encrypt("""{"hospId":1}""", generated), generated))
    }
}
