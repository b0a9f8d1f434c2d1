/*
 * Sends image and text translation requests to remote HTTP endpoints. Each request is signed with
 * an MD5 over the app id, the request data, a millisecond-time salt and a secret read from string
 * resources. Both methods check their input on the calling thread and report setup failures
 * straight to the callback. They then enqueue the request on a shared OkHttpClient, so results
 * arrive on OkHttp's callback thread. translateImage passes the raw response body to onSuccess,
 * while translateText parses the JSON and passes only the first translated string; system
 * properties can override the endpoint URLs.
 */
package app.translate;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.resource.StringIds;

/**
 * 百度翻译工具类
 */
public class BaiduTranslator {
    /**
     * A single client shared by both methods reuses its connection pool, with 30-second connect,
     * read and write timeouts.
     */
    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * 图片翻译
     */
    public static void translateImage(Context context, String imagePath, String from, String to, OcrCallback callback) {
        // A null context fails at once. Whenever callback is null, every outcome, success or
        // failure, is silently dropped.
        if (context == null) {
            if (callback != null)
                callback.onFail("Context is null");
            return;
        }
        String appId = context.getString(StringIds.app_id);
        String secureKey = context.getString(StringIds.secret_key);

        File imageFile = new File(imagePath);
        // A missing file is reported before any hashing is done.
        if (!imageFile.exists()) {
            if (callback != null)
                callback.onFail("图片文件不存在");
            return;
        }

        // 使用时间戳作为盐
        String salt = String.valueOf(System.currentTimeMillis());

        // The file's MD5 goes into the signature string in place of its bytes, and a null hash is
        // treated as a failure.
        String fileMd5 = Md5Utils.md5File(imageFile);
        if (fileMd5 == null) {
            if (callback != null)
                callback.onFail("计算图片 MD5 失败");
            return;
        }

        // The fixed cuid and mac values are sent as form fields and are also part of the
        // signature, so both places must use the same values.
        String cuid = "APICUID";
        String mac = "mac";

        // 签名算法: appid + filemd5 + salt + cuid + mac + key
        String signRaw = appId + fileMd5 + salt + cuid + mac + secureKey;
        String sign = Md5Utils.md5String(signRaw);

        if (sign == null) {
            if (callback != null)
                callback.onFail("计算签名失败");
            return;
        }
        // The signature is lower-cased before it is sent.
        sign = sign.toLowerCase();

        Log.d("TranslateUtils", "开始图片翻译, 文件: " + imagePath);

        // This is a multipart form whose image part is sent as application/octet-stream. The
        // signed order is appid, file MD5, salt, cuid, mac and key.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("image", imageFile.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), imageFile));
        builder.addFormDataPart("from", from);
        builder.addFormDataPart("to", to);
        builder.addFormDataPart("appid", appId);
        builder.addFormDataPart("salt", salt);
        builder.addFormDataPart("sign", sign);
        builder.addFormDataPart("cuid", cuid);
        builder.addFormDataPart("mac", mac);
        builder.addFormDataPart("version", "3");
        builder.addFormDataPart("paste", "1");

        Request request = new Request.Builder()
                .url(System.getProperty("translate.picture.url", "https://fanyi-api.baidu.com/api/trans/sdk/picture"))
                .post(builder.build())
                .build();

        // enqueue returns at once, so the callbacks run later on an OkHttp thread rather than the
        // caller's thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TranslateUtils", "图片翻译请求失败: " + e.getMessage());
                if (callback != null)
                    callback.onFail("请求错误: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the body consumes it, so it is read once here, and a missing body
                // becomes an empty string.
                String responseBody = response.body() != null ? response.body().string() : "";
                Log.d("TranslateUtils", "图片翻译响应: " + responseBody);

                // Success depends only on the HTTP status, so a JSON error inside a 2xx response
                // still reaches onSuccess as raw text.
                if (response.isSuccessful()) {
                    if (callback != null) {
                        callback.onSuccess(responseBody);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail("请求失败: " + response.code());
                    }
                }
            }
        });
    }

    /**
     * 文本翻译
     */
    public static void translateText(Context context, String text, String from, String to, OcrCallback callback) {
        if (context == null) {
            if (callback != null)
                callback.onFail("Context is null");
            return;
        }

        String appId = context.getString(StringIds.app_id);
        String secureKey = context.getString(StringIds.secret_key);
        // The salt is the current millisecond time, so two requests in the same millisecond share
        // a salt.
        String salt = String.valueOf(System.currentTimeMillis());

        // 百度翻译签名算法: appid + q + salt + secureKey
        String signRaw = appId + text + salt + secureKey;
        // The text signature is appid, text, salt and key, and it is used exactly as the helper
        // returns it.
        String sign = Md5Utils.md5String(signRaw);

        Log.d("TranslateUtils", "开始文本翻译: " + text);

        // The form is URL-encoded, and q carries the same raw text that was signed.
        RequestBody body = new FormBody.Builder()
                .add("q", text)
                .add("from", from)
                .add("to", to)
                .add("appid", appId)
                .add("salt", salt)
                .add("sign", sign)
                .build();

        Request request = new Request.Builder()
                .url(System.getProperty("translate.text.url", "http://api.fanyi.baidu.com/api/trans/vip/translate"))
                .post(body)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TranslateUtils", "翻译请求失败: " + e.getMessage());
                if (callback != null)
                    callback.onFail("请求错误: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body() != null ? response.body().string() : "";
                Log.d("TranslateUtils", "翻译响应: " + responseBody);

                if (response.isSuccessful()) {
                    try {
                        // 解析 JSON
                        org.json.JSONObject jsonObject = new org.json.JSONObject(responseBody);
                        // A 2xx response can still carry error_code, in which case error_msg is
                        // reported and parsing stops. getString throws if error_msg is absent,
                        // which sends it to the catch below.
                        if (jsonObject.has("error_code")) {
                            String errMsg = jsonObject.getString("error_msg");
                            Log.e("TranslateUtils", "翻译错误: " + errMsg);
                            if (callback != null)
                                callback.onFail("翻译错误: " + errMsg);
                            return;
                        }

                        if (jsonObject.has("trans_result")) {
                            // Only the first trans_result entry is returned, and an empty array
                            // throws and is reported as a parse failure.
                            String dst = jsonObject.getJSONArray("trans_result").getJSONObject(0).getString("dst");
                            if (callback != null)
                                callback.onSuccess(dst);
                        } else {
                            if (callback != null)
                                callback.onFail("未找到翻译结果");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail("解析结果失败: " + e.getMessage());
                    }
                } else {
                    // A non-2xx status is reported only by its numeric code.
                    if (callback != null)
                        callback.onFail("请求失败: " + response.code());
                }
            }
        });
    }
}
