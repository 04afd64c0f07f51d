// Stand-in for the Tencent OCR SDK (not served by any registry here), which scans a card with the camera and has it
// recognised in the cloud. Neither can be had here: a scan answers with the card a tester gives as a JSON file,
// <files dir>/ocr/idcard.json, e.g. {"name":"张三","nation":"汉","idNum":"110101199001011234","sex":"男","address":"…"},
// and fails when there is no such file (as a scan the user cancels).
package com.tencent.ocr.sdk.common;

import android.app.Activity;
import android.content.Context;
import java.io.File;
import java.io.IOException;
import java.util.Scanner;

public class OcrSDKKit {
    private static final OcrSDKKit INSTANCE = new OcrSDKKit();
    private Context context;

    public static OcrSDKKit getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void startProcessOcr(Activity activity, OcrType type, OcrResultListener listener) {
        if (context == null) {
            listener.onFailed("OCR_NOT_INIT", "not initialised");
            return;
        }
        File card = new File(context.getFilesDir(), "ocr/idcard.json");
        String json;
        try (Scanner in = new Scanner(card, "UTF-8")) {
            json = in.useDelimiter("\\A").next();
        } catch (IOException | RuntimeException e) {
            listener.onFailed("OCR_CANCELED", "no card was scanned");
            return;
        }
        listener.onSucceed(json);
    }
}
