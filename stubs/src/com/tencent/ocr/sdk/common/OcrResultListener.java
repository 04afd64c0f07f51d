// Stand-in for the Tencent OCR SDK (not served by any registry here): the outcome of a scan.
package com.tencent.ocr.sdk.common;

public interface OcrResultListener {
    /** The recognised fields as JSON. */
    void onSucceed(String json);

    void onFailed(String code, String message);
}
