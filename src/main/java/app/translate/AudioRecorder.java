/*
 * Records microphone audio to an AAC file with MediaRecorder. getFullPath and getOutputFile name a
 * file under the app's audio directory from recordFileName, while startRecording accepts any File.
 * stopRecording releases the recorder and returns the last successfully started file, and
 * isValidRecording checks that file for content. The name changes only in the constructor and
 * setRecordFileName, so call that before each new recording to avoid reusing the same path.
 */
package app.translate;

import android.media.MediaRecorder;
import android.util.Log;

import application.base.common.app.App;

import java.io.File;

/**
 * 录音工具类
 * 用 MediaRecorder 录制 AAC 文件（16kHz, 单声道），文件放在 App 的录音目录下
 */
public class AudioRecorder {

    private MediaRecorder recorder;
    private File outputFile;
    private String recordFileName;

    public AudioRecorder() {
        setRecordFileName();
    }

    /** 为下一次录音生成新的文件名 */
    public void setRecordFileName() {
        recordFileName = "record_" + System.currentTimeMillis() + ".aac";
    }

    public String getFullPath() {
        return App.getContext().getAudioPath() + "/" + recordFileName;
    }

    public File getOutputFile() {
        return new File(getFullPath());
    }

    /** 开始录音，失败（如没有麦克风权限）返回 false */
    public boolean startRecording(File file) {
        // Any recording in progress is stopped first, so at most one MediaRecorder is held; if the
        // new start fails, outputFile still points to the previous file.
        stopRecording();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(16000);
            recorder.setAudioChannels(1);
            recorder.setOutputFile(file.getAbsolutePath());
            // prepare must follow all the setters and precede start; a failure anywhere in this
            // chain goes to the catch, which releases the half-built recorder.
            recorder.prepare();
            recorder.start();
            outputFile = file;
            return true;
        } catch (Exception e) {
            Log.e("AudioRecorder", "录音启动失败", e);
            release();
            return false;
        }
    }

    /** 停止录音，返回录好的文件；没有在录音时返回 null */
    public File stopRecording() {
        if (recorder == null) {
            return null;
        }
        try {
            // stop throws when no valid audio was captured, for example if it is called right
            // after start; the error is logged and the recorder is released anyway.
            recorder.stop();
        } catch (Exception e) {
            Log.e("AudioRecorder", "录音停止失败", e);
        }
        release();
        return outputFile;
    }

    /** 最近一次录音的文件里是否有数据 */
    public boolean isValidRecording() {
        return outputFile != null && outputFile.exists() && outputFile.length() > 0;
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
