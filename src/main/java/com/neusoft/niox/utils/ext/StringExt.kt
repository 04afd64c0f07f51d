/*
 * String helpers for a client of web pages and patient records. One group builds page URLs, adding
 * login, hospital and patient values from the global state and Config. Another turns yyyyMMdd
 * birth dates into age text or whole years, maps gender codes, reformats dates and parses
 * timestamps. The date helpers all parse with SimpleDateFormat in the default locale, print any
 * exception's stack trace and return a fallback instead of throwing.
 */
package com.neusoft.niox.utils.ext

import android.net.Uri
import com.neusoft.niox.config.Config
import com.neusoft.niox.presentation.global.globalStateValue
import com.neusoft.niox.presentation.param
import com.neusoft.niox.utils.logE
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.Period
import java.util.Calendar
import java.util.Locale

/**
 * 如果输入内容长度小于等于maxLength，则去掉其中的非数字字符后通过pass将其抛出去
 */
fun String.validateOnlyNumber(maxLength: Int = 11, pass: (String) -> Unit) {
    // The length test counts the raw input, non-digits included, so "138-0000" (length 8) passes
    // "1380000", while over-long input never reaches pass.
    if (length <= maxLength)
        pass(replace("[^0-9]".toRegex(), ""))
}

fun String.scTargetUrl(extra: Map<String, Any> = mapOf()): String {
//    url里参数
    val params = if (this.contains("?")) "&" else "?"

//    文档里的统一参数
    val commonParams = with(globalStateValue) {
        // params is the joinToString prefix, so the first pair starts with "?", or with "&" when
        // the URL already has a query.
        listOf(
            "token=${loginInfo.token}",
            "hospId=${Config.hospitalId}",
            "userId=${loginInfo.userId}",
            "patientId=${curPatient.patientId}",
            "signingKey=${loginInfo.signingKey}",
            "phoneNo=${loginInfo.phoneNo}",
            "appType=${Config.appType}",
        ).joinToString("&", params)
    }

//    添加额外url
    val exCommonParams = if (extra.isNotEmpty()) {
        // Extra pairs get a leading "&" so they follow the common pairs, and values go in via
        // toString as they are; {a=1} adds "&a=1".
        commonParams + extra.map { (k, v) -> "$k=$v" }.joinToString(
            "&",
            "&"
        )
    } else commonParams

    // Only http and https URLs keep their own host; anything else is a path under Config.baseUrl,
    // so "/page?x=1" becomes baseUrl + "page?x=1&token=…".
    return if (Uri.parse(this).let { it.scheme == "http" || it.scheme == "https" }) {
//        非短链接
        "$this$exCommonParams"
    } else {
//        内部链接
        var url = this
        // Only one leading slash is dropped.
        if (url.startsWith("/")) url = url.substring(1)
        "${Config.baseUrl}$url$exCommonParams"
    }
}

fun String.createTargetUrl(extra: Map<String, Any> = mapOf()): String {
    // Absolute URLs come back unchanged, and extra is ignored for them.
    return if (Uri.parse(this).let { it.scheme == "http" || it.scheme == "https" }) {
//        非内部链接
        this
    } else {
//        内部链接
        var url = this
        if (url.startsWith("/")) url = url.substring(1)
        // Where the address has its own query, the path's query joins it with "&".
        val query = if (Config.baseH5Url.contains("?")) url.substringAfter("?", "") else ""
        // With a template query, "a/b?x=1" fills {path} with "a/b" and "x=1" is added back at the
        // end; without one, the whole string fills {path}.
        if (Config.baseH5Url.contains("?")) url = url.substringBefore("?")

        val loginInfo = globalStateValue.loginInfo
        // Null or empty login and patient values are sent as "-1".
        var link = Config.baseH5Url
            .param("{path}", url)
            .param("{hospId}", "${Config.hospitalId}")
            .param("{loginPhone}", (loginInfo.phoneNo ?: "").ifEmpty { "-1" })
            .param("{userId}", (loginInfo.userId ?: "").ifEmpty { "-1" })
            .param("{token}", (loginInfo.token ?: "").ifEmpty { "-1" })
            .param("{patientId}", (globalStateValue.curPatient.patientId ?: "").ifEmpty { "-1" })
        if (query.isNotEmpty()) link = "$link&$query"

        if (extra.isNotEmpty()) {
            link =
                "$link&${extra.map { it.key to it.value }.joinToString("&") { (k, v) -> "$k=$v" }}"
        }
        logE("createTargetUrl", url)
        link
    }
}

