// Stand-in for the Tencent chat UI kit's core (not served by any registry here): logs in to the in-process IM of
// com.tencent.imsdk.v2.V2TIMManager.
package com.tencent.qcloud.tuicore;

import android.content.Context;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;

public final class TUILogin {
    private static Context appContext;
    private static int sdkAppId;

    private TUILogin() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * userSig goes to the in-process V2TIMManager, which accepts any signature and needs only a
     * non-empty user id. Tencent IM itself rejects a login whose UserSig it cannot verify.
     */
    public static void login(Context context, int sdkAppId, String userId, String userSig, TUICallback callback) {
        TUILogin.sdkAppId = sdkAppId;
        appContext = context.getApplicationContext();
        V2TIMManager.getInstance().login(userId, userSig, forward(callback));
    }

    private static V2TIMCallback forward(TUICallback callback) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        };
    }

    public static void logout(TUICallback callback) {
        V2TIMManager.getInstance().logout(forward(callback));
    }

    public static boolean isUserLogined() {
        return V2TIMManager.getInstance().getLoginUser() != null;
    }

    public static String getUserId() {
        return V2TIMManager.getInstance().getLoginUser();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static int getSdkAppId() {
        return sdkAppId;
    }
}
