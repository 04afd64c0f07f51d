// Stand-in for the Tencent chat UI kit (not served by any registry here): the chat's input: a text field whose send
// button sends a text message, a voice button, and a "more" button that opens the panel of actions (the built-in
// capture, video and file actions, which this stand-in can't perform, and the ones added with addAction). The
// disable… switches take the built-in parts away.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.input;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.tuichat.bean.InputMoreActionUnit;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageParser;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InputView extends LinearLayout {
    private final InputMoreActionUnit capture = builtIn("拍摄", 300);
    private final InputMoreActionUnit videoRecord = builtIn("录像", 200);
    private final InputMoreActionUnit sendFile = builtIn("文件", 100);
    private final List<InputMoreActionUnit> actions = new ArrayList<>(Arrays.asList(capture, videoRecord, sendFile));
    private final EditText textInput;
    private final Button audioInput;
    private final LinearLayout morePanel;

    public InputView(Context context, ChatView chatView) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        // The voice button gets no click action in this stub, unlike the kit, where it switches
        // the bar to hold-to-record voice input.
        audioInput = button(bar, "语音");
        textInput = new EditText(context);
        bar.addView(textInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        button(bar, "+").setOnClickListener(v -> toggleMore());
        button(bar, "发送").setOnClickListener(v -> {
            String text = textInput.getText().toString();
            if (text.trim().isEmpty()) return;
            textInput.setText("");
            chatView.sendMessage(ChatMessageParser.parseMessage(
                    V2TIMManager.getMessageManager().createTextMessage(text)), false, null);
        });
        addView(bar);
        morePanel = new LinearLayout(context);
        morePanel.setVisibility(GONE);
        addView(morePanel);
    }

    private static InputMoreActionUnit builtIn(String name, int priority) {
        InputMoreActionUnit unit = new InputMoreActionUnit();
        unit.setName(name);
        unit.setPriority(priority);
        return unit;
    }

    private static Button button(LinearLayout parent, String text) {
        Button button = new Button(parent.getContext());
        button.setText(text);
        parent.addView(button);
        return button;
    }

    private void toggleMore() {
        morePanel.removeAllViews();
        morePanel.setVisibility(morePanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
        actions.sort((a, b) -> b.getPriority() - a.getPriority());
        for (InputMoreActionUnit unit : actions) {
            Button button = button(morePanel, unit.getName());
            button.setCompoundDrawablesWithIntrinsicBounds(0, unit.getIconResId(), 0, 0);
            button.setOnClickListener(v -> {
                morePanel.setVisibility(GONE);
                unit.onAction("", 2);
            });
        }
    }

    public void addAction(InputMoreActionUnit unit) {
        actions.add(unit);
    }

    public void disableCaptureAction(boolean disable) {
        switchAction(capture, disable);
    }

    public void disableSendFileAction(boolean disable) {
        switchAction(sendFile, disable);
    }

    public void disableVideoRecordAction(boolean disable) {
        switchAction(videoRecord, disable);
    }

    public void disableAudioInput(boolean disable) {
        audioInput.setVisibility(disable ? GONE : VISIBLE);
    }

    private void switchAction(InputMoreActionUnit unit, boolean disable) {
        actions.remove(unit);
        if (!disable) actions.add(unit);
    }
}
