/*
 * Keeps a shared set of Tencent smtt WebViews, each stored under a WebKey, and builds each one
 * with fixed settings, a title and file-chooser client, a navigation client and a JavaScript
 * bridge object named "callPhoneNative". Native results such as login state, recognized speech,
 * id-card fields and location go back to a page by loading a "javascript:NativeCallWeb(json)" URL
 * into the WebView stored under its key. init must run before createWebView or any file request,
 * because it stores the context and registers both activity-result launchers. A page's file
 * request parks its callback in fileUploadCallback, and the launcher result handlers answer it and
 * then clear it.
 */
package com.neusoft.niox.presentation.web

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebSettings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import com.neusoft.niox.R
import com.neusoft.niox.config.Config
import com.neusoft.niox.config.HospitalId
import com.neusoft.niox.model.IMCustom
import com.neusoft.niox.net.toJson
import com.neusoft.niox.presentation.MainActivity
import com.neusoft.niox.presentation.Route
import com.neusoft.niox.presentation.navigateSingleTop
import com.neusoft.niox.presentation.permissionCheck
import com.neusoft.niox.presentation.global.globalStateValue
import com.neusoft.niox.utils.LocationUtils
import com.neusoft.niox.utils.NavControllerHolder
import com.neusoft.niox.utils.OCRUtils
import com.neusoft.niox.utils.PayUtil
import com.neusoft.niox.utils.RecognizeVoiceUtil
import com.neusoft.niox.utils.ext.createTargetUrl
import com.neusoft.niox.utils.ext.scTargetUrl
import com.neusoft.niox.utils.logE
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow

object WebViewHelper {
    /**
     * createWebView puts every WebView it builds here under its key, and a second call with the
     * same key replaces the entry. onLogin, onLogout and nativeCallWeb find their target pages
     * here.
     */
    val webViewHolder = hashMapOf<WebKey, WebView>()
    val showMapListSheet = MutableStateFlow(false)
    var lat = ""
    var lng = ""
    var addressName = ""

    lateinit var takePictureLauncher: ActivityResultLauncher<Uri>
    /**
     * Set to the FileProvider URI of a new temp camera file just before takePictureLauncher is
     * launched. It is handed to the page when the capture reports success.
     */
    var photoUri: Uri? = null

    lateinit var fileUploadActivityResultLauncher: ActivityResultLauncher<Intent>
    lateinit var context: Context

    /**
     * Only one pending callback is kept, so a new file request overwrites an unanswered one. Both
     * launcher handlers send a value and then reset this field to null, so a callback is answered
     * at most once through it.
     */
    var fileUploadCallback: ValueCallback<Array<Uri>>? = null

    fun loadUrl(webView: WebView, url: String, clearHistory: Boolean = false) {
        val realUrl = (Uri.parse(url).scheme?.let {
            it == "http" || it == "https"
        } == true).run {
            if (this)
                Uri.decode(url)
            else {
                if (Config.hospitalId == HospitalId.SCSRM)
                    url.scTargetUrl()
                else
                    url.createTargetUrl()
            }
        }
        logE("WebViewHelper", "url:$url")
        logE("WebViewHelper", "realUrl:$realUrl")
        if (clearHistory)
            webView.clearHistory()
        webView.loadUrl(realUrl)
    }

    fun init(context: Context) {
        this.context = context
        initLauncher()
    }

