/*
 * Opens a WeChat mini program through the WeChat open SDK and logs whether the launch request was
 * sent.
 */
package com.neusoft.niox.utils

import com.neusoft.niox.presentation.web.WebViewHelper
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WxUtils {

    fun jumpMiniProgram(appId: String, username: String, path: String) {
        val wxApi = WXAPIFactory.createWXAPI(WebViewHelper.context, appId)
        val req = WXLaunchMiniProgram.Req().apply {
            userName = username // 填小程序原始id
            this.path = path //拉起小程序页面的可带参路径
        }
        // The sendReq result is logged only when LogUtils.enable is true.
        logE("CallPhoneNative", "拉起微信小程序结果：${wxApi.sendReq(req)}")
    }

}
