/*
 * Local stand-in for the voice translation service (POST /api/trans/v2/voicetrans), which can't be
 * had here. It checks the app id and the signature (Base64 of HMAC-SHA256 over appid + timestamp +
 * voice), reads the 16 kHz 16-bit mono PCM it receives and answers with its length and level,
 * worded in the source and in the target language with the stand-in word list (words.tsv).
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class VoiceStandIn {
    /** The app id and key the app signs with (app.translate.VoiceTranslator). */
    static final String APP_ID = "YOUR_APP_ID";
    static final String SECRET_KEY = "YOUR_SECRET_KEY";
    private static final int MAX_VOICE_BYTES = 4 * 1024 * 1024;

    private VoiceStandIn() {
    }

    public static void register(HttpServer server, String base) {
        String path = "/api/trans/v2/voicetrans";
        server.createContext(path, VoiceStandIn::handle);
        System.setProperty("translate.voice.url", base + path);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            answer = answer(exchange);
        } catch (Exception e) {
            answer = error(10001, "bad request: " + e.getMessage());
        }
        StandInServer.reply(exchange, 200, answer.toString());
    }

    private static JsonObject answer(HttpExchange exchange) throws Exception {
        if (!"POST".equals(exchange.getRequestMethod())) {
            return error(10001, "POST only");
        }
        String appId = exchange.getRequestHeaders().getFirst("X-Appid");
        String timestamp = exchange.getRequestHeaders().getFirst("X-Timestamp");
        String sign = exchange.getRequestHeaders().getFirst("X-Sign");
        JsonObject request = JsonParser.parseString(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String field : new String[]{"from", "to", "format", "voice"}) {
            if (!request.has(field)) {
                return error(10001, "missing " + field);
            }
        }
        String voice = request.get("voice").getAsString();
        if (!APP_ID.equals(appId) || timestamp == null || sign == null
                || !MessageDigest.isEqual(sign(appId + timestamp + voice).getBytes(StandardCharsets.UTF_8),
                        sign.getBytes(StandardCharsets.UTF_8))) {
            return error(10005, "sign error");
        }
        if (!"pcm".equals(request.get("format").getAsString())) {
            return error(20202, "unsupported audio format");
        }
        byte[] pcm = Base64.getDecoder().decode(voice);
        if (pcm.length > MAX_VOICE_BYTES) {
            return error(20201, "audio too large");
        }
        JsonObject data = new JsonObject();
        data.addProperty("source", describe(pcm, request.get("from").getAsString()));
        data.addProperty("target", describe(pcm, request.get("to").getAsString()));
        JsonObject result = new JsonObject();
        result.addProperty("code", 0);
        result.addProperty("msg", "success");
        result.add("data", data);
        return result;
    }

    /**
     * The audio's length in seconds and its level (RMS, percent of full scale), in the given
     * language: each word taken from the word list.
     */
    static String describe(byte[] pcm, String language) throws IOException {
        int samples = pcm.length / 2;
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            short s = (short) ((pcm[2 * i] & 0xFF) | (pcm[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        long level = samples == 0 ? 0 : Math.round(Math.sqrt(sum / samples) * 100 / 32768);
        String seconds = String.format(Locale.ROOT, "%.1f", samples / 16000.0);
        return String.join(" ", word("duration", language), seconds, word("seconds", language),
                word("volume", language), String.valueOf(level));
    }

    private static String word(String english, String language) throws IOException {
        return TranslateStandIn.translate(english, "en", language);
    }

    private static String sign(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static JsonObject error(int code, String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        return result;
    }
}
