// Stand-in for the Tencent chat UI kit (not served by any registry here): a message row with the sender's avatar
// (MessageProperties) and name and the bubble on the sender's side; the subclass fills the bubble.
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.MessageProperties;

public abstract class MessageContentHolder<T extends TUIMessageBean> extends MessageBaseHolder<T> {
    public MessageContentHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void layoutViews(T msg, int position) {
        boolean self = msg.isSelf();
        ImageView shown = self ? rightAvatar : leftAvatar;
        shown.setVisibility(View.VISIBLE);
        shown.setImageResource(MessageProperties.getInstance().getAvatar(self));
        (self ? leftAvatar : rightAvatar).setVisibility(View.INVISIBLE);
        usernameText.setVisibility(self ? View.GONE : View.VISIBLE);
        // Shows the sender's user ID, where the kit shows the sender's display name (name card,
        // remark or nickname) when one is set.
        usernameText.setText(msg.getSender());
        ((LinearLayout) msgContentFrame.getParent()).setGravity(self ? Gravity.END : Gravity.START);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setCornerRadius(msgContentFrame.getPaddingTop());
        bubble.setColor(self ? Color.rgb(0xC8, 0xE6, 0xFF) : Color.WHITE);
        msgContentFrame.setBackground(bubble);
        layoutVariableViews(msg, position);
    }

    public abstract void layoutVariableViews(T msg, int position);

    public void setMessageBubbleZeroPadding() {
        msgContentFrame.setPadding(0, 0, 0, 0);
    }

    public void setMessageBubbleBackground(int resId) {
        msgContentFrame.setBackgroundResource(resId);
    }
}
