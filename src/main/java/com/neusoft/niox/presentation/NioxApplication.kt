/*
 * Process-wide application object. onCreate publishes it as APP and loads Config, but push and
 * chat SDK setup waits for init, which callers invoke separately. Huawei channel registration runs
 * only after cloud push registration succeeds. Chat login and logout go through TUILogin, and a
 * successful login copies the user's name into the chat profile before running the caller's
 * callback. It also supplies the Coil image loader with crossfade enabled.
 */
package com.neusoft.niox.presentation

import coil.ImageLoader
import coil.ImageLoaderFactory
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.neusoft.niox.config.Config
import com.neusoft.niox.model.LoginResp
import com.neusoft.niox.utils.LogUtils
import com.neusoft.niox.utils.logE
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import dagger.hilt.android.HiltAndroidApp

/**
 * Assigned in onCreate, so reading it earlier throws an uninitialized-property exception; only
 * this file can assign it.
 */
lateinit var APP: NioxApplication
    private set

@HiltAndroidApp
class NioxApplication : Hilt_NioxApplication(), ImageLoaderFactory {
    override fun onCreate() {
        super.onCreate()
        APP = this
        LogUtils.enable = false
        Config.init(this)
    }

    /**
     * onCreate does not call this, so these SDKs stay uninitialized until some caller invokes it.
     */
    fun init() {
        initAliYunPush()
        TUILogin.init(this)
    }

    private fun initAliYunPush() {
        PushServiceFactory.init(this)
        PushServiceFactory.getCloudPushService().also { cloudPushService ->
            cloudPushService.setLogLevel(-1)
            cloudPushService.register(applicationContext, object : CommonCallback {
                override fun onSuccess(response: String?) {
                    logE(
                        "NioxApplication",
                        "init cloudchannel success  " + cloudPushService.deviceId
                    )
                    HuaWeiRegister.register(this@NioxApplication)
                }

                override fun onFailed(errorCode: String?, errorMessage: String?) {
                    logE(
                        "NioxApplication",
                        "init cloudchannel failed -- errorcode:$errorCode -- errorMessage:$errorMessage"
                    )
                }
            })
        }
    }


    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(this)
            .crossfade(true)
            .build()
    }

    /**
     * A null sdkAppId ends the call right after logging, so success never runs. A missing account
     * id or signature is passed as an empty string.
     */
    fun loginIm(sdkAppId: Int?, loginResp: LoginResp, success: () -> Unit = {}) {
        logE("NioxApplication", "loginIm $sdkAppId")
        sdkAppId ?: return
        TUILogin.login(
            this,
            sdkAppId,
            loginResp.txAccountId ?: "",
            loginResp.txSig ?: "",
            object : TUICallback() {
                override fun onSuccess() {
                    V2TIMManager.getInstance().setSelfInfo(V2TIMUserFullInfo().also {
                        it.setNickname(loginResp.name ?: "")
                    }, null)
                    // success runs once the nickname request has been sent, not when it finishes,
                    // because the profile call gets a null callback.
                    success()
                    logE("NioxApplication", "login IM onSuccess")
                }

                override fun onError(errorCode: Int, errorMessage: String?) {
                    logE("NioxApplication", "login IM onError $errorCode $errorMessage")
                }
            })
    }

    fun logoutIm() {
        TUILogin.logout(object : TUICallback() {
            override fun onSuccess() {
                logE("NioxApplication", "logout IM onSuccess")
            }

            override fun onError(errorCode: Int, errorMessage: String?) {
                logE("NioxApplication", "log out IM onError $errorCode $errorMessage")
            }
        })
    }
}
