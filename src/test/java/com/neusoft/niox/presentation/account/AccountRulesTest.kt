/*
 * Tests the account view models and the reset page on their own. Each uses an Api built over a
 * dynamic proxy of ApiService that answers every call with one status. View model state is read
 * through watch, which collects a flow on MainScope and runs the main looper before each read.
 * Toasts are read from the shared toast value, which tests reset to "" before acting. The checks
 * cover when login is enabled, the phone check before a code is sent, the new-password rule, the
 * reset page's confirm button and the dialog for a registered phone.
 */
package com.neusoft.niox.presentation.account

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.neusoft.niox.base.BaseResponse
import com.neusoft.niox.di.userDataStore
import com.neusoft.niox.net.Api
import com.neusoft.niox.net.ApiService
import com.neusoft.niox.presentation.account.forgot.retrieve.RetrievePwdEvent
import com.neusoft.niox.presentation.account.forgot.retrieve.RetrievePwdPage
import com.neusoft.niox.presentation.account.forgot.retrieve.RetrievePwdVM
import com.neusoft.niox.presentation.account.login.LoginEvent
import com.neusoft.niox.presentation.account.login.LoginType
import com.neusoft.niox.presentation.account.login.LoginVM
import com.neusoft.niox.presentation.account.register.RegisterDialog
import com.neusoft.niox.presentation.account.register.RegisterEvent
import com.neusoft.niox.presentation.account.register.RegisterVM
import com.neusoft.niox.presentation.toast
import com.neusoft.niox.testutil.showScreen
import java.lang.reflect.Proxy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules the account screens rest on, with a server that answers every call with one status. */
@RunWith(RobolectricTestRunner::class)
class AccountRulesTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The proxy ignores which method was called and with what arguments, so every request gets the
     * same response. Its message is 失败 followed by the status, so status 1 gives 失败1.
     */
    private fun api(status: Int) = Api(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ApiService::class.java)) { _, _, _ ->
        BaseResponse(status, "失败$status", null)
    } as ApiService)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The newest value [flow] gave, read after the main looper ran. */
    private fun <T> watch(flow: Flow<T>): () -> T {
        // last stays null until the first emission. The reader runs the looper first, and fails on
        // !! if nothing has been emitted by then.
        var last: T? = null
        // MainScope dispatches on the main looper, so collection moves forward only when idle
        // runs. The job is not cancelled for the rest of the test.
        MainScope().launch { flow.collect { last = it } }
        return { idle(); last!! }
    }

    @Test
    fun loginNeedsPhoneAgreementAndPasswordOrSixDigitCode() {
        val vm = LoginVM(api(1), ApplicationProvider.getApplicationContext<Context>().userDataStore)
        val state = watch(vm.state)
        vm.onEvent(LoginEvent.OnPhoneChanged("13800000001"))
        vm.onEvent(LoginEvent.OnPasswordChanged("x"))
        // Phone and password are set but the agreement is not, so login stays disabled.
        assertFalse(state().loginEnabled)
        vm.onEvent(LoginEvent.OnAgreeChanged(true))
        assertTrue(state().loginEnabled)
        vm.onEvent(LoginEvent.OnLoginTypeChanged(LoginType.SmsCode))
        // In SMS mode the code must have six digits: 12345 keeps login off and 123456 turns it on.
        vm.onEvent(LoginEvent.OnCodeChanged("12345"))
        assertFalse(state().loginEnabled)
        vm.onEvent(LoginEvent.OnCodeChanged("123456"))
        assertTrue(state().loginEnabled)
        // A phone one digit short of 11 turns login off again.
        vm.onEvent(LoginEvent.OnPhoneChanged("1380000000"))
        assertFalse(state().loginEnabled)
    }

    @Test
    fun shortPhoneGetsATipAndNoCode() {
        val vm = LoginVM(api(1), ApplicationProvider.getApplicationContext<Context>().userDataStore)
        var verified = false
        // 1380000 has only 7 digits. checkPhone must not call its callback, and GetSmsCode must
        // leave 请输入正确的手机号 as the toast.
        vm.onEvent(LoginEvent.OnPhoneChanged("1380000"))
        vm.checkPhone { verified = true }
        vm.onEvent(LoginEvent.GetSmsCode(0))
        idle()
        assertFalse(verified)
        assertEquals("请输入正确的手机号", toast.value)
        vm.onEvent(LoginEvent.OnPhoneChanged("13800000001"))
        vm.checkPhone { verified = true }
        assertTrue(verified)
    }

    @Test
    fun newPasswordNeedsEightToTwentyCharactersOfThreeKinds() {
        val vm = RetrievePwdVM(api(1))
        // The same value goes into both fields, so only the strength rule can reject it. A
        // password that passes reaches the server, and status 1 comes back as the toast 失败1.
        fun submit(password: String): String {
            vm.onEvent(RetrievePwdEvent.OnPasswordChanged(password))
            vm.onEvent(RetrievePwdEvent.OnConfirmPasswordChanged(password))
            // Cleared before each try so an old toast cannot satisfy the assertion.
            toast.value = ""
            vm.onEvent(RetrievePwdEvent.Retrieve)
            idle()
            return toast.value
        }
        val rule = "密码至少8位，且至少包含大小写字母、数字、特殊符号其中三种"
        // All three fail the rule. abcdefg1 has only two kinds (lower case and digit). Abc123! has
        // three kinds but only 7 characters. The last one has 21 characters, one over 20.
        assertEquals(rule, submit("abcdefg1"))
        assertEquals(rule, submit("Abc123!"))
        assertEquals(rule, submit("Abcdefgh1234567890123"))
        // abcdefg1! (lower case, digit, symbol) and ABCDEFGh1 (upper case, lower case, digit) each
        // have three kinds in 9 characters, so they pass.
        assertEquals("失败1", submit("abcdefg1!"))
        assertEquals("失败1", submit("ABCDEFGh1"))
    }

    @Test
    fun resetPageConfirmsOnlyMatchingPasswords() {
        // Nothing is submitted here, so only the page's local check on the two fields is tested.
        showScreen { RetrievePwdPage(RetrievePwdVM(api(1))) }
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("Winter#2025")
        fields[1].performTextInput("Winter#2026")
        // Different passwords leave 确定 disabled, and replacing the second with the first enables
        // it.
        compose.onNodeWithText("确定").assertIsNotEnabled()
        fields[1].performTextReplacement("Winter#2025")
        compose.onNodeWithText("确定").assertIsEnabled()
    }

    @Test
    fun registeredPhoneShowsTheDialogInsteadOfAToast() {
        // Status 55 on the code request must set the MobileAlreadyExist dialog and leave the toast
        // empty.
        val vm = RegisterVM(api(55))
        val state = watch(vm.state)
        toast.value = ""
        vm.onEvent(RegisterEvent.OnPhoneChanged("13800000001"))
        vm.onEvent(RegisterEvent.GetSmsCode(0))
        // state() runs the looper first, so the code request has been handled when the dialog is
        // read.
        assertEquals(RegisterDialog.MobileAlreadyExist, state().dialog)
        assertEquals("", toast.value)
        // The page's input layout subscribes after the page itself: it gets the current state at once.
        assertEquals("13800000001", watch(vm.state)().phone)
    }
}
