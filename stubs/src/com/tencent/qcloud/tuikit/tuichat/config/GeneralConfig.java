// Stand-in for the Tencent chat UI kit (not served by any registry here): switches for the call buttons, which this
// stand-in's chat doesn't have.
package com.tencent.qcloud.tuikit.tuichat.config;

public class GeneralConfig {
    private boolean enableVideoCall = true;
    private boolean enableAudioCall = true;

    public void setEnableVideoCall(boolean enable) {
        enableVideoCall = enable;
    }

    public void setEnableAudioCall(boolean enable) {
        enableAudioCall = enable;
    }
}
