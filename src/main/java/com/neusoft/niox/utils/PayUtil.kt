/*
 * Runs an Alipay payment from an activity and reports only a successful result to the caller.
 */
package com.neusoft.niox.utils

import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.PayTask
import com.neusoft.niox.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PayUtil {

    /**
     * 支付宝支付：支付成功(resultStatus 9000)时调用 onSuccess，否则提示支付未完成
     */
    fun aliPay(activity: ComponentActivity, orderInfo: String, onSuccess: () -> Unit) {
        // lifecycleScope cancels the coroutine when the activity is destroyed, so onSuccess does
        // not run after that.
        activity.lifecycleScope.launch {
            // payV2 blocks until the cashier closes, so it runs off the main thread.
            val result = withContext(Dispatchers.IO) { PayTask(activity).payV2(orderInfo, true) }
            logE("PayUtil", result)
            // A result without resultStatus counts as unfinished.
            if (result["resultStatus"] == "9000") onSuccess()
            else Toast.makeText(activity, R.string.pay_unfinished, Toast.LENGTH_SHORT).show()
        }
    }
}
