/*
 * Uploads a voice recording for speech translation. The file is read whole, Base64-encoded, signed
 * with HMAC-SHA256, and posted as JSON with the signature in request headers. translateVoice reads
 * and signs the file on a new background thread, then hands the request to a shared OkHttpClient.
 * Every listener call, success or error, is posted to the main thread through a shared Handler. A
 * response code of 0 yields the source text, the translation and optional synthesized audio. Any
 * other code reaches onError, and local failures, network failures and exceptions reach it with
 * code -1.
 */
package app.translate;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 语音翻译工具类
 */
public class VoiceTranslator {

    /**
     * The shared client uses 30-second connect, read and write timeouts.
     */
    private static OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * The Handler is bound to the main Looper, so listener methods run on the UI thread whichever
     * thread produced the result.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 语音翻译
     *
     * @param voiceFile 语音文件
     * @param from      源语言代码
     * @param to        目标语言代码
     * @param format    语音格式
     * @param listener  回调监听器
     */
    public static void translateVoice(File voiceFile, String from, String to,
            String format, VoiceTranslateListener listener) {
        // Each call starts a new thread so file reading and hashing stay off the caller's thread,
        // and the method returns at once.
        new Thread(() -> {
            try {
                Log.d("VoiceTranslate", "========== 开始语音翻译 ==========");
                Log.d("VoiceTranslate", "文件路径: " + voiceFile.getAbsolutePath());
                Log.d("VoiceTranslate", "文件大小: " + voiceFile.length() + " 字节");
                Log.d("VoiceTranslate", "语言方向: " + from + " -> " + to);

                // 1. 读取语音文件并转Base64
                FileInputStream fis = new FileInputStream(voiceFile);
                // The whole file is read into one array sized from its length with a single read
                // call, and the count actually read is only logged.
                byte[] buffer = new byte[(int) voiceFile.length()];
                int bytesRead = fis.read(buffer);
                fis.close();
                Log.d("VoiceTranslate", "读取字节数: " + bytesRead);

                // NO_WRAP keeps the Base64 free of line breaks. The same string is both signed and
                // sent, so the signature matches the body's voice field.
                String base64Audio = Base64.encodeToString(buffer, Base64.NO_WRAP);
                Log.d("VoiceTranslate", "Base64长度: " + base64Audio.length());

                // 2. 生成签名参数
                String appId = "YOUR_APP_ID";
                // The timestamp is in seconds; it is sent in the X-Timestamp header and is
                // included in the signed string.
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                Log.d("VoiceTranslate", "时间戳: " + timestamp);
                String securityKey = "YOUR_SECRET_KEY";

                // 签名算法：HMAC-SHA256(appId + timestamp + voice, securityKey)
                String signStr = appId + timestamp + base64Audio;
                Log.d("VoiceTranslate", "签名字符串长度: " + signStr.length());

                // The HMAC covers appId, timestamp and the Base64 audio, keyed with the UTF-8
                // bytes of the key. Its 32-byte digest becomes a 44-character Base64 string for
                // the X-Sign header.
                Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
                SecretKeySpec secret_key = new SecretKeySpec(securityKey.getBytes("UTF-8"), "HmacSHA256");
                sha256_HMAC.init(secret_key);
                byte[] signBytes = sha256_HMAC.doFinal(signStr.getBytes("UTF-8"));
                String sign = Base64.encodeToString(signBytes, Base64.NO_WRAP);
                Log.d("VoiceTranslate", "签名: " + sign);

                // 3. 构建请求体
                JSONObject jsonBody = new JSONObject();
                // The body holds only from, to, format and voice, while appId, timestamp and
                // signature travel in the headers.
                jsonBody.put("from", from);
                jsonBody.put("to", to);
                jsonBody.put("format", format);
                jsonBody.put("voice", base64Audio);

                String jsonString = jsonBody.toString();
                Log.d("VoiceTranslate", "请求体大小: " + jsonString.length() + " 字符");

                RequestBody requestBody = RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        jsonString);

                // 4. 构建请求
                Request request = new Request.Builder()
                        .url(System.getProperty("translate.voice.url", "https://fanyi-api.baidu.com/api/trans/v2/voicetrans"))
                        .post(requestBody)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("X-Appid", appId)
                        .addHeader("X-Timestamp", timestamp)
                        .addHeader("X-Sign", sign)
                        .build();

                Log.d("VoiceTranslate", "开始发送请求...");

                // 5. 发送请求
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("VoiceTranslate", "网络请求失败", e);
                        // The listener call is moved to the main thread even when the network
                        // fails.
                        mainHandler.post(() -> {
                            listener.onError(-1, "网络请求失败: " + e.getMessage());
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read here on the network thread, so only the finished string
                        // is handed to the main thread.
                        String responseBody = response.body() != null ? response.body().string() : "";
                        Log.d("VoiceTranslate", "响应码: " + response.code());
                        Log.d("VoiceTranslate", "响应体: " + responseBody);

                        mainHandler.post(() -> {
                            try {
                                // The HTTP status is not checked; the JSON code field alone
                                // decides the outcome. A missing code or msg throws and is
                                // reported as -1.
                                JSONObject result = new JSONObject(responseBody);
                                int code = result.getInt("code");
                                String msg = result.getString("msg");

                                if (code == 0) {
                                    JSONObject data = result.getJSONObject("data");
                                    String source = data.getString("source");
                                    String target = data.getString("target");
                                    // source and target are required, while target_tts is optional
                                    // and becomes an empty string when absent.
                                    String targetTts = data.optString("target_tts", "");

                                    listener.onTranslated(source, target, targetTts);
                                } else {
                                    listener.onError(code, msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onError(-1, "解析响应失败: " + e.getMessage());
                            }
                        });
                    }
                });

            } catch (Exception e) {
                // Failures before sending, such as file reading, hashing or JSON building, reach
                // the listener on the main thread with code -1.
                Log.e("VoiceTranslate", "准备请求失败", e);
                mainHandler.post(() -> {
                    listener.onError(-1, "准备请求失败: " + e.getMessage());
                });
            }
        }).start();
    }
}
