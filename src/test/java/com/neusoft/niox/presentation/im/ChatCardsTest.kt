/*
 * Checks how the chat draws custom messages. A ChatFrag for group grp_cards is added to a bare
 * FragmentActivity. One patient card is sent through MessageUtil and six doctor messages through
 * sendMessageAs. Each row is then bound with a fresh adapter holder and its visible texts are
 * compared. The test also checks that the application card opens a WEB_PAGE intent with the group
 * and consult ids, and that a reused holder draws the newer card. A separate test checks that
 * onDrawDisease shows sex and sections according to online type.
 */
package com.neusoft.niox.presentation.im

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.neusoft.niox.utils.MessageUtil
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.GroupInfo
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView
import com.tencent.qcloud.tuikit.tuichat.neusoft.NeusoftCustomMessage
import com.tencent.qcloud.tuikit.tuichat.neusoft.NeusoftCustomUIHelper
import com.tencent.qcloud.tuikit.tuichat.presenter.GroupChatPresenter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatCardsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Collects texts depth-first. A view that is not VISIBLE is skipped along with everything
     * under it, and views other than TextView and ViewGroup add nothing.
     */
    private fun View.texts(): List<String> = if (visibility != View.VISIBLE) emptyList() else when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * !! makes a missing id fail the test.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /** Row i of the chat as its holder draws it. */
    private fun ChatView.row(i: Int): View {
        // Creates a holder of the row's view type and binds it. This draws the row without
        // RecyclerView having to lay it out.
        val adapter = messageList.adapter!!
        return adapter.createViewHolder(messageList, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView
    }

    @Test
    fun cardsArePickedByCustomTypeThenMsgType() {
        // Sets the current IM user before the chat is built. Both callback outcomes are ignored.
        TUILogin.login(app, 1, "pat_1", "", object : TUICallback() {
            override fun onSuccess() {}
            override fun onError(errorCode: Int, errorMessage: String?) {}
        })
        val frag = ChatFrag().apply {
            arguments = bundleOf("chatInfo" to GroupInfo().apply { id = "grp_cards" })
            // The presenter's listener is set before the fragment is added.
            presenter = GroupChatPresenter().apply { initListener() }
        }
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, frag).commitNow()
        val chat = frag.chatView
        val im = V2TIMManager.getMessageManager()
        MessageUtil.sendCustomMessage(chat, """{"msgType":1,"patientName":"张三","patientSex":"1"}""")
        listOf(
            """{"customType":4000,"customPatientContent":"问诊开始"}""",
            """{"customType":4004,"msgType":1,"customPatientContent":"问诊结束"}""",
            """{"msgType":2,"info":"温馨提示"}""",
            """{"customType":4032,"content":"有没有呕吐？"}""",
            """{"customType":4028,"consultId":"c1"}""",
            """{"customType":1234}""",
        ).forEach { im.sendMessageAs("doc_1", im.createCustomMessage(it.toByteArray(), "", null), "grp_cards") }

        // Row 0 is the patient card, and sex code 1 is drawn as 男.
        assertEquals(listOf("张三", "男"), chat.row(0).texts().take(2))
        assertEquals(listOf("问诊开始"), chat.row(1).texts())
        // Row 2 has both customType 4004 and msgType 1. It is drawn by its customType as the end
        // notice, not as a patient card.
        assertEquals(listOf("问诊结束"), chat.row(2).texts())
        assertEquals(listOf("温馨提示"), chat.row(3).texts())
        assertEquals(listOf("咨询小助手", "有没有呕吐？"), chat.row(4).texts())
        // Row 6 has the unknown customType 1234, which falls back to the no_support_msg text.
        assertEquals(listOf(app.getString(R.string.no_support_msg)), chat.row(6).texts())
        val card = chat.row(5)
        assertTrue("用药申请" in card.texts())
        // Clicking the first child inside frame_layout_custom of the 4028 card starts the web
        // page.
        card.findViewById<FrameLayout>(R.id.frame_layout_custom)!!.getChildAt(0).performClick()
        val page = shadowOf(app).nextStartedActivity
        assertEquals("com.neusoft.niox.WEB_PAGE", page.action)
        val params = JSONObject(page.getStringExtra("extraParams")!!)
        // extraParams holds JSON with the chat's group id and the consult id from the message.
        assertEquals("grp_cards" to "c1", params.getString("groupId") to params.getString("consultId"))

        // A recycled holder draws the new message's card in place of the old one.
        val adapter = chat.messageList.adapter!!
        // Rows 4 and 5 share a view type, so one holder can be bound to each in turn. The result
        // must match a holder bound to row 5 only.
        assertEquals(adapter.getItemViewType(4), adapter.getItemViewType(5))
        val reused = adapter.createViewHolder(chat.messageList, adapter.getItemViewType(5)).apply { adapter.bindViewHolder(this, 4); adapter.bindViewHolder(this, 5) }
        fun View.cardTexts() = findViewById<FrameLayout>(R.id.frame_layout_custom)!!.texts()
        assertEquals(card.cardTexts(), reused.itemView.cardTexts())
    }

    @Test
    fun diseaseCardShowsSexAndSectionsByOnlineType() {
        // Draws the disease card for msg into a new empty FrameLayout.
        fun card(msg: NeusoftCustomMessage) = FrameLayout(app).also { NeusoftCustomUIHelper.onDrawDisease(app, it, msg) }
        // Returns, in order, whether each id is VISIBLE.
        fun View.shown(vararg ids: Int) = ids.map { findViewById<View>(it)!!.visibility == View.VISIBLE }

        // With no onlineType, sex F reads 女. The basic, description, help and department sections
        // show and medicine does not. The unset question 1 is hidden while question 2 shows.
        val full = card(NeusoftCustomMessage().apply { patientSex = "F"; question2 = "能退烧吗" })
        assertEquals("女", full.text(R.id.consult_patient_sex))
        assertEquals(listOf(true, true, true, true, false, false, true),
            full.shown(R.id.lay_basic, R.id.lay_desc, R.id.lay_help, R.id.lay_dept, R.id.lay_medicine,
                R.id.consult_patient_question1, R.id.consult_patient_question2))
        // With onlineType 2 and sex code 9, sex reads 其他. The basic and description sections hide,
        // and the medicine and request sections show with the request text.
        val medicine = card(NeusoftCustomMessage().apply { patientSex = "9"; onlineType = "2"; medicationRequest = "续药" })
        assertEquals("其他", medicine.text(R.id.consult_patient_sex))
        assertEquals(listOf(false, false, true, true), medicine.shown(R.id.lay_basic, R.id.lay_desc, R.id.lay_medicine, R.id.lay_request))
        assertEquals("续药", medicine.text(R.id.tv_request))
        // With onlineType 3, only the description shows among these four sections.
        val desc = card(NeusoftCustomMessage().apply { onlineType = "3"; patientDes = "咳嗽" })
        assertEquals(listOf(false, true, false, false), desc.shown(R.id.lay_basic, R.id.lay_desc, R.id.lay_help, R.id.lay_medicine))
        assertEquals("咳嗽", desc.text(R.id.desc))
    }
}
