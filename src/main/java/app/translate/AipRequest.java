/*
 * Posts form requests to the cloud AI endpoints after obtaining an OAuth client-credentials access
 * token. The token is cached in static fields and reused until shortly before it expires. post
 * chains the asynchronous steps: getAccessToken, then send with the token as a query parameter,
 * then a JSON check that turns any body with error_code into onFail. The caller's callback is
 * answered from the OkHttp enqueue callback, so code that touches views must switch threads first.
 */
package app.translate;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import app.resource.StringIds;

/**
 * 百度智能云接口请求：先用 API Key / Secret Key 换取 access_token（有效期内复用），
 * 再带 access_token 提交表单；接口返回 error_code 时回调 onFail(error_msg)，否则 onSuccess(响应 JSON)
 */
public class AipRequest {
    /**
     * One client serves all requests, so connections are pooled. A connect, read or write step
     * that runs past 30 seconds reaches the caller as onFail through send.
     */
    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * The token cache is shared by every call; both fields are read and written only while holding
     * the AipRequest class lock.
     */
    private static String accessToken;
    private static long expiresAt;

    public static void post(Context context, String url, FormBody form, OcrCallback callback) {
        getAccessToken(context, new OcrCallback() {
            @Override
            public void onSuccess(String token) {
                // The token is appended as the access_token query parameter; the caller's form
                // goes unchanged as the POST body.
                Request request = new Request.Builder()
                        .url(url + "?access_token=" + token)
                        .post(form)
                        .build();
                send(request, new OcrCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // A body that parses as JSON but has error_code is a service-level
                            // failure, and the caller gets its error_msg, or "" when that is
                            // absent. A body that is not JSON lands in the catch.
                            if (json.has("error_code")) {
                                callback.onFail(json.optString("error_msg"));
                            } else {
                                callback.onSuccess(result);
                            }
                        } catch (Exception e) {
                            callback.onFail("解析结果失败: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        callback.onFail(msg);
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }

    /**
     * With a valid cached token, the callback runs at once on the calling thread; otherwise a
     * token request goes out and the callback runs later from OkHttp. The lock is not held across
     * the network call, so two callers that both miss the cache each fetch a token, and the later
     * write wins.
     */
    private static void getAccessToken(Context context, OcrCallback callback) {
        synchronized (AipRequest.class) {
            if (accessToken != null && System.currentTimeMillis() < expiresAt) {
                callback.onSuccess(accessToken);
                return;
            }
        }
        FormBody body = new FormBody.Builder()
                .add("grant_type", "client_credentials")
                .add("client_id", context.getString(StringIds.aip_api_key))
                .add("client_secret", context.getString(StringIds.aip_secret_key))
                .build();
        Request request = new Request.Builder()
                .url(System.getProperty("aip.token.url", "https://aip.baidubce.com/oauth/2.0/token"))
                .post(body)
                .build();
        send(request, new OcrCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (!json.has("access_token")) {
                        callback.onFail("鉴权失败: " + json.optString("error_description"));
                        return;
                    }
                    // For example, expires_in of 2592000 seconds keeps the token until now plus
                    // 2591940 seconds. A missing expires_in reads as 0, which gives a time already
                    // past, so the next call fetches again.
                    synchronized (AipRequest.class) {
                        accessToken = json.getString("access_token");
                        // 提前一分钟过期，避免使用中失效
                        expiresAt = System.currentTimeMillis() + (json.optLong("expires_in") - 60) * 1000;
                    }
                    callback.onSuccess(json.getString("access_token"));
                } catch (Exception e) {
                    callback.onFail("鉴权失败: " + e.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }

    private static void send(Request request, OcrCallback callback) {
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFail("请求错误: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is handed on whatever the HTTP status is; post's error_code check and
                // the callers' parsing decide success.
                String responseBody = response.body() != null ? response.body().string() : "";
                callback.onSuccess(responseBody);
            }
        });
    }
}
