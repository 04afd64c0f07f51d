/*
 * Renders custom chat message cards into a host FrameLayout. Each draw method inflates a
 * view-binding layout without a parent, adds its root as a new child of the given parent, and
 * fills text from message fields, using empty text when a field is null. The consultation card
 * picks which sections to show from the message's online type. The two prescription cards add a
 * click handler that starts a web page by intent action, passing a route path, a title and a JSON
 * string of ids. No state is kept between calls, so each call adds one more child to the parent.
 */
package com.tencent.qcloud.tuikit.tuichat.neusoft

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.google.gson.Gson
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.databinding.NeusoftChatAdapterConsultDiseaseBinding
import com.tencent.qcloud.tuikit.tuichat.databinding.NeusoftChatConsultEndBinding
import com.tencent.qcloud.tuikit.tuichat.databinding.NeusoftChatConsultPromptBinding
import com.tencent.qcloud.tuikit.tuichat.databinding.NeusoftChatConsultStartBinding
import com.tencent.qcloud.tuikit.tuichat.databinding.NeusoftCustomPrescriptionCardBinding
import com.tencent.qcloud.tuikit.tuichat.databinding.NeusoftCustomPrescriptionDoneBinding
import com.tencent.qcloud.tuikit.tuichat.databinding.NeusoftCustomPrescriptionQuestionBinding

/**
 * Stateless singleton: callers make one draw call per message view and supply the container
 * themselves.
 */
object NeusoftCustomUIHelper {
    private val TAG = "NeusoftCustomUIHelper"