/**
 * 计算年龄
 *
 * @receiver 出生日期，格式为 "yyyyMMdd"
 * @return 年龄，格式为 "X岁" 或 "X岁Y月" 或 "Y月" 或 "Y月Z天" 或 "Z天"
 */
fun String.calculateAge(): String {

    // Blank input gives "" rather than an age.
    if (isBlank()) return ""
    try {
        // 解析出生日期字符串
        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        val birthDate = dateFormat.parse(this) ?: return this

        // The Date goes through Calendar in the default time zone to get the calendar day for
        // LocalDate.
        val calendar = Calendar.getInstance().apply { time = birthDate }
        val birthLocalDate = LocalDate.of(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        val currentDate = LocalDate.now()
        // Period counts whole years, then months, then days; a birth date 2 months 5 days ago
        // gives "2月5天".
        val period = Period.between(birthLocalDate, currentDate)

        // 计算年龄
        val years = period.years
        val months = period.months
        val days = period.days

        return when {
            years == 0 && months == 0 -> "${days}天"
            years == 0 && months > 0 ->{
                if (days == 0){
                    "${months}月"
                }else{
                    "${months}月${days}天"
                }
            }
            (years in 1..14) -> {
                // Months show only for ages 1 to 14, so 3 years 4 months is "3岁4月" but 20 years 4
                // months is "20岁".
                if (months == 0){
                    "${years}岁"
                }else{
                    "${years}岁${months}月"
                }
            }
            else -> "${years}岁"
        }
    } catch (e: Exception) {
        // On any failure the input string itself is returned.
        e.printStackTrace()
    }

    return this
}

/**
 * 计算年龄
 *
 * @receiver 出生日期，格式为 "yyyyMMdd"
 * @return 周岁数，无法解析时为 0
 */
fun String.calculateAgeInt(): Int {

    if (isBlank()) return 0
    try {
        // 解析出生日期字符串
        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        // Blank, unparsable or failing input all yield 0.
        val birthDate = dateFormat.parse(this) ?: return 0

        val calendar = Calendar.getInstance().apply { time = birthDate }
        val birthLocalDate = LocalDate.of(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        val currentDate = LocalDate.now()
        return Period.between(birthLocalDate, currentDate).years
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return 0
}

/**
 * 获取性别描述
 *
 * @return 性别描述，格式为 "男" 或 "女"，无法识别时为 default
 */
fun String.formatGender(default: String = "其他"): String {
    // Matching is exact and case-sensitive, so "m" or "male" get default.
    return when (this) {
        "1","M","男","男性" -> "男"
        "0","F","女","女性" -> "女"
        else -> default
    }
}

/**
 * 格式化日期字符串
 *
 * @param inPattern 输入日期格式
 * @param outPattern 输出日期格式
 * @param this 日期字符串
 * @return 格式化后的日期字符串
 */
fun String.formatDate(inPattern: String = "yyyyMMdd", outPattern: String = "yyyy-MM-dd"): String {
    if (isBlank()) return ""
    try {
        val inDateFormat = SimpleDateFormat(inPattern, Locale.getDefault())
        // Unparsable text makes parse throw, so the catch returns the input unchanged rather than
        // "".
        val date = inDateFormat.parse(this) ?: return ""

        val outDateFormat = SimpleDateFormat(outPattern, Locale.getDefault())
        return outDateFormat.format(date)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return this
}

/**
 * 获取时间戳
 * @param this 日期字符串
 * @param pattern 输入日期格式
 *
 */
fun String.getTimestamp(pattern: String = "yyyyMMddHHmmss"): Long {
    // There is no blank check; empty input throws in parse and gives 0.
    try {
        val dateFormat = SimpleDateFormat(pattern, Locale.getDefault())
        val date = dateFormat.parse(this) ?: return 0
        // Milliseconds since the epoch, read in the default time zone.
        return date.time
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return 0
}
