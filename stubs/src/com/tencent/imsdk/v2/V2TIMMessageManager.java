// Stand-in for the Tencent IM SDK (not served by any registry here): the in-process message store. Messages are kept
// per group; a sent message is stored, its callback answered, and it is handed to the listeners of the logged-in user
// when another member sent it. sendMessageAs lets another member (a test playing the doctor) send into a group.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    private final Map<String, List<V2TIMMessage>> groups = new HashMap<>();
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();
    private int nextId;

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(new V2TIMTextElem(text), null);
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        return new V2TIMMessage(null, new V2TIMCustomElem(data, description, extension));
    }

    /** Sends as the logged-in user. */
    public void sendMessage(V2TIMMessage msg, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            if (callback != null) callback.onError(6014, "not logged in");
            return;
        }
        sendMessageAs(user, msg, groupID);
        if (callback != null) callback.onSuccess(msg);
    }

    /** Sends as the member sender; the logged-in user's listeners get it on the main thread unless it is theirs. */
    public synchronized V2TIMMessage sendMessageAs(String sender, V2TIMMessage msg, String groupID) {
        msg.sender = sender;
        msg.groupID = groupID;
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.msgID = groupID + "-" + (++nextId);
        groups.computeIfAbsent(groupID, g -> new ArrayList<>()).add(msg);
        if (!msg.isSelf()) {
            Runnable deliver = () -> {
                for (V2TIMAdvancedMsgListener l : listeners) l.onRecvNewMessage(msg);
            };
            if (Looper.myLooper() == Looper.getMainLooper()) deliver.run();
            else new Handler(Looper.getMainLooper()).post(deliver);
        }
        return msg;
    }

    /** The group's newest count messages before lastMsg (or the newest when null), newest first. */
    public synchronized void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg,
                                                        V2TIMValueCallback<List<V2TIMMessage>> callback) {
        List<V2TIMMessage> all = groups.getOrDefault(groupID, new ArrayList<>());
        int end = lastMsg == null ? all.size() : Math.max(all.indexOf(lastMsg), 0);
        List<V2TIMMessage> page = new ArrayList<>();
        for (int i = end - 1; i >= 0 && page.size() < count; i--) page.add(all.get(i));
        callback.onSuccess(page);
    }
}
