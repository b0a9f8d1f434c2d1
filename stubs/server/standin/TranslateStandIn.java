/*
 * Stand-in for the translation web API, which can't be had here:
 * - text: POST /api/trans/vip/translate, form q, from, to, appid, salt, sign = MD5(appid + q + salt + key);
 * - picture: POST /api/trans/sdk/picture, multipart image, from, to, appid, salt, cuid, mac, version,
 *   paste, sign = MD5(appid + MD5(image) + salt + cuid + mac + key).
 * It checks the fields and the signature (errors in the API's shape: error_code, error_msg) and
 * translates word by word with the list in stubs/server/standin/words.tsv (words it lacks pass
 * through). A picture is read with Debian's tesseract; the answer is the picture with each
 * recognised line covered by its translation. register() sets the app's URL settings
 * translate.text.url and translate.picture.url.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class TranslateStandIn {
    /** Accounts the server knows, appid -> secret key: the app's placeholder credentials (res/values/strings_trans.xml). */
    public static final Map<String, String> ACCOUNTS = new ConcurrentHashMap<>(Map.of("20240000000000001", "PLACEHOLDER_SECRET_KEY"));

    /** Languages written without spaces between words. */
    private static final Set<String> UNSPACED = Set.of("zh", "cht", "yue", "wyw", "jp");
    private static List<String> languages;
    private static List<String[]> words;

    private TranslateStandIn() {
    }

    public static void register(HttpServer server, String base) {
        System.setProperty("java.awt.headless", "true");
        server.createContext("/api/trans/vip/translate", StandInServer.guarded(TranslateStandIn::text));
        server.createContext("/api/trans/sdk/picture", StandInServer.guarded(TranslateStandIn::picture));
        System.setProperty("translate.text.url", base + "/api/trans/vip/translate");
        System.setProperty("translate.picture.url", base + "/api/trans/sdk/picture");
    }


    private static void text(HttpExchange exchange) throws IOException {
        Map<String, String> form = StandInServer.fields(StandInServer.body(exchange));
        String q = form.get("q");
        JsonObject answer = refusal(form, q, "", "q", "from", "to", "appid", "salt", "sign");
        if (answer == null) {
            // Auto detection here can only yield en, zh or jp, unlike the service, which tells
            // apart many more languages.
            String from = "auto".equals(form.get("from")) ? detect(q) : form.get("from");
            JsonArray results = new JsonArray();
            for (String line : q.split("\n")) {
                JsonObject result = new JsonObject();
                result.addProperty("src", line);
                result.addProperty("dst", translate(line, from, form.get("to")));
                results.add(result);
            }
            answer = new JsonObject();
            answer.addProperty("from", from);
            answer.addProperty("to", form.get("to"));
            answer.add("trans_result", results);
        }
        StandInServer.reply(exchange, 200, answer.toString());
    }

    private static void picture(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = multipart(exchange);
        Map<String, String> form = new HashMap<>();
        parts.forEach((name, value) -> form.put(name, new String(value, StandardCharsets.UTF_8)));
        byte[] image = parts.get("image");
        JsonObject answer = refusal(form, image == null ? "" : md5(image), form.get("cuid") + form.get("mac"),
                "image", "from", "to", "appid", "salt", "cuid", "mac", "version", "sign");
        BufferedImage source = answer == null ? ImageIO.read(new ByteArrayInputStream(image)) : null;
        if (answer == null && source == null) {
            answer = error("69001", "Image Read Failed");
        }
        if (answer == null) {
            String from = form.get("from");
            String to = form.get("to");
            BufferedImage pasted = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = pasted.createGraphics();
            g.drawImage(source, 0, 0, null);
            StringBuilder sumSrc = new StringBuilder();
            StringBuilder sumDst = new StringBuilder();
            for (Line line : recognise(image, from)) {
                String dst = translate(line.text, "auto".equals(from) ? detect(line.text) : from, to);
                sumSrc.append(sumSrc.length() > 0 ? "\n" : "").append(line.text);
                sumDst.append(sumDst.length() > 0 ? "\n" : "").append(dst);
                g.setColor(Color.WHITE);
                g.fillRect(line.left, line.top, line.width, line.height);
                g.setColor(Color.BLACK);
                g.setFont(fontFor(dst, Math.max(8, line.height * 4 / 5)));
                g.drawString(dst, line.left, line.top + line.height * 4 / 5);
            }
            g.dispose();
            ByteArrayOutputStream jpg = new ByteArrayOutputStream();
            ImageIO.write(pasted, "jpg", jpg);
            // The data here lacks the service's per-block content array (each block's source,
            // translation and box); only the joined texts and the pasted picture are given.
            JsonObject data = new JsonObject();
            data.addProperty("from", from);
            data.addProperty("to", to);
            data.addProperty("sumSrc", sumSrc.toString());
            data.addProperty("sumDst", sumDst.toString());
            data.addProperty("pasteImg", Base64.getEncoder().encodeToString(jpg.toByteArray()));
            answer = error("0", "success");
            answer.add("data", data);
        }
        StandInServer.reply(exchange, 200, answer.toString());
    }

    /** SansSerif, or else the first installed font that has every glyph of the text. */
    private static Font fontFor(String text, int size) {
        Font font = new Font(Font.SANS_SERIF, Font.PLAIN, size);
        if (font.canDisplayUpTo(text) >= 0) {
            for (Font installed : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
                if (installed.canDisplayUpTo(text) < 0) {
                    return installed.deriveFont(Font.PLAIN, (float) size);
                }
            }
        }
        return font;
    }

    /** The API's refusal of a request (missing field, unknown appid, bad sign), or null when it is sound. */
    private static JsonObject refusal(Map<String, String> form, String beforeSalt, String afterSalt, String... required) {
        for (String field : required) {
            if (form.get(field) == null || form.get(field).isEmpty()) {
                return error("54000", "PARAM_FROM_TO_OR_Q_EMPTY");
            }
        }
        String key = ACCOUNTS.get(form.get("appid"));
        if (key == null) {
            return error("52003", "UNAUTHORIZED USER");
        }
        String sign = md5((form.get("appid") + beforeSalt + form.get("salt") + afterSalt + key).getBytes(StandardCharsets.UTF_8));
        return sign.equalsIgnoreCase(form.get("sign")) ? null : error("54001", "Invalid Sign");
    }

    private static JsonObject error(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error_code", code);
        error.addProperty("error_msg", message);
        return error;
    }


    private static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, byte[]> parts = new HashMap<>();
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        byte[] delimiter = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (pos >= 0) {
            pos += delimiter.length - 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int end = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
            if (end < 0) {
                break;
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(new String(body, pos, headersEnd - pos, StandardCharsets.UTF_8));
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(body, headersEnd + 4, end));
            }
            pos = end + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A line of text that tesseract found in a picture, with its box. */
    private static final class Line {
        String text = "";
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right, bottom, width, height;
    }

    private static List<Line> recognise(byte[] image, String from) throws IOException {
        File file = File.createTempFile("standin-picture", ".img");
        try {
            Files.write(file.toPath(), image);
            String lang = UNSPACED.contains(from) ? "chi_sim" : "auto".equals(from) ? "eng+chi_sim" : "eng";
            Process process = new ProcessBuilder("tesseract", file.getPath(), "stdout", "-l", lang, "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            Map<String, Line> lines = new LinkedHashMap<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                // level page block par line word left top width height conf text
                for (String row; (row = reader.readLine()) != null; ) {
                    String[] cells = row.split("\t");
                    if (cells.length < 12 || !"5".equals(cells[0]) || cells[11].trim().isEmpty()) {
                        continue;
                    }
                    Line line = lines.computeIfAbsent(cells[2] + "/" + cells[3] + "/" + cells[4], k -> new Line());
                    String word = cells[11].trim();
                    line.text = line.text.isEmpty() ? word : line.text + (unspaced(line.text.charAt(line.text.length() - 1)) && unspaced(word.charAt(0)) ? "" : " ") + word;
                    int left = Integer.parseInt(cells[6]);
                    int top = Integer.parseInt(cells[7]);
                    line.left = Math.min(line.left, left);
                    line.top = Math.min(line.top, top);
                    line.right = Math.max(line.right, left + Integer.parseInt(cells[8]));
                    line.bottom = Math.max(line.bottom, top + Integer.parseInt(cells[9]));
                    line.width = line.right - line.left;
                    line.height = line.bottom - line.top;
                }
            }
            process.waitFor();
            return new ArrayList<>(lines.values());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } finally {
            file.delete();
        }
    }

    private static boolean unspaced(char c) {
        Character.UnicodeScript script = Character.UnicodeScript.of(c);
        return script == Character.UnicodeScript.HAN || script == Character.UnicodeScript.HIRAGANA || script == Character.UnicodeScript.KATAKANA;
    }

    private static String detect(String text) {
        String language = "en";
        for (char c : text.toCharArray()) {
            Character.UnicodeScript script = Character.UnicodeScript.of(c);
            if (script == Character.UnicodeScript.HIRAGANA || script == Character.UnicodeScript.KATAKANA) {
                return "jp";
            }
            if (script == Character.UnicodeScript.HAN) {
                language = "zh";
            }
        }
        return language;
    }

    private static synchronized void loadWords() throws IOException {
        if (words == null) {
            List<String> lines = Files.readAllLines(new File("stubs/server/standin/words.tsv").toPath(), StandardCharsets.UTF_8);
            languages = Arrays.asList(lines.get(0).split("\t"));
            List<String[]> rows = new ArrayList<>();
            for (String line : lines.subList(1, lines.size())) {
                rows.add(line.toLowerCase(Locale.ROOT).split("\t"));
            }
            words = rows;
        }
    }

    /** Word by word, longest match first; a word the list lacks passes through. */
    static String translate(String text, String from, String to) throws IOException {
        loadWords();
        int source = languages.indexOf(from);
        int target = languages.indexOf(to);
        if (from.equals(to) || source < 0) {
            return text;
        }
        boolean spacedSource = !UNSPACED.contains(from);
        String lower = text.toLowerCase(Locale.ROOT);
        List<String> pieces = new ArrayList<>();
        for (int i = 0; i < text.length(); ) {
            int end = -1;
            String found = null;
            for (String[] row : words) {
                String word = row[source];
                if (!word.isEmpty() && i + word.length() > end && lower.startsWith(word, i)
                        && (!spacedSource || !letterAt(text, i - 1) && !letterAt(text, i + word.length()))) {
                    end = i + word.length();
                    found = target >= 0 && target < row.length && !row[target].isEmpty() ? row[target] : null;
                }
            }
            if (end < 0) {
                end = i + 1;
                // a word the list lacks passes through whole (in Chinese text too: "42", "OK")
                while (letterAt(text, i) && letterAt(text, end)
                        && (spacedSource || !unspaced(text.charAt(i)) && !unspaced(text.charAt(end)))) {
                    end++;
                }
            }
            pieces.add(found != null ? found : text.substring(i, end));
            i = end;
        }
        boolean unspacedTarget = UNSPACED.contains(to);
        StringBuilder out = new StringBuilder();
        for (int k = 0; k < pieces.size(); k++) {
            String piece = pieces.get(k);
            char last = out.length() > 0 ? out.charAt(out.length() - 1) : ' ';
            if (unspacedTarget && piece.isBlank() && k + 1 < pieces.size()
                    && unspaced(last) && unspaced(pieces.get(k + 1).charAt(0))) {
                continue; // words of a spaced language join without the space
            }
            if (!spacedSource && !unspacedTarget && !piece.isEmpty()
                    && Character.isLetterOrDigit(last) && Character.isLetterOrDigit(piece.charAt(0))
                    && !(unspaced(last) && unspaced(piece.charAt(0)))) {
                out.append(' '); // words of an unspaced language get spaces between them
            }
            out.append(piece);
        }
        return out.toString();
    }

    private static boolean letterAt(String text, int index) {
        return index >= 0 && index < text.length() && Character.isLetterOrDigit(text.charAt(index));
    }
}
