// Stand-in for the Tencent chat UI kit's core (not served by any registry here): shows a toast.
package com.tencent.qcloud.tuicore.util;

import android.widget.Toast;
import com.tencent.qcloud.tuicore.TUILogin;

public final class ToastUtil {
    private ToastUtil() {
    }

    public static void toastLongMessage(String message) {
        Toast.makeText(TUILogin.getAppContext(), message, Toast.LENGTH_LONG).show();
    }
}
