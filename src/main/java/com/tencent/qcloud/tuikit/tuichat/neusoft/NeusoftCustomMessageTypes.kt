package com.tencent.qcloud.tuikit.tuichat.neusoft

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import org.json.JSONObject

/**
 * Which bean, and so which holder, shows a custom message. The payloads carry no businessID: the prescription card,
 * done and question types go to NeusoftCustomDirectionBean, every other payload (consult start, end and rate by
 * customType, disease, prompt and end by msgType, anything else as not supported) to NeusoftCustomMessageBean.
 */
object NeusoftCustomMessageTypes {
    private val directionTypes = setOf(
        NeusoftConstants.MSG_TYPE_CUSTOM_PRESCRIPTION,
        NeusoftConstants.MSG_TYPE_CUSTOM_PRESCRIPTION_DONE,
        NeusoftConstants.MSG_TYPE_CUSTOM_PRESCRIPTION_QUESTIONS,
    )

    fun beanClass(data: ByteArray): Class<out TUIMessageBean> {
        val customType = runCatching { JSONObject(String(data)).optInt("customType") }.getOrDefault(0)
        return if (customType in directionTypes) NeusoftCustomDirectionBean::class.java else NeusoftCustomMessageBean::class.java
    }

    fun register() {
        TUIChatService.setCustomMessageResolver { beanClass(it) }
        TUIChatService.addMessageHolder(NeusoftCustomMessageBean::class.java, NeusoftCustomMessageHolder::class.java)
        TUIChatService.addMessageHolder(NeusoftCustomDirectionBean::class.java, NeusoftCustomDirectionHolder::class.java)
    }
}
