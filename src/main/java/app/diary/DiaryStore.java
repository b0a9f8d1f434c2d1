/*
 * Persists app data in one private SharedPreferences file through a single shared instance. It
 * holds plain string and int values, per-course completion flags, and lists of diary records
 * stored as a JSON array string under a caller-chosen key. Record edits are read-modify-write:
 * each mutator loads the whole list, changes it in memory and writes the whole array back.
 * todayKey and newId supply date-based keys and random record ids.
 */
package app.diary;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DiaryStore {
    public static final DiaryStore INSTANCE = new DiaryStore();

    private DiaryStore() {
    }

    /**
     * Going through the application context means the same file is used no matter which screen's
     * context is passed in.
     */
    private final SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("weather_diary_qt", Context.MODE_PRIVATE);
    }

    /**
     * Returns the local date as eight digits, year then month then day, so keys sort
     * chronologically and change at midnight in the device's time zone.
     */
    public final String todayKey() {
        String result = (new SimpleDateFormat("yyyyMMdd", Locale.getDefault())).format(new Date());
        Intrinsics.checkNotNullExpressionValue(result, "SimpleDateFormat(\"yyyyMM…Default()).format(Date())");
        return result;
    }

    public final void putString(Context context, String key, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        prefs(context).edit().putString(key, value).apply();
    }

    public final String getString(Context context, String key, String def) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(def, "def");
        String stored = prefs(context).getString(key, def);
        // getString is typed as nullable, so def is also returned for a null result.
        return stored != null ? stored : def;
    }

    public final void putInt(Context context, String key, int value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");
        prefs(context).edit().putInt(key, value).apply();
    }

    public final int getInt(Context context, String key, int def) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");
        return prefs(context).getInt(key, def);
    }

    public final boolean isCourseDone(Context context, String type, String courseId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(courseId, "courseId");
        // Flags are stored under course_done_ + type + _ + courseId, so type a and id 7 use the
        // key course_done_a_7. A pair with no stored flag reads as not done.
        return prefs(context).getBoolean((new StringBuilder()).append("course_done_").append(type).append("_")
                .append(courseId).toString(), false);
    }

    public final void markCourseDone(Context context, String type, String courseId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(courseId, "courseId");
        // This only ever sets the flag to true; nothing in this class clears it.
        prefs(context).edit().putBoolean((new StringBuilder()).append("course_done_").append(type).append("_")
                .append(courseId).toString(), true).apply();
    }

    /**
     * Returns a new mutable list in stored order. A missing key reads as an empty JSON array and
     * yields an empty list.
     */
    public final List<DiaryRecord> loadRecords(Context context, String key) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");
        String json = prefs(context).getString(key, "[]");
        if (json == null) {
            json = "[]";
        }

        Intrinsics.checkNotNullExpressionValue(json, "sp(context).getString(key, \"[]\") ?: \"[]\"");
        List<DiaryRecord> out = new ArrayList<>();

        try {
            JSONArray arr = new JSONArray(json);
            int length = arr.length();

            for(int i = 0; i < length; ++i) {
                JSONObject o = arr.getJSONObject(i);
                String id = o.optString("id");
                Intrinsics.checkNotNullExpressionValue(id, "o.optString(\"id\")");
                String title = o.optString("title");
                Intrinsics.checkNotNullExpressionValue(title, "o.optString(\"title\")");
                String content = o.optString("content");
                Intrinsics.checkNotNullExpressionValue(content, "o.optString(\"content\")");
                String tag = o.optString("tag");
                Intrinsics.checkNotNullExpressionValue(tag, "o.optString(\"tag\")");
                // Missing fields take defaults: strings become empty, done becomes false, value
                // becomes 0 and time becomes the current clock. So a bare {} loads as an empty,
                // undone record stamped now.
                boolean done = o.optBoolean("done");
                int value = o.optInt("value");
                long time = o.optLong("time", System.currentTimeMillis());
                out.add(new DiaryRecord(id, title, content, tag, done, value, time));
            }
        } catch (Exception ignored) {
        }

        // Any parse error ends the loop silently, so records parsed before the bad entry are
        // returned and later ones are dropped.
        return out;
    }

    /**
     * Writes the list in order as one JSON array, replacing whatever was stored under key. apply
     * updates memory at once and writes to disk in the background.
     */
    private final void saveRecords(Context context, String key, List<DiaryRecord> list) {
        try {
            JSONArray arr = new JSONArray();
            Iterator<DiaryRecord> iterator = list.iterator();

            while(iterator.hasNext()) {
                DiaryRecord r = iterator.next();
                JSONObject o = new JSONObject();
                o.put("id", r.getId());
                o.put("title", r.getTitle());
                o.put("content", r.getContent());
                o.put("tag", r.getTag());
                o.put("done", r.isDone());
                o.put("value", r.getValue());
                o.put("time", r.getTime());
                arr.put(o);
            }

            prefs(context).edit().putString(key, arr.toString()).apply();
        } catch (Throwable error) {
            // JSONObject.put declares the checked JSONException; rethrow passes it, or any other
            // Throwable, on unchanged and without wrapping.
            throw rethrow(error);
        }
    }

    public final void addRecord(Context context, String key, DiaryRecord record) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(record, "record");
        List oldList = loadRecords(context, key);
        // Inserting at index 0 keeps the stored list newest first.
        oldList.add(0, record);
        saveRecords(context, key, oldList);
    }

    public final void updateRecord(Context context, String key, DiaryRecord record) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(record, "record");
        List<DiaryRecord> list = loadRecords(context, key);
        Iterator<DiaryRecord> iterator = list.iterator();
        int index = 0;

        // 查找 id 相同的记录位置，找不到时为 -1
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            if (Intrinsics.areEqual(iterator.next().getId(), record.getId())) {
                break;
            }
            index++;
        }

        // An id that is not stored leaves the saved list untouched; if ids repeat, only the first
        // match is replaced.
        if (index >= 0) {
            list.set(index, record);
            saveRecords(context, key, list);
        }

    }

    public final void removeRecord(Context context, String key, String id) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(id, "id");
        List<DiaryRecord> list = loadRecords(context, key);
        // Drops every record with that id, not just the first, and saves even when nothing
        // matched.
        CollectionsKt.removeAll(list, new RecordIdMatcher(id));
        saveRecords(context, key, list);
    }

    public final String newId() {
        // A random version 4 UUID in its 36-character text form, so ids need no counter kept in
        // storage.
        String id = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(id, "UUID.randomUUID().toString()");
        return id;
    }

    // 不经声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown as it is. The declared
        // RuntimeException return only lets callers write throw rethrow(e) and is never produced.
        throw (T) thrown;
    }
}
