/*
 * Stand-in for the Baidu AI cloud services the app calls (object recognition and OCR), which
 * can't be had here:
 * - POST /oauth/2.0/token, form grant_type=client_credentials, client_id, client_secret: an access_token;
 * - POST /rest/2.0/image-classify/v2/advanced_general?access_token=..., form image (Base64), baike_num:
 *   keywords computed from the picture itself (its main colours and its format), in the API's
 *   result[] shape (keyword, score, root, baike_info.description for the first baike_num);
 * - POST /rest/2.0/ocr/v1/accurate_basic?access_token=..., form image (Base64): the picture is handed
 *   to Debian's tesseract (chi_sim+eng) and its lines come back as words_result[].words.
 * Requests are checked (known client, token, image present and readable); errors come in the API's
 * shape (error_code, error_msg). register() sets the app's URL settings aip.token.url,
 * recognition.url and ocr.url.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class AipStandIn {
    /** Clients the server knows, API key -> secret key: the app's placeholder credentials (res/values/strings_recog.xml). */
    public static final Map<String, String> CLIENTS = new ConcurrentHashMap<>(Map.of("PLACEHOLDER_AIP_API_KEY", "PLACEHOLDER_AIP_SECRET_KEY"));
    private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();

    private AipStandIn() {
    }

    public static void register(HttpServer server, String base) {
        System.setProperty("java.awt.headless", "true");
        server.createContext("/oauth/2.0/token", StandInServer.guarded(AipStandIn::token));
        server.createContext("/rest/2.0/image-classify/v2/advanced_general", StandInServer.guarded(AipStandIn::recognize));
        server.createContext("/rest/2.0/ocr/v1/accurate_basic", StandInServer.guarded(AipStandIn::ocr));
        System.setProperty("aip.token.url", base + "/oauth/2.0/token");
        System.setProperty("recognition.url", base + "/rest/2.0/image-classify/v2/advanced_general");
        System.setProperty("ocr.url", base + "/rest/2.0/ocr/v1/accurate_basic");
    }


    private static void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        JsonObject answer = new JsonObject();
        if (!"client_credentials".equals(form.get("grant_type"))) {
            answer.addProperty("error", "unsupported_grant_type");
            answer.addProperty("error_description", "The authorization grant type is not supported");
        } else if (form.get("client_id") == null || !CLIENTS.getOrDefault(form.get("client_id"), "").equals(form.get("client_secret"))) {
            answer.addProperty("error", "invalid_client");
            answer.addProperty("error_description", "unknown client id or secret");
        } else {
            String token = "24." + UUID.randomUUID().toString().replace("-", "");
            // Tokens live in memory for the server's lifetime and never lapse here, although
            // expires_in is reported as the service's thirty days; a restart forgets every token.
            TOKENS.add(token);
            answer.addProperty("access_token", token);
            answer.addProperty("expires_in", 2592000);
        }
        StandInServer.reply(exchange, 200, answer.toString());
    }

    private static void recognize(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        BufferedImage image = null;
        JsonObject answer = refusal(form);
        if (answer == null) {
            image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(form.get("image"))));
            if (image == null) {
                answer = error(216201, "image format error");
            }
        }
        if (answer == null) {
            int baikeNum = form.get("baike_num") == null ? 0 : Integer.parseInt(form.get("baike_num"));
            JsonArray results = new JsonArray();
            for (Map.Entry<String, Double> colour : mainColours(image).entrySet()) {
                int percent = (int) Math.round(colour.getValue() * 100);
                results.add(result(colour.getKey(), colour.getValue(), results.size() == 0 ? "颜色-主色调" : "颜色-辅助色",
                        "图片中约" + percent + "%的区域为" + colour.getKey() + "。", results.size() < baikeNum));
            }
            int w = image.getWidth();
            int h = image.getHeight();
            String format = w * 5 > h * 6 ? "横幅图片" : h * 5 > w * 6 ? "竖幅图片" : "方形图片";
            results.add(result(format, 1.0, "图像-画幅",
                    String.format("图片宽%d像素、高%d像素，宽高比为%.2f。", w, h, (double) w / h), results.size() < baikeNum));
            answer = new JsonObject();
            answer.addProperty("log_id", System.nanoTime());
            answer.addProperty("result_num", results.size());
            answer.add("result", results);
        }
        StandInServer.reply(exchange, 200, answer.toString());
    }

    private static JsonObject result(String keyword, double score, String root, String description, boolean baike) {
        JsonObject result = new JsonObject();
        result.addProperty("keyword", keyword);
        result.addProperty("score", Math.round(score * 1000) / 1000.0);
        result.addProperty("root", root);
        if (baike) {
            JsonObject info = new JsonObject();
            info.addProperty("description", description);
            result.add("baike_info", info);
        }
        return result;
    }

    /** Colour names covering at least 10% of the picture, largest share first (at most three). */
    private static Map<String, Double> mainColours(BufferedImage image) {
        Map<String, Integer> counts = new HashMap<>();
        int step = Math.max(1, (int) Math.sqrt((double) image.getWidth() * image.getHeight() / 40000));
        int total = 0;
        for (int y = 0; y < image.getHeight(); y += step) {
            for (int x = 0; x < image.getWidth(); x += step) {
                counts.merge(colourName(image.getRGB(x, y)), 1, Integer::sum);
                total++;
            }
        }
        Map<String, Double> colours = new LinkedHashMap<>();
        int sampled = total;
        counts.entrySet().stream()
                .filter(e -> e.getValue() * 10 >= sampled)
                .sorted((a, b) -> b.getValue() - a.getValue())
                .limit(3)
                .forEach(e -> colours.put(e.getKey(), (double) e.getValue() / sampled));
        return colours;
    }

    private static String colourName(int rgb) {
        float[] hsb = Color.RGBtoHSB((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff, null);
        if (hsb[2] < 0.2f) {
            return "黑色";
        }
        if (hsb[1] < 0.15f) {
            return hsb[2] > 0.8f ? "白色" : "灰色";
        }
        float hue = hsb[0] * 360;
        if (hue < 15 || hue >= 345) {
            return "红色";
        }
        return hue < 45 ? "橙色" : hue < 70 ? "黄色" : hue < 160 ? "绿色" : hue < 200 ? "青色" : hue < 260 ? "蓝色" : "紫色";
    }

    private static void ocr(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        JsonObject answer = refusal(form);
        byte[] image = answer == null ? Base64.getDecoder().decode(form.get("image")) : null;
        if (answer == null && ImageIO.read(new ByteArrayInputStream(image)) == null) {
            answer = error(216201, "image format error");
        }
        // Optional request fields of the service, such as detect_direction or probability, are
        // ignored here, so the answer never carries direction or probability entries.
        if (answer == null) {
            JsonArray words = new JsonArray();
            for (String line : tesseract(image)) {
                JsonObject word = new JsonObject();
                word.addProperty("words", line);
                words.add(word);
            }
            answer = new JsonObject();
            answer.addProperty("log_id", System.nanoTime());
            answer.addProperty("words_result_num", words.size());
            answer.add("words_result", words);
        }
        StandInServer.reply(exchange, 200, answer.toString());
    }

    /** The text lines tesseract reads in the picture, without the spaces it puts between Chinese characters. */
    private static List<String> tesseract(byte[] image) throws IOException {
        File file = File.createTempFile("ocr", ".img");
        try {
            Files.write(file.toPath(), image);
            Process process = new ProcessBuilder("tesseract", file.getPath(), "stdout", "-l", "chi_sim+eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            process.waitFor();
            List<String> lines = new ArrayList<>();
            for (String line : out.split("\n")) {
                line = line.replaceAll("(?<=[\\u4e00-\\u9fff\\u3000-\\u303f\\uff00-\\uffef]) +(?=[\\u4e00-\\u9fff\\u3000-\\u303f\\uff00-\\uffef])", "").trim();
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
            return lines;
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            file.delete();
        }
    }

    /** The API's refusal (bad token, missing image), or null when the request is sound. */
    private static JsonObject refusal(Map<String, String> form) {
        if (form.get("access_token") == null || !TOKENS.contains(form.get("access_token"))) {
            return error(110, "Access token invalid or no longer valid");
        }
        // Only a Base64 image is accepted; the service also takes a url field, which this stub
        // answers with 216101 because the image is missing.
        if (form.get("image") == null || form.get("image").isEmpty()) {
            return error(216101, "not enough param");
        }
        try {
            Base64.getDecoder().decode(form.get("image"));
        } catch (IllegalArgumentException e) {
            return error(216201, "image format error");
        }
        return null;
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error_code", code);
        error.addProperty("error_msg", message);
        return error;
    }

    /** Query and form fields of the request. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = StandInServer.fields(exchange.getRequestURI().getRawQuery());
        form.putAll(StandInServer.fields(StandInServer.body(exchange)));
        return form;
    }

}
