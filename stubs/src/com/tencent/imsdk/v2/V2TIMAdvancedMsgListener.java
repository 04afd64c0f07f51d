// Stand-in for the Tencent IM SDK (not served by any registry here): told of messages other members send.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
