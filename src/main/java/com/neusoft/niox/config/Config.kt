/*
 * Reads the hospital id and server base URL from resources in init and builds an H5 page URL
 * template from them. Each page getter then picks a path by whether hospitalId equals
 * HospitalId.SCSRM. init must run first: reading baseUrl or baseH5Url before it throws
 * UninitializedPropertyAccessException. Getters called before it see hospitalId 0 and take the
 * non-SCSRM branch.
 */
package com.neusoft.niox.config

import android.content.Context
import com.neusoft.niox.R

object Config {
    const val appType = "35"
    const val envDebug = false

    lateinit var baseUrl: String
        private set
    lateinit var baseH5Url: String
        private set

    /**
     * Stays 0 until init runs, and 0 equals none of the HospitalId constants.
     */
    var hospitalId: Int = 0
        private set

    fun init(context: Context) {
        hospitalId = context.resources.getInteger(R.integer.hospital_id)
        val releaseUrl = context.resources.getString(R.string.base_url)
        val testUrl = context.resources.getString(R.string.test_base_url)
        // envDebug is a false constant, so releaseUrl is always the one chosen.
        baseUrl = if (envDebug) testUrl else releaseUrl
        baseH5Url = if (hospitalId == HospitalId.SCSRM) "$baseUrl{path}" else "${baseUrl}webappm/mainModule/{path}?hospId={hospId}&appType=$appType&date=${System.currentTimeMillis()}&loginPhone={loginPhone}&userId={userId}&token={token}&patientId={patientId}"
    }

    // The prefix is accepted but not applied; the path is returned as is.
    private fun formatPath(path: String, prefix: String = "http://10.0.159.5:8081/webappbeta/mainModule"): String {
        return path
    }

    val announcementUrl: String // 医院公告
        get() {
            return if (hospitalId == HospitalId.SCSRM) {
                "/personalCenter/hospNotice"
            } else {
                formatPath("/home/hostNotice")
            }
        }

    val assistantUrl: String // 医疗助手
        get () {
            return if (hospitalId == HospitalId.SCSRM) {
                "appLogin/appIndex?controller=medicalAssistant&action=home"
            } else {
                formatPath("")
            }
        }

    /**
     * SCSRM gets an empty string here rather than a path.
     */
    val hospitalInfoUrl: String // 医院简介
        get() = if (hospitalId == HospitalId.SCSRM) "" else formatPath("/home/hospitalInfo")

    val managePatientUrl: String // 就诊人管理
        get() {
            return if (hospitalId == HospitalId.SCSRM) {
                "appLogin/appIndex?controller=personalCenter&action=family"
            } else {
                formatPath("/patientManager/patientList")
            }
        }

    val patientAddUrl: String // 添加就诊人
        get() {
            return if (hospitalId == HospitalId.SCSRM) {
                "personalCenter/addNewPatient"
            } else {
                formatPath("/patientManager/patientIncrease")
            }
        }

    val bindCardUrl: String // 绑卡
        get() {
            return if (hospitalId == HospitalId.SCSRM) {
                "appLogin/appIndex?controller=register&action=appRegisterInfo&isAddPatient=1"
            } else {
                // Outside SCSRM this yields the same path as patientAddUrl.
                formatPath("/patientManager/patientIncrease")
            }
        }

    val messageDetail: String // 消息详情
        get() {
            return if (hospitalId == HospitalId.SCSRM) {
                "/message/list"
            } else {
                formatPath("/home/messageDetail")
            }
        }

    val medicalApply: String // 申请单申请
        get() {
            // This getter does not check hospitalId, and because the prefix is ignored it returns
            // the bare path for every hospital.
            return formatPath("/followUpPrescribing/medicationApplication",
                "http://10.0.159.5:8095/webappbeta/subMainModule"
            )
        }

    val medicalApplyDetail: String // 申请单详情
        get() {
            return formatPath("/followUpPrescribing/appointmentDetail",
                "http://10.0.159.5:8095/webappbeta/subMainModule"
            )
        }
}
