/*
 * Immutable diary entry holding seven values, with Kotlin data-class style helpers. These are a
 * defaults constructor driven by a bit mask, a field-wise copy, and equals, hashCode and toString
 * over every field. DiaryStore serializes records through the getters and rebuilds them with the
 * main constructor, and the list adapters read them for display.
 */
package app.diary;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/** 日记记录 */
public final class DiaryRecord {
    /**
     * Store updates and removals match records on this value; nothing here enforces that ids are
     * unique.
     */
    private final String id;
    private final String title;
    private final String content;
    private final String tag;
    private final boolean done;
    private final int value;
    private final long time;

    /**
     * Only the four strings are null-checked; done, value and time are primitives and cannot be
     * null.
     */
    public DiaryRecord(String id, String title, String content, String tag, boolean done, int value, long time) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.id = id;
        this.title = title;
        this.content = content;
        this.tag = tag;
        this.done = done;
        this.value = value;
        this.time = time;
    }

    /**
     * Each set mask bit replaces one argument with its default: 8 sets the tag to an empty string,
     * 16 sets done to false, 32 sets value to 0, and 64 sets time to the current clock. For mask
     * 72 (8 + 64), the tag becomes empty and the time is taken now. Id, title and content are
     * always used as passed.
     */
    public DiaryRecord(String id, String title, String content, String tag, boolean done, int value, long time,
                       int mask, DefaultConstructorMarker marker) {
        this(
                id,
                title,
                content,
                (mask & 8) != 0 ? "" : tag,
                (mask & 16) != 0 ? false : done,
                (mask & 32) != 0 ? 0 : value,
                (mask & 64) != 0 ? System.currentTimeMillis() : time
        );
    }

    /**
     * Here a set bit keeps the record's own field instead of the argument, with bits 1 through 64
     * covering id through time in declaration order. Mask 111 has every bit except 16, so only
     * done is replaced.
     */
    public static DiaryRecord copy(DiaryRecord record, String id, String title, String content, String tag,
                                   boolean done, int value, long time, int mask, Object marker) {
        return record.copy(
                (mask & 1) != 0 ? record.id : id,
                (mask & 2) != 0 ? record.title : title,
                (mask & 4) != 0 ? record.content : content,
                (mask & 8) != 0 ? record.tag : tag,
                (mask & 16) != 0 ? record.done : done,
                (mask & 32) != 0 ? record.value : value,
                (mask & 64) != 0 ? record.time : time
        );
    }

    public final DiaryRecord copy(String id, String title, String content, String tag,
                                  boolean done, int value, long time) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(tag, "tag");
        return new DiaryRecord(id, title, content, tag, done, value, time);
    }

    public final boolean isDone() {
        return done;
    }

    public final String getContent() {
        return content;
    }

    public final long getTime() {
        return time;
    }

    public final String getTag() {
        return tag;
    }

    public final String getTitle() {
        return title;
    }

    public final int getValue() {
        return value;
    }

    public final String getId() {
        return id;
    }

    @Override
    public final int hashCode() {
        int result = (id != null ? id.hashCode() : 0) * 31;
        result = (result + (title != null ? title.hashCode() : 0)) * 31;
        result = (result + (content != null ? content.hashCode() : 0)) * 31;
        result = (result + (tag != null ? tag.hashCode() : 0)) * 31;
        result = (result + (done ? 1 : 0)) * 31;
        result = (result + Integer.hashCode(value)) * 31;
        return result + Long.hashCode(time);
    }

    @Override
    public final boolean equals(Object other) {
        // The same instance is equal at once; otherwise all seven fields must match, with strings
        // compared by value.
        if (this != other) {
            if (other instanceof DiaryRecord) {
                DiaryRecord that = (DiaryRecord)other;
                if (Intrinsics.areEqual(id, that.id) && Intrinsics.areEqual(title, that.title)
                        && Intrinsics.areEqual(content, that.content) && Intrinsics.areEqual(tag, that.tag)
                        && done == that.done && value == that.value && time == that.time) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final String toString() {
        return (new StringBuilder()).append("DiaryRecord(id=").append(id).append(", title=").append(title)
                .append(", content=").append(content).append(", tag=").append(tag).append(", done=").append(done)
                .append(", value=").append(value).append(", time=").append(time).append(")").toString();
    }
}