    /**
     * Builds the user payload from global state and pushes it to each held page whose current URL
     * begins with Config.baseUrl. A page with a null url counts as "" and is skipped. The SCSRM
     * payload names the phone "phoneNo" and adds signingKey and appType, while the other build
     * uses "loginPhone".
     */
    fun onLogin() {
        val loginInfo = globalStateValue.loginInfo
        val param =
            if (HospitalId.SCSRM == Config.hospitalId) {
                mapOf(
                    "token" to loginInfo.token, "userId" to loginInfo.userId,
                    "signingKey" to loginInfo.signingKey, "phoneNo" to loginInfo.phoneNo,
                    "appType" to 35, "patientId" to globalStateValue.curPatient.patientId
                )
            } else {
                mapOf(
                    "patientId" to globalStateValue.curPatient.patientId,
                    "userId" to loginInfo.userId,
                    "token" to loginInfo.token,
                    "loginPhone" to loginInfo.phoneNo,
                )
            }
        // Every message to a page has the shape {name, param}. onLogout uses the same shape, and
        // so do the maps that callers pass to nativeCallWeb.
        val data = mapOf("name" to "sendUserInfos", "param" to param)
        // The token and phone go only to pages of the app's own server, not to an outside site a
        // link led to.
        webViewHolder.filter { it.value.url.orEmpty().startsWith(Config.baseUrl) }.forEach {
            // trimIndent strips the blank lines and indentation, so the string starts with
            // "javascript:" and the JSON object becomes the literal argument of NativeCallWeb.
            val content = """
                javascript:NativeCallWeb(${data.toJson()})
            """.trimIndent()
            it.value.loadUrl(content)
        }
    }

    /**
     * Sends -1 for every field to all held WebViews whatever their URL. It uses the non-SCSRM
     * field names for both builds.
     */
    fun onLogout() {
        val userInfo =
            mapOf("patientId" to -1, "userId" to -1, "token" to -1, "loginPhone" to -1)
        val data = mapOf("name" to "sendUserInfos", "param" to userInfo)
        webViewHolder.forEach {
            val content = """
                javascript:NativeCallWeb(${data.toJson()})
            """.trimIndent()
            it.value.loadUrl(content)
        }
    }

    /**
     * Results that arrive later, from voice, OCR and location, are delivered through
     * nativeCallWeb(key, …). They reach whatever WebView is stored under key when they arrive,
     * which is a newer one if the key has since been reused.
     */
    fun createWebView(
        key: WebKey,
        onCanGoBackChanged: (Boolean) -> Unit = { _ -> },
        onUrlChanged: (String) -> Unit = { _ -> },
        onAfterLoginUrlChanged: (String) -> Unit = { _ -> },
        back: (IMCustom) -> Unit = { _ -> },
        onTitleChanged: (String) -> Unit = { _ -> },
    ): WebView {
        WebView(context).also {
            it.settings.apply {
                databaseEnabled = true
                javaScriptEnabled = true
                loadWithOverviewMode = true
                useWideViewPort = true
                domStorageEnabled = true
                allowFileAccess = true
                allowContentAccess = true
                // With no-cache mode and the app cache disabled, each load goes to the network.
                cacheMode = WebSettings.LOAD_NO_CACHE
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                setAppCacheEnabled(false)
                setSupportZoom(true)
            }
            setChromeClient(it) { title -> onTitleChanged(title) }
            // Both listeners fire together from doUpdateVisitedHistory, with the back state and
            // the URL that was just recorded.
            setWebViewClient(it) { canGoBack, url ->
                onCanGoBackChanged.invoke(canGoBack)
                onUrlChanged(url)
            }
            it.addJavascriptInterface(CallPhoneNative(
                {
                    // The Login route is requested first, then the string the bridge supplied is
                    // passed to onAfterLoginUrlChanged.
                    NavControllerHolder.navController.navigateSingleTop(Route.Login)
                    onAfterLoginUrlChanged(it)
                }, back,
                { orderInfo, nextUrl ->
                    PayUtil.aliPay(context as ComponentActivity, orderInfo) {
                        it.loadUrl(nextUrl)
                    }
                },
                recognizeVoice = {
                    if (it == 1) {
                        RecognizeVoiceUtil.init(context as MainActivity) {
                            nativeCallWeb(key, mapOf("name" to "recognizeText", "param" to it))
                        }
                        RecognizeVoiceUtil.start()
                    } else
                        RecognizeVoiceUtil.stop()
                },
                ocr = { _ ->
                    OCRUtils.init(it.context as MainActivity)
                    OCRUtils.startIdCardOcr(it.context as MainActivity) {
                        // The bridge's own argument is ignored, and the five fields of the
                        // recognized id card are forwarded to the page as "ocrResult".
                        nativeCallWeb(
                            key, mapOf(
                                "name" to "ocrResult", "param" to mapOf(
                                    "name" to it.name, "nation" to it.nation, "idNum" to it.idNum,
                                    "sex" to it.sex, "address" to it.address
                                )
                            )
                        )
                    }
                },
                getLocation = {
                    LocationUtils.getLocation(it.context) { lat, lng ->
                        nativeCallWeb(
                            key,
                            mapOf("name" to "getLocationResult", "param" to mapOf("lat" to lat, "lng" to lng))
                        )
                    }
                },
                captureWebView = {
                    val file = captureWebView(it)
                    if (file != null) {
                        // The capture is shared as image/jpeg through the FileProvider authority
                        // packageName + ".FileProvider". The read grant lets the receiving app
                        // open the content URI. The chooser opens only if some activity resolves
                        // the plain send intent, and otherwise nothing happens.
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        val url =
                            FileProvider.getUriForFile(
                                it.context,
                                it.context.packageName + ".FileProvider",
                                file
                            )
                        shareIntent.putExtra(Intent.EXTRA_STREAM, url)
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        shareIntent.type = "image/jpeg"
                        val weixinsharePhoto = Intent.createChooser(
                            shareIntent,
                            it.context.getString(R.string.app_name)
                        )
                        if (shareIntent.resolveActivity(it.context.packageManager) != null) {
                            it.context.startActivity(weixinsharePhoto)
                        }
                    }
                }
            ), "callPhoneNative")
            webViewHolder[key] = it
            // Returning true consumes the long press, so the WebView's own long-press handling
            // does not start.
            it.setOnLongClickListener { true }
            // This returns from createWebView from inside the inline also block, so the block's
            // own result is never used.
            return it
        }
    }