    fun onDrawDisease(context: Context, parent: FrameLayout, message: NeusoftCustomMessage) {
        // The layout is inflated with no parent and attachToRoot false, then added explicitly, so
        // its root keeps the parent's default layout params.
        val binding = NeusoftChatAdapterConsultDiseaseBinding.inflate(LayoutInflater.from(context), null, false)
        parent.addView(binding.root)
        // Everything after addView is inside this try, so an exception only prints a stack trace
        // and leaves the card on screen partly filled.
        try {
            binding.consultPatientName.text = message.patientName?: ""
            // Several codes map to one label: "1" or "M" gives 男, and "0", "2" or "F" gives 女. A
            // null sex becomes "" and falls through to 其他.
            binding.consultPatientSex.text = when (message.patientSex ?: "") {
                "男", "1", "M" -> "男"
                "女", "0", "2", "F" -> "女"
                else -> "其他"
            }
            binding.consultPatientPhone.text = message.patientPhone?: ""
            binding.consultPatientName.text = message.patientName?: ""

            val imgList = message.patientDiseaseImg?: emptyList()
            // With a null or empty image list the list view is GONE, but it still gets an adapter
            // below.
            binding.rvImages.show = imgList.isNotEmpty()
            // A new adapter is built on every draw and loaded straight away through refresh.
            binding.rvImages.adapter = ImagesAdapter().apply {
                refresh(imgList)
            }


            // Section choice: online type "2" shows only the medicine and request sections, and
            // "3" shows only the description. Any other value, null included, shows the basic,
            // description, help and department sections.
            if (message.onlineType == "2") {
                //用药申请
                binding.layMedicine.show = true
                binding.layRequest.show = true
                binding.layBasic.show = false
                binding.layDesc.show = false
                binding.layHelp.show = false
                binding.layDept.show = false
                // medicationRequest is assigned without a null fallback, unlike the other fields.
                binding.tvRequest.text = message.medicationRequest
            } else if (message.onlineType == "3") {
                binding.layDesc.show = true
                binding.layBasic.show = false
                binding.layHelp.show = false
                binding.layDept.show = false
                binding.layMedicine.show = false
                binding.layRequest.show = false
                binding.desc.text = message.patientDes?: ""
            } else {
                binding.layBasic.show = true
                binding.layDesc.show = true
                binding.layHelp.show = true
                binding.layDept.show = true
                binding.layMedicine.show = false
                binding.layRequest.show = false
                binding.desc.text = message.patientDes?: ""
                binding.consultPatientShengao.text = "身高(cm)：" + (message.patientHeight?: "")
                binding.consultPatientTizhong.text = "体重 (kg)：" + (message.patientWeight?: "")
                binding.consultPatientHunyin.text = "婚姻状况：" + (message.patientMaritalStatus?: "")
                binding.consultPatientBingshi.text = "家族病史：" + (message.patientMedicalHistory?: "")
                binding.consultPatientGuomin.text = "过敏史：" + (message.patientAllergyHistory?: "")
                // The department name is always blanked here; no message field is read for it.
                binding.tvDeptName.text = ""

                val question1 = message.question1?: ""
                // Each question line is hidden when its text is null or empty but still gets its
                // numbered prefix; for example, question2 "x" shows as "2、x".
                binding.consultPatientQuestion1.show = question1.isNotEmpty()
                binding.consultPatientQuestion1.text = "1、$question1"
                val question2 = message.question2?: ""
                binding.consultPatientQuestion2.show = question2.isNotEmpty()
                binding.consultPatientQuestion2.text = "2、$question2"
                val question3 = message.question3?: ""
                binding.consultPatientQuestion3.show = question3.isNotEmpty()
                binding.consultPatientQuestion3.text = "3、$question3"
            }
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    fun onDrawPrompt(context: Context, parent: FrameLayout, message: NeusoftCustomMessage) {
        val binding = NeusoftChatConsultPromptBinding.inflate(
            LayoutInflater.from(parent.context),
            null,
            false
        )
        parent.addView(binding.root)
        // The prompt card shows message.info and falls back to empty text.
        binding.contentTxt.text = message.info?: ""
    }

    fun onDrawEnd(context: Context, parent: FrameLayout, message: NeusoftCustomMessage) {
        val binding = NeusoftChatConsultEndBinding.inflate(
            LayoutInflater.from(parent.context),
            null,
            false
        )
        parent.addView(binding.root)
        // The end card shows customPatientContent, not info.
        binding.contentTxt.text = message.customPatientContent?: ""
    }

    /**
     * 电子处方卡片
     */
    fun onDrawPrescriptionCard(
        context: Context,
        parent: FrameLayout,
        groupId: String,
        message: NeusoftCustomDirectionMessage
    ) {
        val binding = NeusoftCustomPrescriptionCardBinding.inflate(
            LayoutInflater.from(parent.context),
            null,
            false
        )
        parent.addView(binding.root)
        // groupId and consultId are read when the card is clicked, and a null consultId is sent as
        // "".
        binding.root.setOnClickListener {
            val intent = Intent("com.neusoft.niox.WEB_PAGE")
            intent.putExtra("path", "/followUpPrescribing/medicationApplication")
            intent.putExtra("title", "用药申请")
            val extraParams = hashMapOf<String, String>()
            extraParams["groupId"] = groupId
            extraParams["consultId"] = message.consultId?: ""
            val gson = Gson()
            // Gson turns the map into a flat JSON object string, such as
            // {"groupId":"g1","consultId":"c1"}.
            val json = gson.toJson(extraParams)
            intent.putExtra("extraParams", json)
            // NEW_TASK is needed because the context may not be an Activity, and starting an
            // activity from a non-Activity context requires it. If no component handles the
            // action, startActivity throws ActivityNotFoundException, and nothing here catches it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * 电子处方单卡片
     */
    fun onDrawPrescriptionDoneCard(context: Context, parent: FrameLayout, message: NeusoftCustomDirectionMessage) {
        val binding = NeusoftCustomPrescriptionDoneBinding.inflate(
            LayoutInflater.from(parent.context),
            null,
            false
        )
        parent.addView(binding.root)
        // Same launch as the prescription card, but with a detail route and only consultId in the
        // extra params.
        binding.root.setOnClickListener {
            val intent = Intent("com.neusoft.niox.WEB_PAGE")
            intent.putExtra("path", "/followUpPrescribing/prescriptionDetail")
            intent.putExtra("title", "电子处方")
            val extraParams = hashMapOf<String, String>()
            extraParams["consultId"] = message.consultId?: ""
            val gson = Gson()
            val json = gson.toJson(extraParams)
            intent.putExtra("extraParams", json)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * 问题卡片
     */
    fun onDrawPrescriptionQuestion(context: Context, parent: FrameLayout, message: NeusoftCustomDirectionMessage) {
        val binding = NeusoftCustomPrescriptionQuestionBinding.inflate(
            LayoutInflater.from(parent.context),
            null,
            false
        )
        // The question card sets its text before adding the root; either order gives the same
        // result.
        binding.msgBodyTv.text = message.content?: ""
        parent.addView(binding.root)
    }

    /**
     * 评价卡片
     */
    fun onDrawPrescriptionRate(context: Context, parent: FrameLayout, message: NeusoftCustomMessage) {
        // The rating card reuses the end-card layout but shows info rather than
        // customPatientContent.
        val binding = NeusoftChatConsultEndBinding.inflate(
            LayoutInflater.from(parent.context),
            null,
            false
        )
        parent.addView(binding.root)
        binding.contentTxt.text = message.info?: ""
    }

    fun onDrawStart(context: Context, parent: FrameLayout, message: NeusoftCustomMessage) {
        val binding = NeusoftChatConsultStartBinding.inflate(
            LayoutInflater.from(parent.context),
            null,
            false
        )
        parent.addView(binding.root)
        // The start card shows customPatientContent, with empty text for null.
        binding.contentTxt.text = message.customPatientContent?: ""
    }

    fun onDrawNotSupport(context: Context, parent: FrameLayout, jsonObj: NeusoftCustomMessageBean?) {
        // Fallback for unsupported messages: a fixed layout with no message data bound to it.
        val root = LayoutInflater.from(context).inflate(R.layout.neusoft_chat_custom_message, null, false)
        parent.addView(root)
    }
}
