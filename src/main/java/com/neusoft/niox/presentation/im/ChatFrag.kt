/*
 * Hosts one consult's group chat and lets the owning screen plug in two callbacks before the view
 * is built.
 */
package com.neusoft.niox.presentation.im

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.neusoft.niox.presentation.im.custom.CustomChatLayoutSetting
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIGroupChatFragment
import com.tencent.qcloud.tuikit.tuichat.neusoft.NeusoftCustomMessageTypes

/**
 * The consult's chat: the kit's group chat with the app's custom cards and its 用药申请 action. afterInit runs once
 * the chat view exists.
 */
class ChatFrag : TUIGroupChatFragment() {
    /**
     * Defaults to a no-op, so a tap before setOnMedicalReplyClick does nothing.
     */
    private var onMedicalReplyClick: () -> Unit = {}
    private var afterInit: () -> Unit = {}

    fun setOnMedicalReplyClick(block: () -> Unit) {
        onMedicalReplyClick = block
    }

    fun setAfterInit(block: () -> Unit) {
        afterInit = block
    }

    /**
     * The lambda reads the field at tap time, so a callback set after the layout setting is built
     * still takes effect.
     */
    override fun getChatLayoutSetting() = CustomChatLayoutSetting(requireContext()) { onMedicalReplyClick() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registering before super.onCreateView makes the custom card types known before the kit
        // creates its view.
        NeusoftCustomMessageTypes.register()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        afterInit()
    }
}
