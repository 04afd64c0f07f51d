// Stand-in for the Tencent chat UI kit (not served by any registry here): the kit's context, and which bean and
// holder show a custom message (the app registers them: the chat asks the resolver with the message's bytes).
package com.tencent.qcloud.tuikit.tuichat;

import android.content.Context;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder;
import java.util.HashMap;
import java.util.Map;

public final class TUIChatService {
    /** Picks the bean class for a custom message's bytes, or null when none shows it. */
    public interface CustomMessageResolver {
        Class<? extends TUIMessageBean> resolve(byte[] data);
    }

    private static CustomMessageResolver resolver;
    private static final Map<Class<?>, Class<? extends MessageBaseHolder>> holders = new HashMap<>();

    private TUIChatService() {
    }

    public static Context getAppContext() {
        return TUILogin.getAppContext();
    }

    public static void setCustomMessageResolver(CustomMessageResolver customMessageResolver) {
        resolver = customMessageResolver;
    }

    public static CustomMessageResolver getCustomMessageResolver() {
        return resolver;
    }

    public static void addMessageHolder(Class<? extends TUIMessageBean> bean, Class<? extends MessageBaseHolder> holder) {
        holders.put(bean, holder);
    }

    public static Class<? extends MessageBaseHolder> getMessageHolder(Class<?> bean) {
        return holders.get(bean);
    }
}
