// Stand-in for the Tencent chat UI kit (not served by any registry here): turns an IM message into the bean the chat
// shows: text as TextMessageBean, custom as the class TUIChatService's resolver picks (null when none).
package com.tencent.qcloud.tuikit.tuichat.util;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.TextMessageBean;

public final class ChatMessageParser {
    private ChatMessageParser() {
    }

    public static TUIMessageBean parseMessage(V2TIMMessage message) {
        Class<? extends TUIMessageBean> type = TextMessageBean.class;
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            TUIChatService.CustomMessageResolver resolver = TUIChatService.getCustomMessageResolver();
            type = resolver == null ? null : resolver.resolve(message.getCustomElem().getData());
            if (type == null) return null;
        }
        try {
            TUIMessageBean bean = type.getDeclaredConstructor().newInstance();
            bean.setV2TIMMessage(message);
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
