/*
 * Robolectric tests for the diary store and the top-bar title helper, run against the application
 * context. The store tests go through the single DiaryStore instance and check the order records
 * are kept in, how update and remove treat duplicate ids, and how course done marks are keyed. A
 * further test checks the defaults that the nine-argument record constructor applies. The title
 * test builds a themed QMUI top bar and reads the title and subtitle views back.
 */
package app.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.ViewIds;
import huaji.dddd.gcaiskdqe.R;

@RunWith(RobolectricTestRunner.class)
public class DiaryCoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DiaryStore store = DiaryStore.INSTANCE;

    /**
     * Every record built here has the same content, tag, done flag, value and time, so only id and
     * title tell records apart; duplicate ids are allowed.
     */
    private static DiaryRecord record(String id, String title) {
        return new DiaryRecord(id, title, "c", "t", false, 1, 1000L);
    }

    /**
     * Adding puts a record first, so after adding a, b and a the order is new, middle, old, and a
     * repeated id is added rather than merged. Update replaces only the first record with that id,
     * and old at index 2 stays. Remove drops both a records and leaves only b.
     */
    @Test
    public void recordsAreKeptNewestFirstUpdatedByFirstIdAndRemovedByEveryId() {
        store.addRecord(context, "todo", record("a", "old"));
        store.addRecord(context, "todo", record("b", "middle"));
        store.addRecord(context, "todo", record("a", "new"));
        List<DiaryRecord> list = store.loadRecords(context, "todo");
        assertEquals("new", list.get(0).getTitle());
        assertEquals("old", list.get(2).getTitle());

        store.updateRecord(context, "todo", list.get(0).copy("a", "done", "c", "t", true, 1, 1000L));
        list = store.loadRecords(context, "todo");
        assertEquals("done", list.get(0).getTitle());
        assertTrue(list.get(0).isDone());
        assertEquals("old", list.get(2).getTitle());

        store.removeRecord(context, "todo", "a");
        list = store.loadRecords(context, "todo");
        assertEquals(1, list.size());
        assertEquals("b", list.get(0).getId());
    }

    /**
     * A done mark is keyed by type and id together: marking emotion/e1 leaves decompress/e1 and
     * emotion/e2 unmarked.
     */
    @Test
    public void courseDoneIsKeptPerTypeAndId() {
        store.markCourseDone(context, "emotion", "e1");
        assertTrue(store.isCourseDone(context, "emotion", "e1"));
        assertFalse(store.isCourseDone(context, "decompress", "e1"));
        assertFalse(store.isCourseDone(context, "emotion", "e2"));
    }

    /**
     * The tag, done, value and time passed in are not kept: tag comes back empty, done false and
     * value 0, and the time is read from the clock during construction, which is why it must fall
     * between the two readings.
     */
    @Test
    public void maskConstructorFillsTagDoneValueAndTime() {
        long before = System.currentTimeMillis();
        DiaryRecord r = new DiaryRecord("id", "title", "content", "x", true, 5, 1L, 120, null);
        assertEquals("", r.getTag());
        assertFalse(r.isDone());
        assertEquals(0, r.getValue());
        assertTrue(r.getTime() >= before && r.getTime() <= System.currentTimeMillis());
    }

    @Test
    public void diaryTitleShowsTitleAndSubtitle() {
        // The bar is wrapped in AppTheme before the title is set, and the test then finds the
        // title and subtitle by their view ids.
        QMUITopBarLayout bar = new QMUITopBarLayout(new ContextThemeWrapper(context, R.style.AppTheme));
        DiaryTitleKt.setDiaryTitle(bar, "调节记录", "慢慢治愈", null, null, 12, null);
        TextView title = bar.findViewById(ViewIds.titleText);
        TextView subtitle = bar.findViewById(ViewIds.subtitleText);
        assertEquals("调节记录", title.getText().toString());
        assertEquals(Color.parseColor("#1A1A1A"), title.getCurrentTextColor());
        assertEquals("慢慢治愈", subtitle.getText().toString());
        assertEquals(Color.parseColor("#9A9A9A"), subtitle.getCurrentTextColor());
    }
}
