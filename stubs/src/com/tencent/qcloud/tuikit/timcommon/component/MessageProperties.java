// Stand-in for the Tencent chat UI kit (not served by any registry here): the avatars the chat shows beside the own
// and the other members' messages.
package com.tencent.qcloud.tuikit.timcommon.component;

public final class MessageProperties {
    private static final MessageProperties INSTANCE = new MessageProperties();
    private int selfAvatar;
    private int otherAvatar;

    public static MessageProperties getInstance() {
        return INSTANCE;
    }

    public void setAvatar(int resId, boolean isSelf) {
        if (isSelf) selfAvatar = resId;
        else otherAvatar = resId;
    }

    /** 0 when none is set. */
    public int getAvatar(boolean isSelf) {
        return isSelf ? selfAvatar : otherAvatar;
    }
}
