// Stand-in for the Tencent chat UI kit (not served by any registry here): the group chat page: a ChatView of the
// group in the "chatInfo" argument (a GroupInfo), fed by the presenter, shaped by the ChatLayoutSetting.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.setting.ChatLayoutSetting;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.tencent.qcloud.tuikit.tuichat.presenter.GroupChatPresenter;

public class TUIGroupChatFragment extends Fragment {
    private ChatView chatView;
    private GroupChatPresenter presenter;

    public void setPresenter(GroupChatPresenter presenter) {
        this.presenter = presenter;
    }

    public GroupChatPresenter getPresenter() {
        return presenter;
    }

    public ChatView getChatView() {
        return chatView;
    }

    /** The setting applied to the view; none by default. */
    protected ChatLayoutSetting getChatLayoutSetting() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        chatView = new ChatView(requireContext());
        presenter.setGroupInfo((GroupInfo) requireArguments().getSerializable("chatInfo"));
        chatView.setPresenter(presenter);
        ChatLayoutSetting setting = getChatLayoutSetting();
        if (setting != null) {
            setting.customizeChatLayout(chatView);
            setting.customizeInputMoreExtension(chatView);
        }
        return chatView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.destroy();
    }
}
