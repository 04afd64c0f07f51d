// Stand-in for the Tencent IM SDK (not served by any registry here): an in-process IM. Login needs a user id; the
// signature can't be checked here (it is made with the IM provider's secret), so any signature is accepted. Messages:
// getMessageManager().
package com.tencent.imsdk.v2;

import java.util.HashMap;
import java.util.Map;

public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGES = new V2TIMMessageManager();

    private String loginUser;
    private final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGES;
    }

    public void login(String userId, String userSig, V2TIMCallback callback) {
        if (userId == null || userId.isEmpty()) {
            callback.onError(6017, "userID is empty");
            return;
        }
        loginUser = userId;
        callback.onSuccess();
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        callback.onSuccess();
    }

    /** The logged-in user's id, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (loginUser == null) {
            if (callback != null) callback.onError(6014, "not logged in");
            return;
        }
        profiles.put(loginUser, info);
        if (callback != null) callback.onSuccess();
    }
}
