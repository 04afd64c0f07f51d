/*
 * Renders a password-reset screen whose contents come from RetrievePwdVM's state. The state flows
 * down into the stateless RetrieveInputLayout. Each text change and the submit tap flow back up as
 * RetrievePwdEvent values passed to vm.onEvent. Navigation away happens only when the state's
 * popup flag becomes true. The preview renders just the input layout, with a default RetrieveState
 * and no-op callbacks.
 */
package com.neusoft.niox.presentation.account.forgot.retrieve

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.neusoft.niox.R
import com.neusoft.niox.presentation.LocalNavController
import com.neusoft.niox.ui.widget.NioxImage
import com.neusoft.niox.ui.widget.PasswordTextField

@Composable
fun RetrievePwdPage(vm: RetrievePwdVM = hiltViewModel()) {
    // The default RetrieveState() is what the first frames show until the view model's flow emits.
    val state by vm.state.collectAsState(RetrieveState())
    val navController = LocalNavController.current
    // Leave the page once the view model signals completion
    LaunchedEffect(state.popup) {
        // The effect also runs on first composition, when popup is false, so this check keeps the
        // page from closing at once. Because popup is the effect's key, the effect restarts only
        // when that value changes, not on every recomposition.
        if (state.popup) {
            navController.popBackStack()
        }
    }

    Scaffold(
        topBar = {},
        containerColor = MaterialTheme.colorScheme.primary
    ) {
        // padding(it) applies the Scaffold's content padding. The background repeats the container
        // colour.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(it)
                .background(MaterialTheme.colorScheme.primary),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Padding comes before background, so the 30dp top gap keeps the primary colour and
            // only the card area below it is painted in the background colour.
            Column(
                modifier = Modifier
                    .padding(top = 30.dp)
                    .fillMaxWidth(0.9f)
                    .wrapContentHeight()
                    .background(MaterialTheme.colorScheme.background, shape = RoundedCornerShape(10.dp)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(20.dp))
                NioxImage(R.mipmap.ic_launcher, Modifier.size(84.dp))
                Spacer(Modifier.height(20.dp))

                RetrieveInputLayout(
                    state = state,
                    onPasswordChanged = { value ->
                        vm.onEvent(RetrievePwdEvent.OnPasswordChanged(value))
                    },
                    onConfirmPasswordChanged = { value ->
                        vm.onEvent(RetrievePwdEvent.OnConfirmPasswordChanged(value))
                    },
                    onRetrieve = {
                        vm.onEvent(RetrievePwdEvent.Retrieve)
                    }
                )
            }
        }
    }
}

/**
 * Needs no view model or LocalNavController, since it calls the inner layout directly.
 */
@Preview(showBackground = true)
@Composable
fun Preview() {
    Column(
        horizontalAlignment = Alignment.Start
    ) {
        RetrieveInputLayout(
            state = RetrieveState(),
            onPasswordChanged = {},
            onConfirmPasswordChanged = {},
            onRetrieve = {}
        )
    }
}

/**
 * Has no container of its own, so its fields, hint and button are laid out by whatever Column the
 * caller provides.
 */
@Composable
private fun RetrieveInputLayout(
    state: RetrieveState,
    onPasswordChanged: (String) -> Unit,
    onConfirmPasswordChanged: (String) -> Unit,
    onRetrieve: () -> Unit
) {
    // Arguments are passed by position, so their order must follow PasswordTextField's parameter
    // list.
    PasswordTextField(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        state.password,
        onPasswordChanged,
        "请输入新密码",
        R.drawable.ic_key
    )

    PasswordTextField(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        state.confirmPassword,
        onConfirmPasswordChanged,
        "请再次输入新密码",
        R.drawable.ic_key
    )

    // The password rule is only displayed here; nothing in this file checks it.
    Text(
        text = "密码长度8-20字符，大写字母、小写字母，数字以及符号至少包含三种",
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
        style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onBackground)
    )

    // Enabled once both passwords are filled in and match (state.submitEnabled).
    Button(
        onClick = onRetrieve,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(50.dp),
        enabled = state.submitEnabled,
        colors = ButtonDefaults.buttonColors()
    ) {
        Text(text = "确定")
    }

    // The card wraps its content height, so this spacer is its bottom margin.
    Spacer(Modifier.height(30.dp))
}
