/*
 * Predicate of arity one that DiaryStore.removeRecord hands to removeAll. It returns true for
 * records whose id equals the captured id, and invoke boxes that result as a Boolean for the
 * Kotlin function interface.
 */
package app.diary;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** 判断记录 id 是否与给定 id 相同 */
final class RecordIdMatcher extends Lambda implements Function1 {
    final String id;

    RecordIdMatcher(String id) {
        super(1);
        this.id = id;
    }

    public final boolean matches(DiaryRecord it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Intrinsics.areEqual(it.getId(), id);
    }

    @Override
    public Object invoke(Object o) {
        return matches((DiaryRecord) o);
    }
}
