// Stand-in for the Tencent chat UI kit (not served by any registry here): the kit's settings.
package com.tencent.qcloud.tuikit.tuichat.config;

public final class TUIChatConfigs {
    private static final GeneralConfig GENERAL = new GeneralConfig();

    private TUIChatConfigs() {
    }

    public static GeneralConfig getGeneralConfig() {
        return GENERAL;
    }
}
