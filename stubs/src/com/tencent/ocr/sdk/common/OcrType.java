// Stand-in for the Tencent OCR SDK (not served by any registry here): what a scan reads.
package com.tencent.ocr.sdk.common;

public enum OcrType {
    IDCardOCR_FRONT
}
