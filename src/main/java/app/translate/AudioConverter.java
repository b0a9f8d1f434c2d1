/*
 * Decodes the first audio track of a file with MediaExtractor and MediaCodec and writes raw 16-bit
 * little-endian PCM, reduced to one channel at 16000 Hz, to a target file. convertToPcm feeds
 * compressed samples into the decoder and drains decoded chunks in the same loop, passing each
 * chunk through resample before writing it. The sample rate and channel count start from the track
 * format and are replaced when the decoder reports an output format change, so later chunks are
 * converted with the decoder's own values. createPcmFile and deleteTempFile name and remove an
 * intermediate output file next to the source.
 */
package app.translate;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 音频格式转换工具类
 * 将音频文件转换为 PCM 格式（16kHz, 16bit, 单声道）
 */
public class AudioConverter {

    /**
     * 将音频文件转换为 PCM 文件
     * 
     * @param audioFile 源音频文件
     * @param pcmFile 输出的 PCM 文件
     * @return 是否成功
     */
    public static boolean convertToPcm(File audioFile, File pcmFile) {
        // All three handles start as null so the finally block releases only what was actually
        // created when an earlier step throws.
        MediaExtractor extractor = null;
        MediaCodec codec = null;
        FileOutputStream fos = null;

        try {
            Log.d("AudioConverter", "开始转换: " + audioFile.getAbsolutePath());
            Log.d("AudioConverter", "输出文件: " + pcmFile.getAbsolutePath());

            extractor = new MediaExtractor();
            extractor.setDataSource(audioFile.getAbsolutePath());

            // 选择音频轨道
            MediaFormat format = null;
            int trackIndex = -1;
            // Only the first track whose MIME type starts with "audio/" is used, and any later
            // audio tracks are ignored.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat tempFormat = extractor.getTrackFormat(i);
                String mime = tempFormat.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    trackIndex = i;
                    format = tempFormat;
                    Log.d("AudioConverter", "找到音频轨道: " + i + ", MIME: " + mime);
                    Log.d("AudioConverter", "轨道格式: " + format);
                    break;
                }
            }

            // A file with no audio track returns false before any decoder or output file is
            // created.
            if (trackIndex == -1) {
                Log.e("AudioConverter", "没有找到音频轨道");
                return false;
            }

            extractor.selectTrack(trackIndex);

            // 创建解码器
            String mime = format.getString(MediaFormat.KEY_MIME);
            // getInteger throws if the track format lacks the key, and the catch below then turns
            // that into a false result.
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

            Log.d("AudioConverter", "原始采样率: " + sampleRate + "Hz");
            Log.d("AudioConverter", "原始声道数: " + channelCount);

            codec = MediaCodec.createDecoderByType(mime);
            codec.configure(format, null, null, 0);
            codec.start();

            // This is the buffer-array API, so the indexes returned by the dequeue calls index
            // these arrays, and outputBuffers has to be fetched again on
            // INFO_OUTPUT_BUFFERS_CHANGED.
            ByteBuffer[] inputBuffers = codec.getInputBuffers();
            ByteBuffer[] outputBuffers = codec.getOutputBuffers();

            // 创建输出文件
            fos = new FileOutputStream(pcmFile);

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

            boolean sawInputEOS = false;
            boolean sawOutputEOS = false;
            long startTime = System.currentTimeMillis();
            int totalBytesWritten = 0;

