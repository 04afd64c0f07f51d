// Stand-in for the Tencent chat UI kit (not served by any registry here): the chat screen's view: the group's messages
// in a list (text rows, custom rows through the holders TUIChatService names) above the InputView.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.TextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.input.InputView;
import com.tencent.qcloud.tuikit.tuichat.presenter.GroupChatPresenter;
import java.util.ArrayList;
import java.util.List;

public class ChatView extends LinearLayout {
    public interface OnMessageSentSuccessListener {
        void onMessageSentSuccess(TUIMessageBean message);
    }

    private final List<TUIMessageBean> messages = new ArrayList<>();
    private final List<Class<?>> viewTypes = new ArrayList<>();
    private final RecyclerView messageList;
    private final InputView inputLayout;
    private GroupChatPresenter presenter;
    private OnMessageSentSuccessListener sentListener;

    public ChatView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        messageList = new RecyclerView(context);
        messageList.setLayoutManager(new LinearLayoutManager(context));
        messageList.setAdapter(new Adapter());
        addView(messageList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        inputLayout = new InputView(context, this);
        addView(inputLayout);
    }

    /** Takes all the height it may have, like a chat page: the list fills it above the input. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setPresenter(GroupChatPresenter presenter) {
        this.presenter = presenter;
        presenter.setChatView(this);
    }

    public GroupChatPresenter getPresenter() {
        return presenter;
    }

    public InputView getInputLayout() {
        return inputLayout;
    }

    public RecyclerView getMessageList() {
        return messageList;
    }

    public void setOnMessageSentSuccessListener(OnMessageSentSuccessListener listener) {
        sentListener = listener;
    }

    /** Sends message into the chat's group; on success it is listed and the listeners hear of it. */
    public void sendMessage(TUIMessageBean message, boolean retry, IUIKitCallback<TUIMessageBean> callback) {
        // The retry flag is ignored here, and the message is listed only once the send succeeds,
        // so a failed send leaves nothing in the list; the kit's ChatView lists the message at
        // once with its sending state and marks it when the send fails.
        presenter.sendMessage(message, new IUIKitCallback<TUIMessageBean>() {
            @Override
            public void onSuccess(TUIMessageBean data) {
                addMessage(data);
                if (callback != null) callback.onSuccess(data);
                if (sentListener != null) sentListener.onMessageSentSuccess(data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (callback != null) callback.onError(module, errCode, errMsg);
            }
        });
    }

    /** Lists message (null is skipped) and scrolls to it. */
    public void addMessage(TUIMessageBean message) {
        if (message == null) return;
        messages.add(message);
        messageList.getAdapter().notifyItemInserted(messages.size() - 1);
        messageList.scrollToPosition(messages.size() - 1);
    }

    private class Adapter extends RecyclerView.Adapter<MessageBaseHolder<TUIMessageBean>> {
        @Override
        public int getItemViewType(int position) {
            Class<?> type = messages.get(position).getClass();
            if (!viewTypes.contains(type)) viewTypes.add(type);
            return viewTypes.indexOf(type);
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public MessageBaseHolder<TUIMessageBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            Class<?> bean = viewTypes.get(viewType);
            if (bean == TextMessageBean.class) return (MessageBaseHolder) new TextHolder(row);
            try {
                return TUIChatService.getMessageHolder(bean).getConstructor(View.class).newInstance(row);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no holder for " + bean, e);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MessageBaseHolder<TUIMessageBean> holder, int position) {
            holder.layoutViews(messages.get(position), position);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    private static class TextHolder extends MessageContentHolder<TextMessageBean> {
        private final TextView text = new TextView(itemView.getContext());

        TextHolder(View itemView) {
            super(itemView);
            msgContentFrame.addView(text);
        }

        @Override
        public int getVariableLayout() {
            return 0;
        }

        @Override
        public void layoutVariableViews(TextMessageBean msg, int position) {
            text.setText(msg.onGetDisplayString());
        }
    }
}
