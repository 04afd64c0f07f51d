/*
 * Renders a parsed custom message as a card inside the chat bubble. The constructor looks up the
 * frame_layout_custom container once. On each bind, layoutVariableViews clears that container,
 * clears the bubble padding, sets the bubble background and hands the drawing to
 * NeusoftCustomUIHelper. Every drawing call gets the application context, not the item view's own
 * context.
 */
package com.tencent.qcloud.tuikit.tuichat.neusoft

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.TUIChatService

class NeusoftCustomDirectionHolder(itemView: View) :
    MessageContentHolder<NeusoftCustomDirectionBean>(itemView) {
    private val parent: FrameLayout
    private val mContext: Context

    init {
        parent = itemView.findViewById<FrameLayout>(R.id.frame_layout_custom) as FrameLayout
        mContext = TUIChatService.getAppContext()
    }
    public override fun getVariableLayout(): Int {
        return R.layout.neusoft_custom_message_direction_empty_layout
    }
    /**
     * Draws a card into frame_layout_custom according to customType, in place of the card of the
     * message the recycled holder showed before. A null message leaves the view untouched. A missing payload reads as type 0 and gets the not-supported card.
     */
    override fun layoutVariableViews(msg: NeusoftCustomDirectionBean?, position: Int) {
        Log.e("NeusoftCustomDirectionHolder", msg.toString())
        if (msg == null) {
            return
        }
        parent.removeAllViews()
        setMessageBubbleZeroPadding()
        setMessageBubbleBackground(R.drawable.neusoft_bubble_bg)
        // For example, a payload with customType 4026 draws the done card. Codes 4000 and 4030
        // have no branch, so they fall through to the not-supported card.
        val customType = msg.neusoftMessage?.customType ?: 0
        val msgType = msg.neusoftMessage?.msgType ?: 0
        when (customType) {
            NeusoftConstants.MSG_TYPE_CUSTOM_PRESCRIPTION -> {
                // Only the prescription card receives the conversation's group ID.
                val groupId: String = msg.groupId
                NeusoftCustomUIHelper.onDrawPrescriptionCard(
                    mContext, parent, groupId, msg.neusoftMessage ?: NeusoftCustomDirectionMessage()
                )
            }
            NeusoftConstants.MSG_TYPE_CUSTOM_PRESCRIPTION_DONE -> {
                NeusoftCustomUIHelper.onDrawPrescriptionDoneCard(
                    mContext, parent, msg.neusoftMessage ?: NeusoftCustomDirectionMessage()
                )
            }
            NeusoftConstants.MSG_TYPE_CUSTOM_PRESCRIPTION_QUESTIONS -> {
                // Only this branch replaces the shown sender name, setting it to a fixed assistant
                // label.
                usernameText.text = "咨询小助手"
                NeusoftCustomUIHelper.onDrawPrescriptionQuestion(
                    mContext, parent, msg.neusoftMessage ?: NeusoftCustomDirectionMessage()
                )
            }
            else -> {
                // The helper is given null in place of the message, so the not-supported card
                // shows none of the payload.
                NeusoftCustomUIHelper.onDrawNotSupport(mContext, parent, null)
            }
        }
    }
}
