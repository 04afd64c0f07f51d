package com.neusoft.niox.model.resp

/**
 * Every property is nullable and has a default, so callers must handle both null and the default.
 * A default of 0 is also a real code in several fields: it means not settled in billStatus, not
 * evaluated in evalstatus, chat closed in openChat, male in patientGender and unlimited in
 * qaLimitFlag, so a missing value looks like that state. consultStatus has three codes for each
 * state (2, 10 or 13 in progress; 3, 20 or 23 done), so test all of them. The 0 default on the
 * unit fields matches none of 1, 2 or 3.
 */
data class GetConsultDetailResp(

    //加入时间
    val acceptDate: String? = "",
    //过敏史
    val allergyHistory: String? = "",
    //结算状态 1是 0否
    val billStatus: Int? = 0,
    //聊天次数
    val chatCount: Int? = 0,
    //关闭时间
    val closeTime: String? = "",
    //主诉
    val complaint: String? = "",
    //诊疗ID
    val consultId: Int? = 0,
    //咨询图片
    val consultImgs: List<String>? = emptyList(),
    //签约时需求描述
    val consultRemark: String? = "",
    //就诊状态 - 就诊中： 2 或 10或 13 已完成：3 或 20或 23
    val consultStatus: Int? = 0,
    //就诊状态（新）- 1：待接诊 2：就诊中 3：服务已结束
    val consultStatusNew: Int? = 0,
    //联系电话
    val contactNo: String? = "",
    //科室名称
    val deptName: String? = "",
    //随访人性别
    val doctorGender: Int? = 0,
    //随访人头像
    val doctorHeadUrl: String? = "",
    //随访人id。电话随访时候使用此医生id
    val doctorId: Int? = 0,
    //随访人姓名
    val doctorName: String? = "",
    //评价状态 1已评价 0未评价
    val evalstatus: Int? = 0,
    //评价id
    val evaluationId: Int? = 0,
    //家族病史
    val familyMedicalHistory: String? = "",
    //服务结束时间
    val finishDate: String? = "",
    //结束服务类型  1：随访人/药师结束服务 2：系统自动结束服务 3：患者结束服务
    val finishType: Int? = 0,
    //是否初次进入 false:否  true:是
    val firstComeInFlag: Boolean? = false,
    //身高
    val height: Double? = 0.0,
    //诊疗咨询内容
    val helpQa: String? = "",
    //HIS挂号序号
    val hisRegNo: String? = "",
    //既往医院科室
    val historyHospOrDept: String? = "",
    //医院id
    val hospitalId: Int? = 0,
    //已婚
    val married: Int? = 0,
    //诊疗服务结束时，最长延迟天数
    val maxCloseTime: Int? = 0,
    //诊疗服务结束时，最长延迟单位  1天 2小时 3分钟
    val maxCloseTimeUnit: Int? = 0,
    //诊疗服务结束时间，最长延迟
    val maxConsultTime: Int? = 0,
    //诊疗服务结束时间，最长延迟单位  1天 2小时 3分钟
    val maxConsultTimeUnit: Int? = 0,
    //最多问答个数
    val maxHelpQa: Int? = 0,
    //是否开启诊疗  1开启 0关闭
    val openChat: Int? = 0,
    //订单ID
    val orderId: Int? = 0,
    //订单号
    val orderNo: String? = "",
    //失效时间
    val outTime: String? = "",
    //下单时间
    val overTime: String? = "",
    //就诊人年龄
    val patientAge: String? = "",
    //就诊人 - 联系电话
    val patientContactNo: String? = "",
    //就诊人 - 性别 - 0：男 1：女
    val patientGender: Int? = 0,
    //患者标签
    val patientLabels: List<String>? = emptyList(),
    //就诊人 - 姓名
    val patientName: String? = "",
    //是否限制诊疗 1：限制 0：不限制
    val qaLimitFlag: Int? = 0,
    //1： 超过三次退款申请失败， 不显示退款按钮。
    val refundApplyButtonShow: Int? = 0,
    //退款申请原因
    val refundApplyReason: String? = "",
    //退款申请时间
    val refundApplyTime: String? = "",
    //退款原因
    val refundReason: String? = "",
    //退款驳回原因
    val refundRejectReason: String? = "",
    //退款驳回时间
    val refundRejectTime: String? = "",
    //退款时间
    val refundTime: String? = "",
    //团队ID
    val teamId: Int? = 0,
    //团队健康号 - 头像
    val teamImg: String? = "",
    //团队健康号 - 名称
    val teamName: String? = "",
    //支付总金额
    val totalFee: String? = "",
    //第三方支付交易号
    val tradeNo: String? = "",
    //支付完成时间
    val tradeTime: String? = "",
    //聊天室（腾讯IM）ID
    val txGroupId: String? = "",
    //体重
    val weight: Double? = 0.0
)
