package com.neusoft.niox.testutil

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.neusoft.niox.presentation.getAppVersionCode

/**
 * Stores the first-start consent as the consent's 同意 does, so the app starts on its screens.
 */
fun agreeToProtocol(context: Context = ApplicationProvider.getApplicationContext()) {
    context.getSharedPreferences("protocol", Context.MODE_PRIVATE).edit()
        .putString("agree", "true_${getAppVersionCode(context)}").commit()
}
