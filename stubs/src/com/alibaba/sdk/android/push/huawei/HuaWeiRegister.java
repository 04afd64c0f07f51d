// Stand-in for the Alibaba push SDK's Huawei channel (not served by any registry here): no such channel exists on
// this machine, so registering it only records that it was asked for.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

public final class HuaWeiRegister {
    private static boolean registered;

    private HuaWeiRegister() {
    }

    public static boolean register(Application application) {
        registered = application != null;
        return registered;
    }
}
