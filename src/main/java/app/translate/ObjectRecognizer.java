/*
 * Posts a base64 image to the general object and scene recognition endpoint through AipRequest,
 * asking for up to five entries of baike info, and hands the caller the raw JSON.
 */
package app.translate;

import android.content.Context;

import okhttp3.FormBody;

/**
 * 通用物体和场景识别（含百科信息），成功时回调识别结果 JSON（result[].keyword、root、baike_info.description）
 */
public class ObjectRecognizer {

    public static void recognizeObject(Context context, String imageBase64, OcrCallback callback) {
        FormBody form = new FormBody.Builder()
                .add("image", imageBase64)
                .add("baike_num", "5")
                .build();
        // The recognition.url system property can override this endpoint.
        AipRequest.post(context,
                System.getProperty("recognition.url", "https://aip.baidubce.com/rest/2.0/image-classify/v2/advanced_general"),
                form, callback);
    }
}
