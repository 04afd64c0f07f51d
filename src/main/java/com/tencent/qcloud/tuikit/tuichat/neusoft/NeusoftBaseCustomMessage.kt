/*
 * Defines the common fields of a custom chat message payload. Two type codes choose how the
 * message is shown. The other fields carry the patient profile, consultation questions and
 * description, disease names and images, and the ids of related records. Every field has a
 * default, so an instance can be built with no arguments, as NeusoftCustomDirectionHolder does
 * when the parsed payload is missing. The class is Serializable.
 */
package com.tencent.qcloud.tuikit.tuichat.neusoft

import java.io.Serializable
import java.util.ArrayList

/**
 * NeusoftCustomDirectionHolder compares customType with the NeusoftConstants codes. The two type
 * codes default to 0, consultId and content default to empty strings, and every other field
 * defaults to null.
 */
open class NeusoftBaseCustomMessage(
    var customType: Int = 0,

    /**消息类型*/
    var msgType: Int = 0,

    /**时长*/
    var duration: String? = null,

    /**自定义表单内容*/
    var customDocContent: String? = null,

    /**头像*/
    var imgUrl: String? = null,

    /** 固定值，医生端默认传患者姓名*/
    var patientName: String? = null,

    /**固定值，医生端默认传患者性别*/
    var patientSex: String? = null,

    /**固定值，医生端默认传患者年龄*/
    var patientAge: String? = null,

    /**固定值，医生端默认传患者电话*/
    var patientPhone: String? = null,

    /**固定值，医生端默认传患者身高*/
    var patientHeight: String? = null,

    /**固定值，医生端默认传患者体重*/
    var patientWeight: String? = null,

    /**固定值，医生端默认传患者婚姻状况*/
    var patientMaritalStatus: String? = null,

    /**固定值，医生端默认传患者既往病史*/
    var patientMedicalHistory: String? = null,

    /**固定值，医生端默认传患者过敏史*/
    var patientAllergyHistory: String? = null,

    /**固定值，医生端默认传患者问题 问题字符串*/
    var question1: String? = null,
    var question2: String? = null,
    var question3: String? = null,

    /**固定值，医生端默认患者问题描述*/
    var patientDes: String? = null,

    /**固定值，医生端默认传患者历史住院或科别*/
    var patientHistoryHospOrDept: String? = null,

    /**固定值，医生端默认传患者病症名称列表*/
    var patientDisease: ArrayList<String>? = null,

    /**固定值，医生端默认传患者病症图片列表*/
    var patientDiseaseImg: ArrayList<String>? = null,

    /**fire可升级更改内容*/
    var info: String? = null,

    /**fire可升级更改内容*/
    var onlineType: String? = null,

    /**fire可升级更改内容*/
    var title: String? = null,

    var measuringTableBizId: String? = null,

    /**处理药单据bizId*/
    var medicationRequest: String? = null,

    /**自定义问诊内容*/
    var customPatientContent: String? = null,

    /**问诊Id*/
    var consultId: String? = "",

    /**消息内容*/
    var content: String? = ""
):Serializable
