/*
 * Sends one OCR request from its own run() call. It first picks a host (the default, then a
 * regional host, then a fixed IP address). It then builds the JSON body and headers through
 * ClipHelper and posts them with TXCHttp, which passes replies to an OcrResponseListener that
 * wraps the caller's listener. If building the request throws OcrRequestException, the message is
 * only logged and the listener is never called.
 */
package com.tencent.ocr.sdk.net;

import android.text.TextUtils;

import com.tencent.could.component.common.ai.eventreport.entry.NetWorkParam;
import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.could.component.common.ai.net.HttpMethod;
import com.tencent.could.component.common.ai.net.IJsonDataListener;
import com.tencent.could.component.common.ai.net.TXCHttp;
import com.tencent.ocr.sdk.clip.ClipHelper;
import com.tencent.ocr.sdk.utils.DebugLog;

import java.util.HashMap;

public final class OcrRequestTask implements Runnable {

    public final String             requestBody;
    public final IJsonDataListener  listener;

    public OcrRequestTask(final String requestBody, IJsonDataListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public void run() {
        // 获取可用的域名
        String currentHost = "ocr.tencentcloudapi.com";
        // Hosts are probed in order, and the next one is tried only when the previous one is
        // unreachable.
        boolean reachableCurrentHost = ClipHelper.isReachable(currentHost);
        if (!reachableCurrentHost) { // 如果默认域名不可用，尝试使用广州就近访问
            currentHost = "ocr.ap-guangzhou.tencentcloudapi.com";
            reachableCurrentHost = ClipHelper.isReachable(currentHost);
            if (!reachableCurrentHost) {
                // An empty string marks that both host names failed, and the check below swaps in
                // the IP address.
                currentHost = "";
            }
        }
        if (TextUtils.isEmpty(currentHost)) {
            // 如果两个通道都获取失败使用IP地址访问
            if (DebugLog.Holder.instance.enabled) {
                AiLog.error("NetWorkManager", "all host get error!");
            }
            currentHost = "203.0.113.1";
        }

        String url = "https://" + currentHost;
        if (DebugLog.Holder.instance.enabled) {
            AiLog.error("NetWorkManager", "use current url: " + url);
        }
        String errMsg;
        try {
            String requestJson = ClipHelper.buildBody(requestBody);
            // Headers are computed from the final JSON body, so the body must not change after
            // this line.
            final HashMap<String, String> headers = ClipHelper.buildHeaders(requestJson);

            // Up to 2 retries, with a backup IP URL. HTTPS host verification always uses the
            // default host name, even when connecting through the regional host or an IP.
            NetWorkParam param = NetWorkParam.NetWorkParamBuilder.newBuilder()
                    .setUrl(url)
                    .setHttpMethod(HttpMethod.POST)
                    .setRequestData(requestJson)
                    .setGzip(false)
                    .setRequestHeaders(headers)
                    .setRetryTimes(2)
                    .setHttpsVerifyHost("ocr.tencentcloudapi.com")
                    .setBackUpIpStringUrl("https://203.0.113.2")
                    .createNetWorkParam();
            OcrResponseListener dataListener = new OcrResponseListener(listener);
            TXCHttp.sendRequest(param, dataListener);
            return;
        } catch (OcrRequestException e) {
            // Only OcrRequestException is caught; any other exception leaves run().
            errMsg = e.getMessage();
        }
        DebugLog.Holder.instance.error(errMsg);
    }
}
