/*
 * Sends a base64 image to the high-accuracy text recognition endpoint and joins the recognised
 * lines into one string. AipRequest.post supplies the access token and turns error responses into
 * onFail. The wrapper callback here then parses words_result and answers the caller with either
 * the text or a failure message.
 */
package app.translate;

import android.content.Context;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通用文字识别（高精度版），成功时回调识别出的文字（每行一段，未识别到文字时为空字符串）
 */
public class AccurateBasicOcr {

    public static void accurateBasic(Context context, String imageBase64, OcrCallback callback) {
        FormBody form = new FormBody.Builder()
                .add("image", imageBase64)
                .build();
        // The ocr.url system property can override the endpoint; the default is used when it is
        // unset.
        AipRequest.post(context,
                System.getProperty("ocr.url", "https://aip.baidubce.com/rest/2.0/ocr/v1/accurate_basic"),
                form, new OcrCallback() {
                    @Override
                    public void onSuccess(String result) {
                        StringBuilder text = new StringBuilder();
                        try {
                            // A body without words_result, or an entry without words, throws here
                            // and goes to onFail rather than onSuccess. For example, entries "A"
                            // and "B" give "A\nB", and an empty array gives "".
                            JSONArray words = new JSONObject(result).getJSONArray("words_result");
                            for (int i = 0; i < words.length(); i++) {
                                if (i > 0) {
                                    text.append('\n');
                                }
                                text.append(words.getJSONObject(i).getString("words"));
                            }
                        } catch (Exception e) {
                            callback.onFail("解析结果失败: " + e.getMessage());
                            return;
                        }
                        callback.onSuccess(text.toString());
                    }

                    @Override
                    public void onFail(String msg) {
                        callback.onFail(msg);
                    }
                });
    }
}
