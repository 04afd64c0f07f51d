package com.neusoft.niox.model.resp

/**
 * @description: 验证查询诊疗卡凭证
 *
 */
data class RetResp(
    val dictDatas: List<DictData>? = emptyList(),
    val medCardGuide: String? = ""
)
