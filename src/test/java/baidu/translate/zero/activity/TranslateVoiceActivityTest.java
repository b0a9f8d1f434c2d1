/*
 * Tests the hold-to-talk translation screen under Robolectric. Touch events on btn_record start
 * and stop the recorder, and speak() writes two seconds of tone into the single .aac file the
 * recorder opened. The tests check three things: a too-short recording is refused, a good one adds
 * a chat row laid out for the chosen language, and one held past sixty seconds is dropped.
 */
package baidu.translate.zero.activity;

import static huaji.dddd.gcaiskdqe.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.resource.adapter.VoiceAdapter;
import application.base.common.app.App;
import baidu.translate.zero.R;

@RunWith(RobolectricTestRunner.class)
public class TranslateVoiceActivityTest {
    private ActivityController<TranslateVoiceActivity> controller;
    private TranslateVoiceActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        AudioHost.setUp();
        controller = Robolectric.buildActivity(TranslateVoiceActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.recycler_translate_voice);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void touch(int action) {
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state, so this
        // dispatches a bare down or up at (0,0). Idling runs what the screen posts in response.
        activity.findViewById(R.id.btn_record).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The microphone: two seconds of a tone into the file the recorder writes. */
    private void speak() throws Exception {
        // The recording must have created exactly one .aac file, which the tone then overwrites
        // before the up event.
        File[] recordings = new File(App.getContext().getAudioPath()).listFiles((dir, name) -> name.endsWith(".aac"));
        assertEquals(1, recordings.length);
        AudioHost.write(recordings[0], AudioHost.tone(16000, 1, 2), 16000, 1, false);
    }

    @Test
    public void recordingUnder2000BytesIsRefused() {
        // the recorder shadow writes no data
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        // The file left empty by the recorder is below 2000 bytes, so the too-short toast shows
        // and no row is added.
        assertEquals("录音太短，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void recordingAddsChatRowInChosenDirection() throws Exception {
        // Choosing rb_en is expected to make the row use the English item layout.
        activity.findViewById(R.id.rb_en).performClick();
        touch(MotionEvent.ACTION_DOWN);
        speak();
        touch(MotionEvent.ACTION_UP);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        assertEquals(R.layout.voice_item_english, ((VoiceAdapter) list.getAdapter()).getItem(0).getViewType());
        // Measuring and laying out the list at 480 × 800 makes the RecyclerView bind its rows, so
        // the first row's texts can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("duration 2.0 seconds volume 35", ((TextView) row.findViewById(R.id.keywordText)).getText().toString());
        assertEquals("时长 2.0 秒 音量 35", ((TextView) row.findViewById(R.id.rootText)).getText().toString());
    }

    @Test
    public void recordingPastSixtySecondsIsDropped() throws Exception {
        touch(MotionEvent.ACTION_DOWN);
        speak();
        // Advancing the looper clock 61 s passes the 60 s limit while the button is still held,
        // and tv_show reports it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("录音已超过60秒，请重试", ((TextView) activity.findViewById(R.id.tv_show)).getText().toString());
        touch(MotionEvent.ACTION_UP);
        // The up event and another second of idling must still add no row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
