package baidu.translate.zero.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaFormat;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import standin.StandInServer;

/**
 * The host's media under Robolectric: a tone for the microphone, and the extractor, decoder and
 * player shadows told what a 16-bit PCM file holds.
 */
final class AudioHost {
    private AudioHost() {
    }

    /** Stand-in server up and the screens' permissions granted. */
    static void setUp() throws IOException {
        StandInServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_MEDIA_AUDIO");
    }

    /** A 440 Hz tone at half of full scale (level 35 %), 16-bit little-endian. */
    static byte[] tone(int rate, int channels, int seconds) {
        ByteBuffer pcm = ByteBuffer.allocate(rate * channels * seconds * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < rate * seconds; i++) {
            short sample = (short) (16384 * Math.sin(2 * Math.PI * 440 * i / rate));
            for (int c = 0; c < channels; c++) {
                pcm.putShort(sample);
            }
        }
        return pcm.array();
    }

    /** Writes pcm to file (a WAV header first when wav) and tells the media shadows about it. */
    static File write(File file, byte[] pcm, int rate, int channels, boolean wav) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (wav) {
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
                    .putShort((short) 1).putShort((short) channels).putInt(rate).putInt(rate * channels * 2)
                    .putShort((short) (channels * 2)).putShort((short) 16).put("data".getBytes()).putInt(pcm.length);
            out.write(header.array());
        }
        out.write(pcm);
        Files.write(file.toPath(), out.toByteArray());
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/raw", rate, channels), pcm);
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(8192, 8192, (in, o) -> o.put(in)));
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(pcm.length * 1000 / (rate * channels * 2), 0));
        return file;
    }
}
