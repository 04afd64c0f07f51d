// Stand-in for the Tencent chat UI kit (not served by any registry here): the hooks through which an app changes a
// chat's view and its "more" actions; TUIGroupChatFragment calls them once the view is made.
package com.tencent.qcloud.tuikit.tuichat.classicui.setting;

import android.content.Context;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;

public class ChatLayoutSetting {
    public ChatLayoutSetting(Context context) {
    }

    public void customizeChatLayout(ChatView layout) {
    }

    public void customizeInputMoreExtension(ChatView layout) {
    }
}
