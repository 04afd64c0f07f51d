/*
 * Runs the landscape camera screen for card OCR. setFragmentView inflates either the built-in
 * landscape layout or a custom one, and initViews binds its widgets. setCurrentSize gives the mask
 * view the camera preview size and then reads back the preview and detect rectangles.
 * changeCurrentFrame uses the preview rectangle to crop each camera frame before the frame is
 * used. Both back controls take the same close path, and the host activity's touch events reach
 * the camera holder only while a listener is bound.
 */
package com.tencent.ocr.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.could.aicamare.entity.CameraConfig;
import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.ocr.sdk.activity.OcrLandDetectActivity;
import com.tencent.ocr.sdk.base.R;
import com.tencent.ocr.sdk.clip.ClipHelper;
import com.tencent.ocr.sdk.common.CustomConfigUi;
import com.tencent.ocr.sdk.common.OcrSDKConfig;
import com.tencent.ocr.sdk.common.OcrSdkManager;
import com.tencent.ocr.sdk.common.OcrType;
import com.tencent.ocr.sdk.component.CameraMaskView;
import com.tencent.ocr.sdk.component.OcrDetectTipsView;
import com.tencent.ocr.sdk.utils.DebugLog;
import com.tencent.ocr.sdk.utils.FrameCropper;
import com.tencent.youtu.sdkkitframework.pub.framework.f;

public class OcrHorDetectFragment extends BaseFragment {

    /**
     * Optional, because a custom landscape layout may lack this id; every use checks it for null.
     */
    public ImageButton                           mActionLeftButton;
    public TextView                              mActionTv;

    /**
     * The camera size must reach the mask view before the rectangles are read back from it. If
     * cameraHolder is null, the method logs and returns, and no rectangles or logo flag are set.
     */
    @Override
    public void setCurrentSize() {
        if (cameraHolder == null) {
            if (DebugLog.Holder.instance.enabled) {
                AiLog.error("OcrHorDetectFragment", "setCurrentSize cameraHolder is null!");
            }
            return;
        }
        Camera.Size size = cameraHolder.getCameraSize();
        maskView.setCurrentCamera(size);

        Rect previewRect = maskView.getPreViewRect();
        Rect detectRect = maskView.getDetectRect();
        // If either rectangle is missing, an inner OCR error is reported and the method returns
        // early, so the logo setting below is also skipped.
        if (previewRect == null || detectRect == null) {
            showError("OcrSdk.InnerOcrError", "create rect error！");
            return;
        }
        if (DebugLog.Holder.instance.enabled) {
            AiLog.debug("OcrHorDetectFragment", "previewRect: " + previewRect);
        }
        // Keeps the preview's size but moves it to the origin. For example, a previewRect of
        // (40,100)-(1240,820) becomes (0,0)-(1200,720).
        Rect previewShowRect = new Rect(0, 0, previewRect.width(), previewRect.height());
        // The rebased rectangle, and the detect rectangle below, are stored only when a camera
        // view exists.
        if (cameraView != null) {
            f.a().a = previewShowRect;
        }
        if (DebugLog.Holder.instance.enabled) {
            AiLog.debug("OcrHorDetectFragment", "detectRect: " + detectRect);
        }

        if (cameraView != null) {
            f.a().b = detectRect;
        }
        // 获取是否需要去除logo
        CustomConfigUi customConfigUi = OcrSdkManager.Holder.instance.customUi;
        // Without a custom UI config, the mask view keeps its default logo behaviour.
        if (customConfigUi != null) {
            maskView.setIsShowIdcardLogo(customConfigUi.isShowIdcardLogo());
        }
    }

    /**
     * The title is set in two steps. First comes the default built from the card type and OCR
     * type, then any non-empty custom title bar text replaces it. If mActionTv was not found, both
     * steps are skipped.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 获取默认的标题
        OcrType ocrType = OcrSdkManager.Holder.instance.getOcrType();
        String title = ClipHelper.getDisplayTitle(OcrSdkManager.Holder.instance.getCardType(), ocrType);
        if (mActionTv != null && !TextUtils.isEmpty(title)) {
            mActionTv.setText(title);
        }
        CustomConfigUi customConfigUi = OcrSdkManager.Holder.instance.customUi;
        if (customConfigUi == null) {
            return;
        }
        // 修改标题
        String ocrFragementTitle = customConfigUi.getTitleBarText();
        if (mActionTv != null && !TextUtils.isEmpty(ocrFragementTitle)) {
            mActionTv.setText(ocrFragementTitle);
        }
    }

    /**
     * -2 is the value meaning no custom landscape layout; any other value is used as a layout
     * resource id. initViews must run after setView because it looks views up in the layout that
     * setView just set.
     */
    @Override
    public void setFragmentView() {
        int hLayoutResId = R.layout.txy_ocr_detect_hor_fragment;
        CustomConfigUi customUi = OcrSdkManager.Holder.instance.customUi;
        if (customUi != null && customUi.getLandscapeLayoutResId() != -2) {
            hLayoutResId = customUi.getLandscapeLayoutResId();
        }
        setView(hLayoutResId);
        initViews();
    }

