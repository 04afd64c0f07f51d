/*
 * Holds one visit record whose properties are all nullable with defaults, so it can be built from
 * any subset of values. It derives how many days away the visit is from medTime, and turns that
 * count into a Chinese display label.
 */
package com.neusoft.niox.model.resp

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

data class MedGuideInfo(
    val branchName: String? = "",
    val cloudStatus: Int? = 0,
    val cloudStatusName: String? = "",
    val consultStatus: Int? = 0,
    val consultStatusName: String? = "",
    val consultTabName: String? = "",
    val departmentName: String? = "",
    val doctorName: String? = "",
    val evaluationStatus: Int? = 0,
    val expertTeamFlag: Int? = 0,
    val expertTeamHeadImg: String? = "",
    val expertTeamName: String? = "",
    val getRegCount: Int? = 0,
    val hisRegNo: String? = "",
    val hospitalId: Int? = 0,
    val isNeedPay: Int? = 0,
    val medTime: String? = "",
    val medicalCount: Int? = 0,
    val nonMedicalCount: Int? = 0,
    val onlineType: Int? = 0,
    val orderId: Int? = 0,
    val patientId: Int? = 0,
    val patientName: String? = "",
    val payWayTypeId: Int? = 0,
    val queCount: Int? = 0,
    val rarePointFlag: Int? = 0,
    val regId: Int? = 0,
    val regLevelName: String? = "",
    val regType: Int? = 0,
    val reportCount: Int? = 0,
    val showCancelButton: Int? = 0,
    val timePointName: String? = "",
    val tipMsg: String? = "",
    val unpaidCount: Int? = 0
) {
    /**
     * This is recomputed against the system clock on every read. Because it is declared in the
     * body, it is left out of equals, hashCode and copy.
     */
    val deltaDay: Long
        get() {
            val formatter = DateTimeFormatter.ofPattern("yyyyMMdd")
            // medTime must be eight digits in yyyyMMdd form. The empty default makes parse throw
            // DateTimeParseException.
            val date = LocalDate.parse(medTime, formatter)
            val today = LocalDate.now()

            // The result is positive when the visit is still ahead. For example, a visit three
            // days after today gives 3.
            return ChronoUnit.DAYS.between(today, date)
        }

    /**
     * A zero count gives the same-day text. Any other count is prefixed to the suffix, so 3 gives
     * "3天后就诊".
     */
    val displayDeltaDay: String
        get() = if (deltaDay == 0L) {
            "今日就诊"
        } else {
            "${deltaDay}天后就诊"
        }
}
