/*
 * Turns app-level requests into calls on ApiService and folds every outcome into a RequestResult.
 * Each method that takes arguments packs them into a string-keyed map, converts the map with
 * createBody into an okhttp RequestBody, awaits the matching service method and hands the response
 * to handleResponse. Any Exception thrown along that path is printed and passed to
 * ExceptionHandler.handleError, so callers receive a RequestResult rather than an exception. The
 * register, login and forgetPassword methods first run the password through
 * RSAUtil.encryptByPubKey with a key literal. The only state is the injected service, so the
 * methods can be called in any order.
 */
package com.neusoft.niox.net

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
import com.neusoft.niox.presentation.account.login.LoginType
import com.neusoft.niox.utils.RSAUtil
import okhttp3.RequestBody

/**
 * The constructor-supplied service is the only field. Every method delegates its network call to
 * it and keeps nothing between calls.
 */
class Api(private val service: ApiService) {

    /**
     * Parameters the caller leaves out are sent with their defaults, so regType and onlineType go
     * to the server as "1" unless overridden.
     */
    suspend fun getMedGuideInfos(
        patientId: String = "",
        regType: String = "1",
        onlineType:String = "1"
    ): RequestResult<GetMedGuideInfoResp> {
        return try {
            // The map keys are the wire field names, so renaming one changes the request the
            // server receives, not just local code.
            val params = mapOf(
                "patientId" to patientId,
                "regType" to regType,
                "onlineType" to onlineType
                )
            // The params map is never sent as it is. createBody converts it into the RequestBody
            // type that the service method takes.
            val map: RequestBody = params.createBody()
            val response = service.getMedGuideInfos(map)
            // handleResponse turns the service response into the RequestResult returned here. If
            // an earlier step throws, this line is skipped and control goes to the catch block.
            response.handleResponse()
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionHandler.handleError(e)
        }
    }
    suspend fun getNoticeMessages(
        useType: Int,
        messageId: String,
        bizId:String=""
    ): RequestResult<NoticeMessageResp> {
        return try {
            // useType is an Int while messageId and bizId are Strings, so this map's values have
            // mixed types and createBody receives them that way.
            val params = mapOf(
                "useType" to useType,
                "messageId" to messageId,
                "bizId" to bizId
            )
            val map: RequestBody = params.createBody()
            val response = service.getNoticeMessages(map)
            response.handleResponse()
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionHandler.handleError(e)
        }
    }

    suspend fun getPatientMsgTypeList(
    ):RequestResult<GetMessageGroupResp>{
        // No request body is built because the service call takes no arguments.
        return try {

            val response = service.getPatientMsgTypeList()
            response.handleResponse()
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionHandler.handleError(e)
        }
    }

    suspend fun deleteMsgGroup(
        categoryId:String
    ):RequestResult<GetMessageGroupResp>{
        return try {
            // The categoryId argument is sent under the key "category", not "categoryId".
            val params = mapOf(
                "category" to categoryId
            )
            val map: RequestBody = params.createBody()
            val response = service.deleteMsgGroup(map)
            response.handleResponse()
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionHandler.handleError(e)
        }
    }

    suspend fun getSmsCode(
        phone: String,
        reqMode: Int,
        sendType: Int
    ): RequestResult<GetSmsResp> {
        return try {
            // The phone string goes under "phoneNo", while reqMode and sendType are sent as Ints.
            val params = mapOf(
                "phoneNo" to phone,
                "reqMode" to reqMode,
                "sendType" to sendType
            )
            val map = params.createBody()
            val response = service.getSmsCode(map)

            response.handleResponse()
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionHandler.handleError(e)
        }
    }

    /**
     * Returns RequestResult<*>, so callers can check the outcome but get no typed payload.
     */
    suspend fun register(phone: String, code: String, password: String): RequestResult<*> {
        return try {
            // The encrypted value, not the plain password, is placed in the body. The same key
            // literal appears again in login and forgetPassword, so changing the key means editing
            // all three.
            val entryPassword = RSAUtil.encryptByPubKey(
                password,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDSUmOXyQmYYSnZacp0btvAZCOvCNPtzixAp7eJmzmAG4mgy/VgrY/s1BDLh9qTNHIRWXepUtwMrf1kYul/A45qE/2oxIbeeq4238YDWQ7ModOVXR9ytEHsT0jpCFvoYfYXYZnnoWRrLIBylQeXzqxbLDxxBxGCs4AjoRKh5S7nNQIDAQAB"
            )
            val params = mapOf(
                "phoneNo" to phone,
                "authCode" to code,
                "password" to entryPassword
            )
            val map = params.createBody()
            val response = service.register(map)
            response.handleResponse()
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionHandler.handleError(e)
        }
    }

    suspend fun login(phone: String, password: String, code:String, loginType: LoginType): RequestResult<LoginResp> {
        return try {
            val entryPassword = RSAUtil.encryptByPubKey(
                password,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDSUmOXyQmYYSnZacp0btvAZCOvCNPtzixAp7eJmzmAG4mgy/VgrY/s1BDLh9qTNHIRWXepUtwMrf1kYul/A45qE/2oxIbeeq4238YDWQ7ModOVXR9ytEHsT0jpCFvoYfYXYZnnoWRrLIBylQeXzqxbLDxxBxGCs4AjoRKh5S7nNQIDAQAB"
            )
            // authCode and the encrypted password are both sent whatever the loginType. signInMode
            // carries loginType.type next to them.
            val params = mapOf(
                "phoneNo" to phone,
                "signInMode" to loginType.type,
                "authCode" to code,
                "password" to entryPassword
            )
            val map = params.createBody()
            val response = service.login(map)
            response.handleResponse()
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionHandler.handleError(e)
        }
    }