            // Each pass offers at most one input sample and polls for at most one output buffer,
            // waiting up to 10 ms for each because the timeouts are in microseconds. The loop ends
            // only when the decoder emits a buffer flagged as end of stream.
            while (!sawOutputEOS) {
                // 输入数据
                if (!sawInputEOS) {
                    int inputBufferIndex = codec.dequeueInputBuffer(10000);
                    if (inputBufferIndex >= 0) {
                        ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                        int sampleSize = extractor.readSampleData(inputBuffer, 0);

                        // A negative size means the extractor has no more samples. An empty buffer
                        // carrying the end-of-stream flag is queued so the decoder can flush and
                        // later flag its last output.
                        if (sampleSize < 0) {
                            Log.d("AudioConverter", "文件读取完毕，发送结束标志");
                            codec.queueInputBuffer(inputBufferIndex, 0, 0, 0,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            sawInputEOS = true;
                        } else {
                            long presentationTimeUs = extractor.getSampleTime();
                            codec.queueInputBuffer(inputBufferIndex, 0, sampleSize,
                                    presentationTimeUs, 0);
                            // advance moves to the next sample only after the current one has been
                            // queued.
                            extractor.advance();
                        }
                    }
                }

                // 输出数据
                int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 10000);
                if (outputBufferIndex >= 0) {
                    ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                    // Decoded data may start at an offset inside the buffer, so position and limit
                    // come from bufferInfo before exactly size bytes are copied.
                    outputBuffer.position(bufferInfo.offset);
                    outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
                    byte[] chunk = new byte[bufferInfo.size];
                    outputBuffer.get(chunk);

                    // 重采样和声道转换
                    byte[] processedChunk = resample(chunk, sampleRate, channelCount);
                    fos.write(processedChunk);
                    totalBytesWritten += processedChunk.length;

                    // The buffer goes back to the codec only after its bytes have been copied out.
                    codec.releaseOutputBuffer(outputBufferIndex, false);

                    // This is checked after writing, so the data in the final flagged buffer is
                    // still saved.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        sawOutputEOS = true;
                        Log.d("AudioConverter", "解码完成");
                    }
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    outputBuffers = codec.getOutputBuffers();
                    Log.d("AudioConverter", "输出缓冲区改变");
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat newFormat = codec.getOutputFormat();
                    Log.d("AudioConverter", "输出格式改变: " + newFormat);
                    // From here on, chunks are converted with the decoder's output rate and
                    // channel count, which may differ from the container's values.
                    sampleRate = newFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channelCount = newFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                }
            }

            long endTime = System.currentTimeMillis();
            Log.d("AudioConverter", "转换完成，耗时: " + (endTime - startTime) + "ms");
            Log.d("AudioConverter", "输出PCM大小: " + totalBytesWritten + " 字节");

            // Any exception, including a failed write, lands in the catch and returns false, and
            // the partly written file is left in place.
            return true;

        } catch (Exception e) {
            Log.e("AudioConverter", "转换失败", e);
            return false;
        } finally {
            // 清理资源
            if (fos != null) {
                // The stream is flushed and closed before the codec is stopped. An IOException
                // here is only printed and does not change the returned result.
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (codec != null) {
                try {
                    // Exceptions from stop or release are caught and printed, so the extractor is
                    // still released afterwards.
                    codec.stop();
                    codec.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extractor != null) {
                extractor.release();
            }
        }
    }

    /**
     * 重采样和声道转换
     * 将任意采样率和声道数的 PCM 转换为 16kHz 单声道 16bit
     */
    private static byte[] resample(byte[] input, int srcSampleRate, int srcChannels) {
        // Input already in the target form is returned as the same array.
        if (srcSampleRate == 16000 && srcChannels == 1) {
            return input; // 无需转换
        }

        // 将 byte[] 转换为 short[] (16bit)
        int sampleCount = input.length / 2;
        short[] inputSamples = new short[sampleCount];
        for (int i = 0; i < sampleCount; i++) {
            // Each sample is built from two little-endian bytes. The low byte is masked to 0..255
            // and the high byte stays signed so it carries the sign, e.g. bytes 0x34, 0xFF give
            // 0xFF34 = -204. A trailing odd byte is dropped by the integer division above.
            inputSamples[i] = (short) ((input[i * 2] & 0xFF) | (input[i * 2 + 1] << 8));
        }

        // 声道转换：多声道取平均值转为单声道
        short[] monoSamples;
        if (srcChannels > 1) {
            // Samples are interleaved by frame. For example, stereo L0 R0 L1 R1 gives two mono
            // samples, (L0+R0)/2 and (L1+R1)/2. Samples that do not fill a whole frame are
            // dropped, and the int division truncates toward zero.
            int monoCount = sampleCount / srcChannels;
            monoSamples = new short[monoCount];
            for (int i = 0; i < monoCount; i++) {
                int sum = 0;
                for (int c = 0; c < srcChannels; c++) {
                    sum += inputSamples[i * srcChannels + c];
                }
                monoSamples[i] = (short) (sum / srcChannels);
            }
        } else {
            monoSamples = inputSamples;
        }

        // 采样率转换
        short[] finalSamples;
        if (srcSampleRate != 16000) {
            // For a 44100 Hz source the ratio is about 0.3628, so 1000 mono samples become (int)
            // 362.8 = 362 output samples. Output sample i reads source position i/ratio, e.g. i =
            // 1 reads position 2.75625.
            float ratio = 16000.0f / srcSampleRate;
            int dstCount = (int) (monoSamples.length * ratio);
            finalSamples = new short[dstCount];

            for (int i = 0; i < dstCount; i++) {
                float srcIdx = i / ratio;
                int idx = (int) srcIdx;
                // For srcIdx 2.75625 the result is 0.24375*s[2] + 0.75625*s[3]. The last source
                // sample has no right neighbour, so it is copied as is, and Math.min keeps a
                // rounded-up index inside the array.
                if (idx < monoSamples.length - 1) {
                    // 线性插值
                    float frac = srcIdx - idx;
                    finalSamples[i] = (short) (monoSamples[idx] * (1 - frac) +
                            monoSamples[idx + 1] * frac);
                } else {
                    finalSamples[i] = monoSamples[Math.min(idx, monoSamples.length - 1)];
                }
            }
        } else {
            finalSamples = monoSamples;
        }

        // 转换回 byte[]
        byte[] output = new byte[finalSamples.length * 2];
        for (int i = 0; i < finalSamples.length; i++) {
            // Bytes are written back low byte first, matching the little-endian layout read above.
            output[i * 2] = (byte) (finalSamples[i] & 0xFF);
            output[i * 2 + 1] = (byte) ((finalSamples[i] >> 8) & 0xFF);
        }

        return output;
    }

    /**
     * 删除临时文件
     */
    public static void deleteTempFile(File file) {
        // A null or nonexistent file does nothing, and a failed delete is only logged.
        if (file != null && file.exists()) {
            boolean deleted = file.delete();
            if (deleted) {
                Log.d("AudioConverter", "临时文件已删除: " + file.getAbsolutePath());
            } else {
                Log.w("AudioConverter", "临时文件删除失败: " + file.getAbsolutePath());
            }
        }
    }

    /**
     * 创建临时PCM文件
     */
    public static File createPcmFile(File audioFile) {
        // Only a path is built here and no file is created. The name uses the current millisecond,
        // so two calls in the same millisecond for the same directory give the same path.
        String pcmPath = audioFile.getParent() + "/pcm_" + System.currentTimeMillis() + ".pcm";
        return new File(pcmPath);
    }
}