    /**
     * A custom layout must supply these landscape ids. backButton is used without a null check, so
     * its id is required, while the action button and title are optional.
     */
    public final void initViews() {
        tipsView = (OcrDetectTipsView) findViewByXmlId(R.id.ocr_tips_tv_land);
        albumButton = (ImageButton) findViewByXmlId(R.id.album_image_button_land);
        cameraSurface = (TextureView) findViewByXmlId(R.id.camera_surface_land_view);

        maskView = (CameraMaskView) findViewByXmlId(R.id.ocr_hor_mask_view);

        lightButton = (ImageButton) findViewByXmlId(R.id.txy_ocr_light_off_land);
        backButton = (ImageView) findViewByXmlId(R.id.txy_land_back_action_btn);

        takePictureButton = (ImageButton) findViewByXmlId(R.id.take_picture_button_land);
        // The back button and the left action button both call closeDetect and then release the
        // ClipHelper state for the activity, in that order.
        backButton.setOnClickListener(this::onBackClick);
        mActionLeftButton = (ImageButton) findViewByXmlId(R.id.txy_action_left_ib);
        if (mActionLeftButton != null) {
            mActionLeftButton.setOnClickListener(v -> {
                closeDetect();
                ClipHelper.release(getActivity());
            });
        }
        mActionTv = (TextView) findViewByXmlId(R.id.txy_action_title_tv);

    }

    private void onBackClick(View v) {
        if (DebugLog.Holder.instance.enabled) {
            AiLog.error("OcrHorDetectFragment", "click back!");
        }
        closeDetect();
        ClipHelper.release(getActivity());
    }

    /**
     * Left empty, so orientation changes never touch the status bar from this fragment.
     */
    @Override
    public void updateStatusBar(int curOrientation) {

    }

    /**
     * Fixes the camera to the back lens, landscape mode and a steady 30 fps, with frame data
     * delivered off the main thread. The preview size is read from the TextureView at call time,
     * so the view must already be laid out or the size will be 0x0.
     */
    @Override
    public CameraConfig createCameraConfig() {
        CameraConfig config = new CameraConfig();
        config.setBackCamera(true); // 背面摄像头
        config.setMainThread(false); // 是子线程获取数据
        config.setLand(true);
        config.setMinFps(30);
        config.setMaxFps(30);
        config.setPreWidth(cameraSurface.getWidth());
        config.setPreHeight(cameraSurface.getHeight());
        config.setByteDataBuffer(true);
        config.setSupportZoom(true);
        OcrSDKConfig ocrSdkConfig = OcrSdkManager.Holder.instance.config;
        if (ocrSdkConfig != null) {
            // Zoom is applied only when an SDK config is present; otherwise the camera default
            // stays.
            config.setZoom(ocrSdkConfig.getZoomLevel());
        }
        if (DebugLog.Holder.instance.enabled) {
            AiLog.debug("OcrHorDetectFragment", "is land!");
        }
        return config;
    }

    /**
     * Does anything only when the host is OcrLandDetectActivity. Passing release=true clears the
     * activity's touch listener so it no longer points at this fragment.
     */
    @Override
    public void bindActivityEventListener(boolean release) {
        Activity activity = getActivity();
        if (activity instanceof OcrLandDetectActivity) {
            OcrLandDetectActivity landActivity = (OcrLandDetectActivity) activity;
            if (release) {
                landActivity.touchListener = null;
            } else {
                landActivity.touchListener = event -> {
                    // cameraHolder is checked on each event because it may be null when a touch
                    // arrives.
                    if (cameraHolder != null) {
                        cameraHolder.onTouchEvent(event);
                    }
                };
            }
        }
    }

    /**
     * Crops the frame to the mask's preview rectangle. For example, a 1920x1080 frame with rect
     * (100,50)-(1100,650) yields the 1000x600 area starting at (100,50). Returns null when the
     * mask has no rectangle yet.
     */
    @Override
    public byte[] changeCurrentFrame(byte[] srcData, Camera.Size srcSize) {
        Rect rect = maskView.getPreViewRect();
        if (rect == null) {
            return null;
        }
        byte[] retBytes = FrameCropper.cropFrame( srcData, srcSize.width, srcSize.height, rect.left, rect.top,
                rect.width(), rect.height());
        return retBytes;
    }

    /**
     * While detached, getActivity() is null, so the fragment's fallback context is returned
     * instead.
     */
    @Override
    public Context getCurrentActivityContext() {
        Activity activity = getActivity();
        if (activity != null) {
            return activity;
        } else {
            if (DebugLog.Holder.instance.enabled) {
                AiLog.error("OcrHorDetectFragment", "get activity use getCurrentContext");
            }
        }
        return getFallbackContext();
    }
}
