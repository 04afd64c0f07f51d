/*
 * Draws a NeusoftCustomMessageBean in the chat list by emptying a frame container and handing it
 * to NeusoftCustomUIHelper according to the parsed type codes. customType is checked first.
 * msgType is used only when customType is not positive. Unknown codes and a missing payload both
 * draw the not-supported view.
 */
package com.tencent.qcloud.tuikit.tuichat.neusoft

import android.view.View
import android.widget.FrameLayout
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.TUIChatService

class NeusoftCustomMessageHolder(itemView: View) : MessageBaseHolder<NeusoftCustomMessageBean>(itemView) {

    /**
     * Each bind refills this container, and it must exist in the item view or the cast throws.
     */
    private val parent : FrameLayout = itemView.findViewById<FrameLayout>(R.id.frame_layout_custom) as FrameLayout
    private val mContext = TUIChatService.getAppContext()

    override fun getVariableLayout(): Int {
        return R.layout.neusoft_custom_message_empty_layout
    }

    override fun layoutViews(msg: NeusoftCustomMessageBean, position: Int) {
        super.layoutViews(msg, position)
        // Holders are recycled, so views from an earlier bind are removed before drawing.
        parent.removeAllViews()
        // A null payload makes both codes 0, which reaches the final not-supported branch;
        // customType 0 with msgType 2, for example, draws the prompt view.
        val customType = msg.neusoftMessage?.customType ?: 0
        val msgType = msg.neusoftMessage?.msgType ?: 0
        // customType takes precedence; msgType is only used when no customType is set
        if (customType > 0) {
            when (customType) {
                // The empty-message fallback cannot run here, because a positive customType needs
                // a non-null payload.
                NeusoftConstants.MSG_TYPE_CUSTOM_START -> NeusoftCustomUIHelper.onDrawStart(mContext,parent, msg.neusoftMessage ?: NeusoftCustomMessage())
                NeusoftConstants.MSG_TYPE_CUSTOM_END -> NeusoftCustomUIHelper.onDrawEnd(mContext,parent, msg.neusoftMessage ?: NeusoftCustomMessage())
                NeusoftConstants.MSG_TYPE_CUSTOM_PRESCRIPTION_RATE -> NeusoftCustomUIHelper.onDrawPrescriptionRate(mContext,parent, msg.neusoftMessage ?: NeusoftCustomMessage())
                else -> NeusoftCustomUIHelper.onDrawNotSupport(mContext,parent, null)
            }
        } else if (msgType > 0) {
            when (msg.neusoftMessage?.msgType) {
                1 -> NeusoftCustomUIHelper.onDrawDisease(mContext,parent, msg.neusoftMessage ?: NeusoftCustomMessage())
                2 -> NeusoftCustomUIHelper.onDrawPrompt(mContext,parent, msg.neusoftMessage ?: NeusoftCustomMessage())
                // msgType 3 draws the same end view as MSG_TYPE_CUSTOM_END.
                3 -> NeusoftCustomUIHelper.onDrawEnd(mContext,parent, msg.neusoftMessage ?: NeusoftCustomMessage())
                else -> NeusoftCustomUIHelper.onDrawNotSupport(mContext,parent, null)
            }
        } else {
            NeusoftCustomUIHelper.onDrawNotSupport(mContext,parent, null)
        }
    }
}
