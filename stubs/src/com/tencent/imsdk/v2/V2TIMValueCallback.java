// Stand-in for the Tencent IM SDK (not served by any registry here): a callback with a result.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
