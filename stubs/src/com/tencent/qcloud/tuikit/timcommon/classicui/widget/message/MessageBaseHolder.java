// Stand-in for the Tencent chat UI kit (not served by any registry here): a row of the chat's message list. The row
// (itemView, a LinearLayout) holds an avatar on each side, the sender's name and the bubble, into which the subclass's
// getVariableLayout() is inflated. This base shows the bubble alone, centred; MessageContentHolder adds the rest.
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public abstract class MessageBaseHolder<T extends TUIMessageBean> extends RecyclerView.ViewHolder {
    protected final ImageView leftAvatar;
    protected final ImageView rightAvatar;
    protected final TextView usernameText;
    protected final FrameLayout msgContentFrame;

    public MessageBaseHolder(View itemView) {
        super(itemView);
        LinearLayout row = (LinearLayout) itemView;
        int px = (int) (8 * itemView.getResources().getDisplayMetrics().density);
        row.setPadding(px, px, px, px);
        leftAvatar = avatar(row, px);
        LinearLayout column = new LinearLayout(row.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        usernameText = new TextView(row.getContext());
        msgContentFrame = new FrameLayout(row.getContext());
        msgContentFrame.setPadding(px, px, px, px);
        column.addView(usernameText);
        column.addView(msgContentFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        row.addView(column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        rightAvatar = avatar(row, px);
        if (getVariableLayout() != 0) {
            LayoutInflater.from(row.getContext()).inflate(getVariableLayout(), msgContentFrame, true);
        }
    }

    private static ImageView avatar(LinearLayout row, int px) {
        ImageView view = new ImageView(row.getContext());
        row.addView(view, new LinearLayout.LayoutParams(5 * px, 5 * px));
        return view;
    }

    /** The layout put into the bubble, or 0 for none. */
    public abstract int getVariableLayout();

    public void layoutViews(T msg, int position) {
        leftAvatar.setVisibility(View.GONE);
        rightAvatar.setVisibility(View.GONE);
        usernameText.setVisibility(View.GONE);
        ((LinearLayout) msgContentFrame.getParent()).setGravity(Gravity.CENTER_HORIZONTAL);
    }
}
