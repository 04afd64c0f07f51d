// Stand-in for the Alibaba push SDK (not served by any registry here): a BroadcastReceiver that turns an incoming
// push broadcast into the callbacks an app overrides. A notification push is ACTION_NOTIFICATION with the extras
// EXTRA_TITLE, EXTRA_SUMMARY and EXTRA_EXTRAS (a Bundle of strings); a payload-only message is ACTION_MESSAGE with
// EXTRA_MESSAGE_ID, EXTRA_TITLE and EXTRA_CONTENT.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import java.util.HashMap;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION = "com.alibaba.sdk.android.push.NOTIFICATION";
    public static final String ACTION_MESSAGE = "com.alibaba.sdk.android.push.MESSAGE";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUMMARY = "summary";
    public static final String EXTRA_EXTRAS = "extras";
    public static final String EXTRA_MESSAGE_ID = "messageId";
    public static final String EXTRA_CONTENT = "content";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = nonNull(intent.getStringExtra(EXTRA_TITLE));
        if (ACTION_NOTIFICATION.equals(intent.getAction())) {
            Map<String, String> extras = new HashMap<>();
            Bundle bundle = intent.getBundleExtra(EXTRA_EXTRAS);
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    extras.put(key, String.valueOf(bundle.get(key)));
                }
            }
            onNotification(context, title, nonNull(intent.getStringExtra(EXTRA_SUMMARY)), extras);
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(context, new CPushMessage(intent.getStringExtra(EXTRA_MESSAGE_ID), title,
                    intent.getStringExtra(EXTRA_CONTENT)));
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    public void onMessage(Context context, CPushMessage message) {
    }

    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    public void onNotificationRemoved(Context context, String messageId) {
    }

    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    public void onNotificationReceivedInApp(Context context, String title, String summary,
                                            Map<String, String> extraMap, int openType, String openActivity,
                                            String openUrl) {
    }
}