    suspend fun forgetPassword(phone: String, code: String, password: String): RequestResult<*> {
        return try {
            val entryPassword = RSAUtil.encryptByPubKey(
                password,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDSUmOXyQmYYSnZacp0btvAZCOvCNPtzixAp7eJmzmAG4mgy/VgrY/s1BDLh9qTNHIRWXepUtwMrf1kYul/A45qE/2oxIbeeq4238YDWQ7ModOVXR9ytEHsT0jpCFvoYfYXYZnnoWRrLIBylQeXzqxbLDxxBxGCs4AjoRKh5S7nNQIDAQAB"
            )
            // The field names differ from register: the code goes under "captcha" and the
            // encrypted password under "newPassword".
            val params = mapOf(
                "phoneNo" to phone,
                "captcha" to code,
                "newPassword" to entryPassword
            )
            val map = params.createBody()
            val response = service.forgetPassword(map)
            response.handleResponse()
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionHandler.handleError(e)
        }
    }

    /**
     * A read with no parameters. Like getPatients, getPatientMsgTypeList and getHospitalInfo, it
     * sends no body.
     */
    suspend fun getHomeData(): RequestResult<GetHomeResp> {
        return try {
            val response = service.getHomeData()
            response.handleResponse()
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionHandler.handleError(e)
        }
    }

    suspend fun getPatients(): RequestResult<GetPatientsResp> {
        return try {
            val response = service.getPatients()
            response.handleResponse()
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionHandler.handleError(e)
        }
    }

    suspend fun updateDefaultPatient(patientId: String): RequestResult<GetPatientsResp> {
        return try {
            // The response is parsed as GetPatientsResp, the same type that getPatients returns.
            val params = mapOf(
                "patientId" to patientId
            )
            val map = params.createBody()
            val response = service.updateDefaultPatient(map)

            response.handleResponse()
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionHandler.handleError(e)
        }
    }

    /**
     * pageFlag defaults to 1 and is sent as an Int rather than a String.
     */
    suspend fun getFeatures(pageFlag: Int = 1): RequestResult<GetFeaturesResp> {
        return try {
            val params = mapOf("pageFlag" to pageFlag)
            val map = params.createBody()
            val response = service.getFeatures(map)
            response.handleResponse()
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionHandler.handleError(e)
        }
    }

    /**
     * dictType defaults to "MARK_TYPE". Other dictionary types are requested by passing a
     * different string.
     */
    suspend fun getDictData(dictType: String = "MARK_TYPE"): RequestResult<GetDictResp> {
        return try {
            val params = mapOf("dictType" to dictType)
            val map = params.createBody()
            val response = service.getDictData(map)
            response.handleResponse()
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionHandler.handleError(e)
        }
    }

    /**
     * The result is typed as GetDictResp, the same type that getDictData returns.
     */
    suspend fun bindMedCard(
        patientId: String,
        markType: String,
        markNo: String
    ): RequestResult<GetDictResp> {
        return try {
            val params = mapOf(
                "patientId" to patientId,
                "markType" to markType,
                "markNo" to markNo
            )
            val map = params.createBody()
            val response = service.bindMedCard(map)
            response.handleResponse()
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionHandler.handleError(e)
        }
    }

    /**
     * Sends only the patientId. Unlike bindMedCard, it supplies no markType or markNo.
     */
    suspend fun autoBindMedCard(patientId: String): RequestResult<GetDictResp> {
        return try {
            val params = mapOf(
                "patientId" to patientId
            )
            val map = params.createBody()
            val response = service.autoBindMedCard(map)
            response.handleResponse()
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionHandler.handleError(e)
        }
    }

    suspend fun getHospitalInfo(): RequestResult<HospitalInfoResp> {
        return try {
            val response = service.getHospitalInfo()
            response.handleResponse()
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionHandler.handleError(e)
        }
    }

    suspend fun getConsultDetail(consultId: String): RequestResult<GetConsultDetailResp> {
        return try {
            val params = mapOf("consultId" to consultId)
            val map = params.createBody()

            val response = service.getConsultDetail(map)
            response.handleResponse()
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionHandler.handleError(e)
        }
    }

    /**
     * groupId is sent under the key "txGroupId" alongside consultId, and the result is the untyped
     * RequestResult<*>.
     */
    suspend fun updateDoctorOnlineConsultNoticeFlag(consultId: String, groupId: String): RequestResult<*> {
        return try {
            val params = mapOf("consultId" to consultId, "txGroupId" to groupId)
            val map = params.createBody()
            val response = service.updateDoctorOnlineConsultNoticeFlag(map)
            response.handleResponse()
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionHandler.handleError(e)
        }
    }

    /**
     * Here the group id goes under the key "groupId", unlike the "txGroupId" key used by
     * updateDoctorOnlineConsultNoticeFlag.
     */
    suspend fun getRoomChat(groupId: String): RequestResult<GetRoomChatResp> {
        return try {
            val params =mapOf("groupId" to groupId)
            val map = params.createBody()
            val response = service.getRoomChat(map)
            response.handleResponse()
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionHandler.handleError(e)
        }
    }

    /**
     * inOrOut is passed through unchanged as a String. The response is parsed as GetRoomChatResp,
     * the same type that getRoomChat uses.
     */
    suspend fun inAndOutCloudReg(regId: String, patientId: String, inOrOut: String): RequestResult<GetRoomChatResp> {
        return try {
            val params = mapOf(
                "regId" to regId,
                "patientId" to patientId,
                "inOrOut" to inOrOut
            )
            val map = params.createBody()
            val response = service.inAndOutCloudReg(map)
            response.handleResponse()
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionHandler.handleError(e)
        }
    }
}
