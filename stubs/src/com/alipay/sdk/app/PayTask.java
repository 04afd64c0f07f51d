// Stand-in for the Alipay SDK (not served by any registry here). Payment can't be made here: every order is
// answered unpaid (resultStatus 6001, as when the user leaves the cashier without paying).
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Pays orderInfo; the answer's "resultStatus" is "9000" only for a paid order. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "unpaid");
        result.put("result", "");
        return result;
    }
}