    /**
     * Looks the WebView up by key at call time, and if none is stored the message is dropped
     * without notice.
     */
    private fun nativeCallWeb(key: WebKey, params: Map<String, Any>) {
        logE("WebViewHelper", "nativeCallWeb params:${params.toJson()}")
        webViewHolder[key]?.loadUrl(
            """
                javascript:NativeCallWeb(${params.toJson()})
            """.trimIndent()
        )
    }

    private fun setChromeClient(webView: WebView, onTitleChanged: (String) -> Unit = {}) {
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // A null title is reported as "".
                onTitleChanged(title ?: "")
            }

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: com.tencent.smtt.sdk.ValueCallback<Array<Uri>>,
                fileChooserParams: WebChromeClient.FileChooserParams,
            ): Boolean {
                var isImage = false
                val acceptTypes = fileChooserParams.acceptTypes
                val isCaptureEnabled = fileChooserParams.isCaptureEnabled
                for (acceptType in acceptTypes) {

                    if (acceptType.contains("image/*")) {
                        isImage = true
                        break
                    }
                }
                // The camera is used only when the page both accepts images and asks for capture.
                // The method returns true at once, and the answer reaches the page later from the
                // permission handler or from takePictureLauncher.
                if (isImage && isCaptureEnabled) {
                    val activity = webView.context as MainActivity
                    // A refused camera answers the page with no file, so its upload control is free again.
                    activity.permissionCheck(
                        permissions = arrayOf(Manifest.permission.CAMERA),
                        denied = { filePathCallback.onReceiveValue(null); false },
                    ) {
                        // The callback is stored only after the permission is granted, through a
                        // cast to the platform ValueCallback type that the launcher handlers call.
                        fileUploadCallback =
                            filePathCallback as ValueCallback<Array<Uri>>
                        // Each capture gets a new temp file in cacheDir, exposed through
                        // FileProvider so the camera app can write into it.
                        val photoFile = File.createTempFile("temp_camera_", ".jpg", activity.cacheDir)
                        photoUri =
                            FileProvider.getUriForFile(
                                activity,
                                activity.packageName + ".FileProvider",
                                photoFile,
                            )
                        takePictureLauncher.launch(photoUri!!)
                    }
                    return true
                }
                // In the generic path, createIntent builds a picker intent from the page's accept
                // types, and the fileUploadActivityResultLauncher handler delivers the answer.
                fileUploadCallback =
                    filePathCallback as ValueCallback<Array<Uri>>
                val intent =
                    fileChooserParams.createIntent()
                fileUploadActivityResultLauncher.launch(intent)
                return true
            }
        }
    }

    private fun setWebViewClient(webView: WebView, canGoBackF: (Boolean, String) -> Unit) {
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                logE("WebViewHelper", "onPageStarted:$url")
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                logE("WebViewHelper", "onPageFinished:$url")
                super.onPageFinished(view, url)
            }

            override fun doUpdateVisitedHistory(
                webView: WebView,
                url: String?,
                isReload: Boolean,
            ) {
                super.doUpdateVisitedHistory(webView, url, isReload)
                logE("WebViewHelper doUpdateVisitedHistory", url ?: "")
                // This runs on every history update, including reloads, so listeners can receive
                // the same URL more than once.
                canGoBackF(webView.canGoBack(), url ?: "")
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?,
            ) {
                super.onReceivedSslError(view, handler, error)
                // Each certificate error cancels the load through the handler.
                handler?.cancel()
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                val url = request?.url?.toString() ?: ""
                logE("WebViewHelper", url)
                // URLs starting with "http", which also covers "https", get default handling. A
                // "tel:" URL goes to an ACTION_VIEW activity and is consumed. Anything containing
                // "about:blank" is consumed without loading, and any other scheme returns false so
                // the WebView tries to load it itself.
                return when {
                    url.startsWith("http")
                            || url.startsWith("https")
                        -> super.shouldOverrideUrlLoading(view, request)
                    url.startsWith("tel:")
                    -> {
                        Intent(Intent.ACTION_VIEW).apply {
                            data = url.toUri()
                        }.also { intent ->
                            webView.context.startActivity(intent)
                        }
                        true
                    }
                    url.contains("about:blank") -> {
                        true
                    }
                    else -> false
                }
            }
        }
    }

    /**
     * Both launchers are registered on the context cast to MainActivity. androidx only accepts
     * registerForActivityResult before the activity reaches STARTED, so init has to be called that
     * early.
     */
    private fun initLauncher() {
        fileUploadActivityResultLauncher =
            (context as MainActivity).registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
            ) { result ->
                fileUploadCallback?.let { callback ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        // The platform parser turns the returned intent into a Uri array. A
                        // missing intent, or a result other than RESULT_OK, sends null so the
                        // page's upload control is released.
                        result.data?.let { intent ->
                            val uris =
                                android.webkit.WebChromeClient.FileChooserParams.parseResult(result.resultCode, intent)
                            callback.onReceiveValue(uris)
                        } ?: callback.onReceiveValue(null)
                    } else {
                        callback.onReceiveValue(null)
                    }
                    // Cleared after answering, so a later result with no pending request does
                    // nothing.
                    fileUploadCallback = null
                }
            }

        takePictureLauncher =
            (context as MainActivity).registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
                fileUploadCallback?.let { callback ->
                    if (success) {
                        // A successful capture returns the single photoUri that was set before the
                        // launch.
                        callback.onReceiveValue(arrayOf(photoUri!!))
                    } else {
                        callback.onReceiveValue(null)
                    }
                    fileUploadCallback = null
                }
            }
    }

    /**
     * The view is measured and laid out at its current width and height, so the bitmap is exactly
     * the view's size rather than the full page length. A zero width or height makes createBitmap
     * throw IllegalArgumentException, which the IOException catch below does not cover.
     */
    fun captureWebView(webView: WebView): File? {

        // 测量内容大小
        webView.measure(
            View.MeasureSpec.makeMeasureSpec(
                webView.width,
                View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(
                webView.height,
                View.MeasureSpec.EXACTLY
            )
        )
        webView.layout(0, 0, webView.measuredWidth, webView.measuredHeight)

        // 创建位图
        val bitmap = Bitmap.createBitmap(
            webView.width, webView.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        webView.draw(canvas)

        // 保存图片到缓存目录
        val fileName =
            webView.context.cacheDir.toString() + "/captures.jpeg"
        try {
            val file = File(fileName)
            if (!file.exists()) {
                file.createNewFile()
            }
            FileOutputStream(file).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream.flush()
            }
            return file
        } catch (e: IOException) {
            e.printStackTrace()
            // On an I/O failure the caller gets null, and the share step then does nothing.
            return null
        }
    }


}
