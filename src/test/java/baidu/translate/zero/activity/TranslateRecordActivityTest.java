/*
 * Tests, under Robolectric, the screen that turns a picked or recorded audio file into a
 * translation. Audio is made by AudioHost, as a WAV file or as data written over the file the
 * recorder opened, and is handed in through the system picker or the record button. Most tests
 * then press tvSave and wait for the result card, whose two texts describe the converted audio.
 * They also check the 4 MB limits before and after conversion, the "times" counter in the "sp"
 * preferences, and the playback bar. They check that the player's "pool-" threads end when the
 * screen is destroyed.
 */
package baidu.translate.zero.activity;

import static huaji.dddd.gcaiskdqe.TestHost.threadsNamed;
import static huaji.dddd.gcaiskdqe.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Set;

import application.base.common.app.App;

import baidu.translate.zero.R;

@RunWith(RobolectricTestRunner.class)
public class TranslateRecordActivityTest {
    private ActivityController<TranslateRecordActivity> controller;
    private TranslateRecordActivity activity;

    @Before
    public void setUp() throws Exception {
        AudioHost.setUp();
        controller = Robolectric.buildActivity(TranslateRecordActivity.class).setup();
        activity = controller.get();
    }

    /**
     * playbackPositionFollowsThePlayer destroys the activity itself, so the isDestroyed check
     * keeps the lifecycle from being driven a second time.
     */
    @After
    public void tearDown() {
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int times() {
        // Reads 1 when the key is absent. A finished translation is expected to raise it to 2, and
        // a refused one to leave it at 1.
        return activity.getSharedPreferences("sp", Context.MODE_PRIVATE).getInt("times", 1);
    }

    /** Picks the file in the system picker that the screen opens. */
    private void pick(File file) {
        activity.findViewById(R.id.llSelectAudio).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("audio/*", request.getType());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File wav(String name, int rate, int channels, int seconds) throws Exception {
        return AudioHost.write(new File(activity.getCacheDir(), name), AudioHost.tone(rate, channels, seconds), rate, channels, true);
    }

    /** Records with the record button while the microphone gives seconds of the tone. */
    private void record(int seconds) throws Exception {
        activity.findViewById(R.id.tvRecord).performClick();
        // The first click starts the recorder, which leaves an .aac file in the app's audio path.
        // The tone is written over that file before the second click stops recording, so the
        // length the screen shows comes from this data.
        File[] recordings = new File(App.getContext().getAudioPath()).listFiles((dir, name) -> name.endsWith(".aac"));
        AudioHost.write(recordings[0], AudioHost.tone(16000, 1, seconds), 16000, 1, false);
        activity.findViewById(R.id.tvRecord).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedWavIsConvertedTo16kMonoAndTranslated() throws Exception {
        // 3 s of 44.1 kHz stereo is converted to 16 kHz mono, the format the translation reads. At
        // two bytes a sample that is 44100 × 2 × 2 × 3 = 529,200 bytes as picked and 16000 × 2 × 3
        // = 96,000 bytes after conversion.
        pick(wav("talk.wav", 44100, 2, 3));
        assertEquals("talk.wav", text(R.id.tvFileName));
        assertTrue(activity.findViewById(R.id.tvSave).isEnabled());
        // a refused file leaves the picked one in place
        pick(wav("large.wav", 44100, 1, 48));
        assertEquals("音频文件超过4MB限制", ShadowToast.getTextOfLatestToast());
        assertEquals("talk.wav", text(R.id.tvFileName));

        activity.findViewById(R.id.tvSave).performClick();
        // Conversion and translation finish later than the click, so the test polls until the
        // result card shows.
        waitFor(() -> activity.findViewById(R.id.cardResult).getVisibility() == View.VISIBLE);
        // the stand-in reads 16 kHz mono PCM: 3 s of the tone, at its level
        assertEquals("识别: 时长 3.0 秒 音量 35", text(R.id.tvTranslateSource));
        assertEquals("翻译: duration 3.0 seconds volume 35", text(R.id.tvTranslateTarget));
        assertEquals(2, times());
    }

    @Test
    public void theDecodersOwnOutputFormatIsConverted() throws Exception {
        // the container says 8 kHz, the decoder reports 16 kHz output (as with SBR audio)
        File file = AudioHost.write(new File(activity.getCacheDir(), "sbr.m4a"), AudioHost.tone(16000, 1, 3), 8000, 1, false);
        // The decoder is registered for the audio/raw type with 8192-byte input and output
        // buffers. It copies each input buffer unchanged, and on configure it reports a 16 kHz
        // output rate.
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(8192, 8192, new ShadowMediaCodec.CodecConfig.Codec() {
            @Override
            public void process(ByteBuffer in, ByteBuffer out) {
                out.put(in);
            }

            @Override
            public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                format.setInteger(MediaFormat.KEY_SAMPLE_RATE, 16000);
            }
        }));
        pick(file);
        activity.findViewById(R.id.tvSave).performClick();
        waitFor(() -> activity.findViewById(R.id.cardResult).getVisibility() == View.VISIBLE);
        // The data holds 3 s of 16 kHz samples. If the 8 kHz header were trusted, 48,000 samples
        // would read as 6.0 s, so 3.0 proves the rate reported by the decoder was used.
        assertEquals("识别: 时长 3.0 秒 音量 35", text(R.id.tvTranslateSource));
    }

    @Test
    public void tooLargeAndTooLongFilesAreRefused() throws Exception {
        // 48 s of 44.1 kHz mono is over 4 MB as picked
        pick(wav("large.wav", 44100, 1, 48));
        // 44100 × 48 = 2,116,800 samples, and at two bytes each that is 4,233,600 bytes, above 4 ×
        // 1024 × 1024 = 4,194,304. The file is refused at pick time, and tvSave stays disabled.
        assertEquals("音频文件超过4MB限制", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.tvSave).isEnabled());

        // 4 min of 8 kHz fits as picked, but not once converted to 16 kHz
        pick(wav("long.wav", 8000, 1, 240));
        assertEquals("long.wav", text(R.id.tvFileName));
        // At two bytes a sample, 8000 × 240 × 2 = 3,840,000 bytes fits under the limit. At 16 kHz
        // the converted file doubles to 7,680,000 bytes, so the refusal comes only after tvSave.
        activity.findViewById(R.id.tvSave).performClick();
        waitFor(() -> "转换后文件超过4MB限制".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.cardResult).getVisibility());
        // A refused conversion shows no result card and leaves the counter at its default of 1.
        assertEquals(1, times());
    }

    @Test
    public void playbackPositionFollowsThePlayer() throws Exception {
        pick(wav("play.wav", 16000, 1, 3));
        assertEquals("00:03", text(R.id.tvTotalTime));
        SeekBar bar = activity.findViewById(R.id.sbMusic);
        ImageView play = activity.findViewById(R.id.ivPlay);

        // Threads from the default executor factory are named "pool-N-thread-M". Taking a snapshot
        // before play lets the ticker threads started by play be told apart later.
        Set<Thread> before = threadsNamed("pool-");
        play.performClick();
        assertEquals(R.drawable.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        // idleFor moves the main looper's clock on by 1.5 s. Progress is in milliseconds, and the
        // time label truncates it, so 1500 shows as 00:01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> bar.getProgress() >= 1500);
        assertEquals("00:01", text(R.id.tvPlayTime));

        // a pause keeps the position while the ticks go on
        play.performClick();
        // A real sleep gives the ticker thread time to post updates while paused. Idling then runs
        // them, and the progress must not have gone back.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bar.getProgress() >= 1500);
        play.performClick();

        // at the end the bar and the button go back to the start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Another 2000 ms goes past the 3000 ms total, so completion resets the bar to 0 and the
        // button icon back to play.
        waitFor(() -> bar.getProgress() == 0);
        assertEquals(R.drawable.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // leaving the screen stops the ticks
        Set<Thread> ticker = threadsNamed("pool-");
        ticker.removeAll(before);
        assertFalse(ticker.isEmpty());
        controller.pause().stop().destroy();
        // Each ticker thread must end within 2 s of destroy.
        for (Thread thread : ticker) {
            thread.join(2000);
            assertFalse(thread.isAlive());
        }
    }

    @Test
    public void aSecondRecordingShowsItsOwnLength() throws Exception {
        // A second recording must replace the first one's length: 00:02 first, then 00:03.
        record(2);
        assertEquals("00:02", text(R.id.tvTotalTime));
        record(3);
        assertEquals("00:03", text(R.id.tvTotalTime));
    }
}
