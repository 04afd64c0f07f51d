/*
 * Keeps one SharedPreferences-backed store per file name in a static map. Each getInstance call
 * overwrites the shared appContext, which the constructor reads.
 */
package com.tencent.qcloud.tuikit.tuicallengine.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PreferenceStore {

    public final SharedPreferences         preferences;
    public static final Map<String, PreferenceStore>  instances = new HashMap<>();
    public static       Context            appContext;

    /**
     * appContext must already be set, which getInstance does before constructing.
     */
    public PreferenceStore(String name, int mode) {
        this.preferences = appContext.getSharedPreferences(name, mode);
    }

    public static PreferenceStore getInstance(Context context, String name) {
        appContext = context;
        // 名称为空白时使用默认名称
        boolean isWhitespace = true;
        for(int i = 0, len = name.length(); i < len; ++i) {
            if (!Character.isWhitespace(name.charAt(i))) {
                isWhitespace = false;
                break;
            }
        }
        if (isWhitespace) {
            name = "profile_call_base";
        }

        // The second get inside the lock stops two threads that both missed from creating two
        // stores for the same name.
        PreferenceStore result = instances.get(name);
        if (result == null) {
            synchronized (PreferenceStore.class) {
                result = instances.get(name);
                if (result == null) {
                    result = new PreferenceStore(name, Context.MODE_PRIVATE);
                    instances.put(name, result);
                }
            }
        }
        return result;
    }

    public void putString(String key, String value) {
        // A null or empty key is ignored without writing.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // commit writes synchronously, and its success flag is discarded.
        preferences.edit().putString(key, value).commit();
    }


    public void clear() {
        preferences.edit().clear().commit();
    }

}
