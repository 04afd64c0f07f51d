// Stand-in for the Alibaba push SDK (not served by any registry here): registration with the push channel.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void setLogLevel(int level);

    /** Registers this device; the callback gets the device id this stand-in makes. */
    void register(Context context, CommonCallback callback);

    /** Empty until registered. */
    String getDeviceId();
}
