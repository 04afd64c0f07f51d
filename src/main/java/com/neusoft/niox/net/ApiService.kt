/*
 * Declares the patient app's backend calls as a Retrofit interface, each a suspending POST to a
 * path relative to the base URL. Callers build the JSON body with createBody from Extensions.kt
 * and receive a BaseResponse, which handleResponse turns into a RequestResult. Since every method
 * suspends, Retrofit runs the call and parses the reply without blocking the caller. Methods
 * without a body parameter still post, with an empty body. Reply types are shared across some
 * endpoints, so the type does not always say what an endpoint returns.
 */
package com.neusoft.niox.net

import com.neusoft.niox.base.BaseResponse
import com.neusoft.niox.model.LoginResp
import com.neusoft.niox.model.resp.GetConsultDetailResp
import com.neusoft.niox.model.resp.GetDictResp
import com.neusoft.niox.model.resp.GetFeaturesResp
import com.neusoft.niox.model.resp.GetHomeResp
import com.neusoft.niox.model.resp.GetMedGuideInfoResp
import com.neusoft.niox.model.resp.GetMessageGroupResp
import com.neusoft.niox.model.resp.GetPatientsResp
import com.neusoft.niox.model.resp.GetRoomChatResp
import com.neusoft.niox.model.resp.GetSmsResp
import com.neusoft.niox.model.resp.HospitalInfoResp
import com.neusoft.niox.model.resp.NoticeMessageResp
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {

    @POST("patient/v1/appLogin/reqAuthCode")
    suspend fun getSmsCode(@Body body: RequestBody): BaseResponse<GetSmsResp>//获取短信验证码

    @POST("patient/v1/appLogin/login")
    suspend fun login(@Body body: RequestBody): BaseResponse<LoginResp>//登录

    @POST("patient/v1/appLogin/signUp")
    suspend fun register(@Body body: RequestBody): BaseResponse<Any>//注册

    @POST("patient/v1/appLogin/forgetPassword")
    suspend fun forgetPassword(@Body body: RequestBody): BaseResponse<Any>//忘记密码

    @POST("patient/v1/common/getDictData")
    suspend fun getDictData(@Body body: RequestBody): BaseResponse<GetDictResp>//获取自定义字典项

    @POST("patient/v1/myself/queryPatientsToken")
    suspend fun getPatients(): BaseResponse<GetPatientsResp>//获取当前患者信息

    @POST("patient/v1/other/getNoticeMessages")
    suspend fun getNoticeMessages(@Body body: RequestBody): BaseResponse<NoticeMessageResp>//获取急诊排队信息

    @POST("patient/v1/home/home")
    suspend fun getHomeData(): BaseResponse<GetHomeResp>//获取首页信息

    @POST("patient/v1/myself/getPatientMsgTypeList")
    suspend fun getPatientMsgTypeList(): BaseResponse<GetMessageGroupResp>//获取消息分组

    @POST("patient/v1/online/getConsult")
    suspend fun getConsultDetail(@Body body: RequestBody): BaseResponse<GetConsultDetailResp>//获取问诊详情

    @POST("patient/v1/myself/delMsg")
    suspend fun deleteMsgGroup(@Body body: RequestBody): BaseResponse<GetMessageGroupResp>//清除消息

    @POST("patient/v1/online/updateDoctorOnlineConsultNoticeFlag")
    suspend fun updateDoctorOnlineConsultNoticeFlag(@Body body: RequestBody): BaseResponse<Any>//根据消息分组更新通知标示

    @POST("patient/v1/myself/updateDefaultPatient")
    suspend fun updateDefaultPatient(@Body body: RequestBody): BaseResponse<GetPatientsResp>//更新用户绑定就诊人

    @POST("patient/v1/hospital/getFeatures")
    suspend fun getFeatures(@Body body: RequestBody): BaseResponse<GetFeaturesResp>//获取出入院签到

    @POST("patient/v1/hospital/getHosp")
    suspend fun getHospitalInfo(): BaseResponse<HospitalInfoResp>//获取医院基本信息

    @POST("patient/v1/myself/bindMedCard")
    suspend fun bindMedCard(@Body body: RequestBody): BaseResponse<GetDictResp>//绑定就诊卡

    @POST("patient/v1/myself/regCardNo")
    suspend fun autoBindMedCard(@Body body: RequestBody): BaseResponse<GetDictResp>//自动绑定就诊卡

    @POST("patient/v1/other/getMedGuideInfos")
    suspend fun getMedGuideInfos(@Body body: RequestBody): BaseResponse<GetMedGuideInfoResp>//获取就医导诊

    @POST("patient/v1/online/getRoomChat")
    suspend fun getRoomChat(@Body body: RequestBody): BaseResponse<GetRoomChatResp>//问诊详情信息

    @POST("patient/v1/cloud/inAndOutCloudReg")
    suspend fun inAndOutCloudReg(@Body body: RequestBody): BaseResponse<GetRoomChatResp>//确认签到
}
