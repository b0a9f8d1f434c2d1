/*
 * Runs a voice-translation screen: the user records up to 60 seconds of audio or picks an existing
 * audio file, can play it back, and sends it with a chosen source and target language to
 * VoiceTranslator, which returns the recognised and translated text. recordState, recordFile and
 * hasSelectedFile hold the shared state. startRecording and stopRecording move it from idle to
 * recording to done, applySelectedFile jumps straight to done, and the two reset methods return it
 * to idle. One MediaPlayer plays the audio, and a scheduled executor posts a tick every 50 ms to
 * playbackHandler on the main thread, which moves the seek bar and rewinds at the end. Translation
 * first converts any non-PCM file to a temporary PCM file on a background thread, and every
 * translation result is handed back to the UI thread with runOnUiThread.
 */
package baidu.translate.zero.activity

import android.Manifest
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import app.media.MediaPickerHelper
import application.base.common.ad.AdActivity
import application.base.common.ad.AdConfig
import application.base.common.app.App
import application.base.common.permissions.MyPermissionsUtils
import application.base.common.util.BaseSharedPreferencesUtils
import application.base.common.util.FileUtils
import baidu.translate.zero.R
import app.translate.AudioConverter
import app.translate.AudioRecorder
import app.translate.VoiceTranslateListener
import app.translate.VoiceTranslator
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.MediaPickerResult
import com.doris.media.picker.result.contract.MediaPickerContract
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import java.io.File
import java.util.Locale
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class TranslateRecordActivity : AdActivity() {
    // ===== 录音相关 =====
    private lateinit var recordUtils: AudioRecorder
    /**
     * Only startRecording sets 3. stopRecording and applySelectedFile set -1, and resetToIdle,
     * resetRecordingState and a failed start set 0. The record button, the picker and back
     * navigation all test for 3 to decide what they may do.
     */
    private var recordState = 0  // 0:空闲, 3:录制中, -1:录制完成/选取完成
    /**
     * This one reference is the file that is both played and translated. resetRecordingState sets
     * it to null, and startTranslation refuses to run while it is null or missing on disk.
     */
    private var recordFile: File? = null
    /**
     * An elapsedRealtime value taken when recording starts. The chronometer base, the one-second
     * timer and the duration check in stopRecording all subtract from it.
     */
    private var recordStartTime: Long = 0
    private var recordSeconds = 0
    private var timerRunning = false
    /**
     * Set and cleared by the seek bar's touch callbacks. While it is true, playbackHandler skips
     * its ticks so the thumb follows the finger.
     */
    private var seeking = false
    private var playbackPaused = false
    /**
     * Cleared before each prepare, and set once the prepared listener has copied the duration, or
     * when preparation throws.
     */
    private var preparedHandled = false
    /**
     * The seek bar works in milliseconds relative to this value. A tick shows position minus
     * offset, and a released drag seeks to progress plus offset.
     */
    private var playbackOffset = 0
    /**
     * The end-of-track position in milliseconds, taken from mediaPlayer.duration in the prepared
     * listener. A tick at or beyond it rewinds playback.
     */
    private var playbackDuration = 0
    private var hasSelectedFile = false  // 是否选取了已有文件（区分录音完成和选取完成）

    // 语音文件上限
    private val maxRecordSeconds = 60
    /**
     * 4 * 1024 * 1024 = 4,194,304 bytes. It is compared against File.length() for picked files,
     * finished recordings and converted PCM files.
     */
    private val maxFileSize = 4 * 1024 * 1024  // 4MB

    /**
     * A single player is reused for every file. preparePlayer and resetToIdle reset it before new
     * data is loaded, and onDestroy releases it.
     */
    private val mediaPlayer = MediaPlayer()
    private var sourceLang = "zh"
    private var targetLang = "en"
    /**
     * Gives the label text for a code. Both label setters fall back to 中文 or 英语 when a code is
     * missing from the map.
     */
    private val languageNames = mapOf(
        "zh" to "中文", "en" to "英语", "jp" to "日语", "kor" to "韩语",
        "yue" to "粤语", "ru" to "俄语", "de" to "德语", "fra" to "法语",
        "th" to "泰语", "pt" to "葡萄牙语", "spa" to "西班牙语", "ara" to "阿拉伯语"
    )
    /**
     * langCodes and langNames are parallel arrays, and the language dialogs map a tapped row index
     * to a code through langCodes. For example, row 2 shows 日语 and selects "jp", so both arrays
     * must keep the same order.
     */
    private val langCodes = arrayOf("zh", "en", "jp", "kor", "yue", "ru", "de", "fra", "th", "pt", "spa", "ara")
    private val langNames = arrayOf("中文", "英语", "日语", "韩语", "粤语", "俄语", "德语", "法语", "泰语", "葡萄牙语", "西班牙语", "阿拉伯语")
    /**
     * Created lazily by startProgressUpdates and replaced or shut down by stopProgressUpdates. It
     * is null after onDestroy.
     */
    private var progressExecutor: ScheduledThreadPoolExecutor? = null

    // 结果回调须在 Activity 启动前注册
    private val pickerLauncher = registerForActivityResult(
        MediaPickerContract(),
        ActivityResultCallback<MediaPickerResult> { result ->
            if (result.isPicker() && result.data.isNotEmpty()) {
                // Only the first picked item is used, even if the result holds several.
                val model = result.first
                applySelectedFile(File(model.path))
            }
        }
    )

    /**
     * Bound to the main looper, so messages sent from the executor thread are handled on the UI
     * thread and can touch views. what 0 is a playback tick and what 1 refreshes the record
     * progress.
     */
    private val playbackHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    // While the user drags the seek bar, or while playback is paused, ticks are
                    // ignored so the thumb and the paused position stay where they are.
                    if (seeking || playbackPaused) return
                    val currentPosition = mediaPlayer.currentPosition
                    // Playback counts as finished when it has stopped by itself or reached
                    // playbackDuration. The player is rewound to playbackOffset so the next play
                    // starts from the beginning, and then counts as paused there.
                    if (!mediaPlayer.isPlaying || currentPosition >= playbackDuration) {
                        if (mediaPlayer.isPlaying) mediaPlayer.pause()
                        mediaPlayer.seekTo(playbackOffset)
                        findViewById<ImageView>(R.id.ivPlay).setImageResource(R.drawable.ic_play)
                        findViewById<SeekBar>(R.id.sbMusic).progress = 0
                        playbackPaused = true
                    } else {
                        // Example: with offset 0 and the player at 12,300 ms, the bar moves to
                        // 12,300, and onProgressChanged shows that time.
                        findViewById<SeekBar>(R.id.sbMusic).progress = currentPosition - playbackOffset
                    }
                }
                1 -> updateRecordProgress()
            }
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_translate_record

    /**
     * Swipe-back is turned off only when the content view's first child is a SwipeBackLayout. The
     * recorder is created before the views are set up, and the audio directory is created last so
     * later scans, listings and recordings can use it.
     */
    override fun init() {
        if ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) is SwipeBackLayout) {
            ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) as SwipeBackLayout).setEnableSwipeBack(false)
        }
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("语音翻译")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { doOnBackPressed() }

        recordUtils = AudioRecorder()
        // setRecordFileName is called here and again on each reset, before startRecording reads
        // recordUtils.getFullPath().
        recordUtils.setRecordFileName()
        initViews()
        bindClickListeners()
        updateLanguageLabels()

        val audioPath = App.getContext().getAudioPath()
        Log.d("VoiceTranslate", "录音目录: $audioPath")
        // mkdirs does nothing if the directory already exists, and its result is not checked.
        File(audioPath).mkdirs()
    }

    private fun initViews() {
        findViewById<TextView>(R.id.tvSourceLang).text = languageNames[sourceLang] ?: "中文"
        findViewById<TextView>(R.id.tvTargetLang).text = languageNames[targetLang] ?: "英语"

        // 录音区域
        findViewById<TextView>(R.id.tvFileName).text = "点击选择音频或长按录音"
        findViewById<TextView>(R.id.tvFileSize).visibility = View.GONE
        findViewById<ImageView>(R.id.ivDeleteAudio).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llRecording).visibility = View.GONE
        findViewById<CardView>(R.id.viewMusic).visibility = View.GONE
        findViewById<CardView>(R.id.cardResult).visibility = View.GONE
        // One progress step per second, so the bar fills at maxRecordSeconds, which is 60.
        findViewById<ProgressBar>(R.id.progressRecord).max = maxRecordSeconds
        findViewById<ProgressBar>(R.id.progressRecord).progress = 0
        // The translate button stays disabled until a recording finishes or a file is picked.
        findViewById<TextView>(R.id.tvSave).isEnabled = false
        findViewById<TextView>(R.id.tvSave).text = "翻译"
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tvSourceLang).setOnClickListener { showSourceLangDialog() }
        findViewById<TextView>(R.id.tvTargetLang).setOnClickListener { showTargetLangDialog() }
        findViewById<ImageView>(R.id.ivSwap).setOnClickListener { swapLanguages() }

        // 点击选择音频
        findViewById<LinearLayout>(R.id.llSelectAudio).setOnClickListener { pickAudioFile() }
        // 长按显示已保存录音列表
        findViewById<LinearLayout>(R.id.llSelectAudio).setOnLongClickListener { showSavedRecordings(); true }

        // Only the reference, labels and cards are cleared; the audio file itself stays on disk.
        findViewById<ImageView>(R.id.ivDeleteAudio).setOnClickListener {
            resetRecordingState()
        }

        // 录音按钮
        findViewById<TextView>(R.id.tvRecord).setOnClickListener {
            // Recording starts only from the havePermission callback, so without RECORD_AUDIO and
            // storage permission the button does nothing past the request.
            MyPermissionsUtils.requestStorageAndPermissions(
                mActivity, getString(R.string.record_permission_tip),
                object : MyPermissionsUtils.HavePermissionListener {
                    override fun havePermission() {
                        onRecordButtonClick()
                    }
                },
                Manifest.permission.RECORD_AUDIO
            )
        }

        findViewById<TextView>(R.id.tvSave).setOnClickListener { startTranslation() }
        findViewById<TextView>(R.id.tvReset).setOnClickListener { resetToIdle() }
        findViewById<ImageView>(R.id.ivPlay).setOnClickListener { togglePlayback() }
        findViewById<SeekBar>(R.id.sbMusic).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // progress is in milliseconds from playbackOffset, so the time label shows
                // position within the file for both drags and ticks.
                findViewById<TextView>(R.id.tvPlayTime).text = MediaPickerHelper.formatTime(progress)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) { seeking = true }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seeking = false
                // Example: offset 0 and a drag released at 12,500 give seekTo(12500).
                mediaPlayer.seekTo(findViewById<SeekBar>(R.id.sbMusic).progress + playbackOffset)
            }
        })
    }

    // ===== 选择音频文件 =====
    private fun pickAudioFile() {
        // Picking is refused while recording, so recordFile cannot be swapped under an active
        // recorder.
        if (recordState == 3) {
            showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar), "请先停止录音")
            return
        }

        // 扫描录音目录中的文件
        val dir = File(App.getContext().getAudioPath())
        // Each file in the recording directory is handed to the media scanner before the picker
        // opens. The result is not awaited, so the picker opens right away.
        if (dir.exists()) {
            val files = dir.listFiles()
            if (files != null) {
                for (file in files) {
                    MediaPickerHelper.scanMediaFile(this, file.absolutePath)
                }
            }
        }

        // The picker is launched only after read and write storage permission is granted. Its
        // result arrives in pickerLauncher's callback, which calls applySelectedFile.
        MyPermissionsUtils.requestPermissions(
            mActivity,
            "需要存储权限才能选择音频文件",
            object : MyPermissionsUtils.HavePermissionListener {
                override fun havePermission() {
                    pickerLauncher.launch(
                        MediaPickerParameter().audio()
                    )
                }
            },
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }


    /**
     * An oversized file returns before the fields, labels, player and translate button are
     * updated, so the current file stays.
     */
    private fun applySelectedFile(file: File) {
        // Example: a 5 MB file is 5,242,880 bytes, which is above 4,194,304, so it is rejected.
        if (file.length() > maxFileSize) {
            showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "音频文件超过4MB限制")
            return
        }
        recordFile = file
        hasSelectedFile = true
        // A picked file enters the same -1 state as a finished recording. hasSelectedFile tells
        // startRecording to clear it before a new take.
        recordState = -1
        findViewById<TextView>(R.id.tvFileName).text = file.name
        // Integer division by 1024 rounds down, so a 1,500-byte file shows as 1KB.
        findViewById<TextView>(R.id.tvFileSize).text = "${file.length() / 1024}KB"
        findViewById<TextView>(R.id.tvFileSize).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivDeleteAudio).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llRecording).visibility = View.GONE
        findViewById<TextView>(R.id.tvRecord).text = "开始录制"
        findViewById<CardView>(R.id.viewMusic).visibility = View.VISIBLE
        preparedHandled = false
        // Preparation failures are reported by preparePlayer itself. The translate button below is
        // enabled either way.
        preparePlayer()
        findViewById<TextView>(R.id.tvSave).isEnabled = true
        findViewById<TextView>(R.id.tvSave).text = "开始翻译"
        showSuccessTip(findViewById<QMUITopBarLayout>(R.id.topBar), "音频已选取")
    }


    /**
     * Lists only files ending in .aac in the audio directory. A missing directory and an empty
     * list give the same tip.
     */
    private fun showSavedRecordings() {
        val dir = File(App.getContext().getAudioPath())
        if (!dir.exists()) {
            showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar), "没有录音文件")
            return
        }
        val files = (dir.listFiles() ?: emptyArray()).filter { it.name.endsWith(".aac") }
        if (files.isEmpty()) {
            showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar), "没有录音文件")
            return
        }
        // items is built from files in the same order, so the dialog's which index picks the
        // matching File.
        val items = files.map { "${it.name} (${it.length() / 1024}KB)" }.toTypedArray()
        AlertDialog.Builder(this)
            .setTitle("已保存的录音文件")
            .setItems(items) { _, which -> showFileActionsDialog(files[which]) }
            .show()
    }

    /**
     * Play goes through applySelectedFile, so the 4 MB check and the player setup apply. Delete
     * removes the file without touching the current selection.
     */
    private fun showFileActionsDialog(file: File) {
        AlertDialog.Builder(this)
            .setTitle("选择操作")
            .setMessage("文件: ${file.name}\n大小: ${file.length() / 1024}KB")
            .setPositiveButton("播放") { _, _ -> applySelectedFile(file) }
            .setNegativeButton("删除") { _, _ ->
                file.delete()
                // The deleted path is rescanned the same way pickAudioFile scans before picking.
                MediaPickerHelper.scanMediaFile(this, file.absolutePath)
                showSuccessTip(findViewById<QMUITopBarLayout>(R.id.topBar), "文件已删除")
            }
            .setNeutralButton("取消", null)
            .show()
    }

    /**
     * 录音按钮：开始/停止录制
     */
    private fun onRecordButtonClick() {
        // recordState decides the action, so one button both starts and stops recording.
        if (recordState == 3) {
            stopRecording()
        } else {
            startRecording()
        }
    }

    private fun startRecording() {
        // 如果之前选过文件，先重置
        if (hasSelectedFile) {
            hasSelectedFile = false
            resetRecordingState()
        }

        // The state is set to 3 before the file is created and is put back to 0 on either failure
        // below.
        recordState = 3
        recordFile = FileUtils.createFile(recordUtils.getFullPath())
        if (recordFile == null) {
            showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "创建文件失败")
            recordState = 0
            return
        }

        // startRecording reports success as a Boolean. Only on true do the chronometer, labels and
        // timer change.
        if (recordUtils.startRecording(recordFile!!)) {
            recordStartTime = SystemClock.elapsedRealtime()
            // With its base set to the same start time, the chronometer counts from 00:00 in step
            // with the duration check.
            findViewById<Chronometer>(R.id.chronometer).base = recordStartTime
            findViewById<Chronometer>(R.id.chronometer).start()
            findViewById<TextView>(R.id.tvRecord).text = "停止录制"
            findViewById<TextView>(R.id.tvFileName).text = "正在录音..."
            findViewById<TextView>(R.id.tvFileSize).visibility = View.GONE
            findViewById<ImageView>(R.id.ivDeleteAudio).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llRecording).visibility = View.VISIBLE
            findViewById<CardView>(R.id.viewMusic).visibility = View.GONE
            findViewById<CardView>(R.id.cardResult).visibility = View.GONE
            recordSeconds = 0
            findViewById<ProgressBar>(R.id.progressRecord).progress = 0
            // The timer's first run comes one second later and it repeats on the main handler
            // until the state leaves 3.
            startRecordTimer()
        } else {
            showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "录音启动失败，请检查权限")
            recordState = 0
            findViewById<TextView>(R.id.tvRecord).text = "开始录制"
        }
    }

    /**
     * 停止录制，保存文件
     */
    private fun stopRecording() {
        // The guard lets only the first of the timer's auto-stop and a user press run the body.
        if (recordState != 3) return

        // Leaving state 3 first makes the timer runnable stop rescheduling itself on its next run.
        recordState = -1

        findViewById<Chronometer>(R.id.chronometer).stop()
        findViewById<TextView>(R.id.tvRecord).text = "开始录制"

        // 调用 stopRecording() 获取文件并保存
        recordFile = recordUtils.stopRecording()

        // 检查文件是否存在且保存成功
        recordFile?.let { file ->
            if (file.exists()) {
                val fileSize = file.length()
                // Whole seconds, rounded down. Example: 61,500 ms gives 61 and is rejected, while
                // 60,900 ms gives 60 and passes.
                val duration = (SystemClock.elapsedRealtime() - recordStartTime) / 1000

                Log.d("VoiceTranslate", "录音文件已保存: ${file.absolutePath}")
                Log.d("VoiceTranslate", "录音时长: ${duration}秒, 文件大小: ${fileSize / 1024}KB")

                // 检查时长
                if (duration > maxRecordSeconds) {
                    showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "录音超过60秒限制，请重新录制")
                    resetToIdle()
                    return
                }

                // 检查文件大小
                if (fileSize > maxFileSize) {
                    showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "录音文件过大（超过4MB），请重新录制")
                    resetToIdle()
                    return
                }

                // 检查是否有有效语音
                if (recordUtils.isValidRecording()) {
                    findViewById<LinearLayout>(R.id.llRecording).visibility = View.GONE
                    findViewById<TextView>(R.id.tvFileName).text = file.name
                    findViewById<TextView>(R.id.tvFileSize).text = "${fileSize / 1024}KB"
                    findViewById<TextView>(R.id.tvFileSize).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivDeleteAudio).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.viewMusic).visibility = View.VISIBLE

                    // 初始化播放器
                    preparePlayer()

                    findViewById<TextView>(R.id.tvSave).isEnabled = true
                    findViewById<TextView>(R.id.tvSave).text = "开始翻译"
                    showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar), "录音完成")
                } else {
                    showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "没有录到有效声音，请检查麦克风并重试")
                    resetToIdle()
                }
            } else {
                Log.e("VoiceTranslate", "录音文件不存在")
                showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "录音保存失败")
                resetToIdle()
            }
        } ?: run {
            Log.e("VoiceTranslate", "录音文件不存在")
            showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "录音保存失败")
            resetToIdle()
        }
    }

    /**
     * Runs every 1000 ms on playbackHandler while recordState is 3. Example: at 55 s the hint
     * reads 还剩5秒 and at 59 s 还剩1秒. At 60 s it shows the timeout and calls stopRecording, whose
     * check (60 is not greater than 60) lets the take through.
     */
    private fun startRecordTimer() {
        playbackHandler.postDelayed(object : Runnable {
            override fun run() {
                if (recordState == 3) {
                    val elapsed = SystemClock.elapsedRealtime() - recordStartTime
                    recordSeconds = (elapsed / 1000).toInt()
                    findViewById<ProgressBar>(R.id.progressRecord).progress = recordSeconds

                    // 最后 5 秒提示
                    if (recordSeconds >= maxRecordSeconds - 5 && recordSeconds < maxRecordSeconds) {
                        findViewById<TextView>(R.id.tvRecordingHint).text = "还剩${maxRecordSeconds - recordSeconds}秒..."
                    }

                    if (recordSeconds >= maxRecordSeconds) {
                        findViewById<TextView>(R.id.tvRecordingHint).text = "录音已超时"
                        stopRecording()
                    } else {
                        // It reschedules itself only under the limit, so the chain ends on timeout
                        // or when the state changes.
                        playbackHandler.postDelayed(this, 1000)
                    }
                }
            }
        }, 1000)
    }

    /**
     * Uses the same whole-second calculation as the timer, and is reached through message what 1.
     */
    private fun updateRecordProgress() {
        if (recordState == 3) {
            val elapsed = SystemClock.elapsedRealtime() - recordStartTime
            recordSeconds = (elapsed / 1000).toInt()
            findViewById<ProgressBar>(R.id.progressRecord).progress = recordSeconds
        }
    }

    // ===== 播放音频 =====
    private fun preparePlayer() {
        // The order is reset, then setDataSource, then a synchronous prepare, so the player is
        // ready when this returns. Any exception from these steps lands in the catch below.
        try {
            preparedHandled = false
            playbackPaused = false
            mediaPlayer.reset()
            mediaPlayer.setDataSource(recordFile?.absolutePath)
            mediaPlayer.prepare()
            // After its first run this listener sets preparedHandled to true, so later prepared
            // callbacks for the same data change nothing. Each preparePlayer call clears the flag
            // first.
            mediaPlayer.setOnPreparedListener {
                if (preparedHandled) return@setOnPreparedListener
                findViewById<TextView>(R.id.tvTotalTime).text = MediaPickerHelper.formatTime(mediaPlayer.duration)
                findViewById<SeekBar>(R.id.sbMusic).max = mediaPlayer.duration
                playbackDuration = mediaPlayer.duration
                preparedHandled = true
            }
            // On completion only the icon changes. The tick handler does the rewinding and the
            // seek bar reset.
            mediaPlayer.setOnCompletionListener {
                findViewById<ImageView>(R.id.ivPlay).setImageResource(R.drawable.ic_play)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "无法播放音频文件")
            // Marking preparation as handled after a failure means the prepared listener will not
            // fill in times.
            preparedHandled = true
        }
    }

    /**
     * isPlaying decides the action. Starting also starts the 50 ms tick, and pausing leaves the
     * ticker running while playbackPaused makes ticks do nothing.
     */
    private fun togglePlayback() {
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
            playbackPaused = true
            findViewById<ImageView>(R.id.ivPlay).setImageResource(R.drawable.ic_play)
        } else {
            playbackPaused = false
            mediaPlayer.start()
            findViewById<ImageView>(R.id.ivPlay).setImageResource(R.drawable.ic_pause)
            startProgressUpdates()
        }
    }

    /**
     * Each tick posts message 0 to the main handler every 50 ms, about 20 updates a second. The
     * executor thread never touches views itself.
     */
    private fun startProgressUpdates() {
        if (!timerRunning) {
            timerRunning = true
            // timerRunning is already true here, so this call passes its guard. It shuts down the
            // previous executor, whose periodic task is cancelled by shutdown, and leaves a fresh
            // executor with timerRunning back at false. It is set again below, so onDestroy shuts
            // the ticker down, and later presses of play keep the running ticker instead of
            // stacking a second one.
            stopProgressUpdates(false)
            timerRunning = true
            if (progressExecutor == null) {
                progressExecutor = ScheduledThreadPoolExecutor(2)
            }
            progressExecutor!!.scheduleAtFixedRate(object : Runnable {
                override fun run() {
                    playbackHandler.sendEmptyMessage(0)
                }
            }, 0L, 50L, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Does nothing unless a ticker is marked running. shutdown stops further periodic runs. With
     * isDestroy false, an idle executor is left ready for the next start.
     */
    private fun stopProgressUpdates(isDestroy: Boolean) {
        if (timerRunning) {
            timerRunning = false
            try {
                progressExecutor?.shutdown()
                progressExecutor = null
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (!isDestroy) {
                    progressExecutor = ScheduledThreadPoolExecutor(2)
                }
            }
        }
    }

    // ===== 翻译逻辑 =====
    private fun startTranslation() {
        // The button is re-enabled here so the user can retry after choosing a file.
        if (recordFile == null || !recordFile!!.exists()) {
            showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "音频文件不存在")
            findViewById<TextView>(R.id.tvSave).isEnabled = true
            return
        }

        // 检查使用次数限制
        val adDetail = AdConfig.getBannerCodeId_600x150()
        val sharedPreferencesUtils = BaseSharedPreferencesUtils(mActivity, "sp")
        if (TextUtils.isEmpty(adDetail)) {
            // The count defaults to 1 when unset, and only a successful translation raises it.
            if (sharedPreferencesUtils.getValue("times", 1) >= 20) {
                sharedPreferencesUtils.showError()
                return
            }
        } else {
            if (sharedPreferencesUtils.getValue("times", 1) >= adDetail.toInt()) {
                sharedPreferencesUtils.showError()
                return
            }
        }

        // The button stays disabled until one of the success or failure paths below re-enables it.
        findViewById<TextView>(R.id.tvSave).isEnabled = false

        // 翻译前确保为 PCM 格式
        val audioFile = recordFile!!
        // Lowercasing makes the extension check case-insensitive, so both .PCM and .pcm skip
        // conversion.
        val fileName = audioFile.name.lowercase(Locale.getDefault())
        val format = "pcm"
        val needsConversion = !fileName.endsWith(".pcm")
        // 非 PCM 文件转换为 PCM 裸数据
        if (needsConversion) {
            // The PCM target file is created on the UI thread, while the conversion itself runs on
            // a new background thread.
            val pcmFile = AudioConverter.createPcmFile(audioFile)
            Thread {
                try {
                    Log.d("VoiceTranslate", "开始转换音频为PCM格式...")
                    if (AudioConverter.convertToPcm(recordFile!!, pcmFile)) {
                        if (pcmFile.exists() && pcmFile.length() > 0) {
                            // 检查 PCM 文件大小
                            if (pcmFile.length() > maxFileSize) {
                                runOnUiThread {
                                    hideLoading()
                                    findViewById<TextView>(R.id.tvSave).isEnabled = true
                                    showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "转换后文件超过4MB限制")
                                }
                                // The temporary PCM file is removed here when it is over the limit.
                                // Otherwise it is handed to transcribeFile, which removes it once
                                // the translation has answered.
                                AudioConverter.deleteTempFile(pcmFile)
                                return@Thread
                            }
                            // The loading indicator appears only after conversion succeeds, and
                            // every failure path calls hideLoading before showing its tip.
                            runOnUiThread { showLoading("正在翻译...") }
                            // transcribeFile is called from the background thread, and its
                            // callbacks switch to the UI thread on their own. temporary true makes
                            // them delete the PCM file.
                            transcribeFile(pcmFile, "pcm", true)
                        } else {
                            runOnUiThread {
                                hideLoading()
                                findViewById<TextView>(R.id.tvSave).isEnabled = true
                                showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "音频转换失败")
                            }
                        }
                    } else {
                        runOnUiThread {
                            hideLoading()
                            findViewById<TextView>(R.id.tvSave).isEnabled = true
                            showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "音频转换失败")
                        }
                    }
                } catch (e: Exception) {
                    runOnUiThread {
                        hideLoading()
                        findViewById<TextView>(R.id.tvSave).isEnabled = true
                        showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "转换异常: ${e.message}")
                    }
                }
            }.start()
        } else {
            // A file that is already PCM is sent as it is and is never deleted, because temporary
            // defaults to false.
            transcribeFile(audioFile, format)
        }
    }

    /**
     * The temporary file is deleted in both callbacks before the UI update is posted, so it is
     * removed whether translation succeeds or fails.
     */
    private fun transcribeFile(file: File, format: String, temporary: Boolean = false) {
        VoiceTranslator.translateVoice(file, sourceLang, targetLang, format, object : VoiceTranslateListener {
            override fun onTranslated(source: String, target: String, targetTts: String) {
                if (temporary) AudioConverter.deleteTempFile(file)
                runOnUiThread {
                    hideLoading()
                    findViewById<TextView>(R.id.tvSave).isEnabled = true
                    findViewById<TextView>(R.id.tvTranslateSource).text = "识别: $source"
                    findViewById<TextView>(R.id.tvTranslateTarget).text = "翻译: $target"
                    findViewById<CardView>(R.id.cardResult).visibility = View.VISIBLE

                    val ed = BaseSharedPreferencesUtils(mActivity, "sp")
                    // The usage count rises by one for each successful translation. It starts from
                    // the default of 1 when unset, so the first success stores 2.
                    ed.putValue("times", ed.getValue("times", 1) + 1)

                    showSuccessTip(findViewById<QMUITopBarLayout>(R.id.topBar), "翻译完成")
                }
            }

            override fun onError(code: Int, msg: String) {
                if (temporary) AudioConverter.deleteTempFile(file)
                runOnUiThread {
                    hideLoading()
                    findViewById<TextView>(R.id.tvSave).isEnabled = true
                    Log.e("VoiceTranslate", "翻译失败: code=$code, msg=$msg")
                    // Known service codes map to fixed messages, and any other code shows the raw
                    // code and message.
                    val errorMsg = when (code) {
                        10005 -> "签名错误，请检查APP ID"
                        10006 -> "未开通语音翻译服务"
                        20201 -> "音频大小超过限制（最大4MB）"
                        20202 -> "音频格式不支持"
                        52001 -> "请求超时"
                        54004 -> "账户余额不足"
                        else -> "翻译失败($code): $msg"
                    }
                    showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), errorMsg)
                }
            }
        })
    }

    /**
     * Unlike resetRecordingState, this resets the player, the play times and the record progress.
     * It also keeps the recordFile reference while disabling the translate button.
     */
    private fun resetToIdle() {
        recordState = 0
        hasSelectedFile = false
        preparedHandled = false
        try {
            mediaPlayer.reset()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        recordUtils.setRecordFileName()
        recordUtils.getOutputFile()

        findViewById<TextView>(R.id.tvFileName).text = "点击选择音频或长按录音"
        findViewById<TextView>(R.id.tvFileSize).visibility = View.GONE
        findViewById<ImageView>(R.id.ivDeleteAudio).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llRecording).visibility = View.GONE
        findViewById<CardView>(R.id.viewMusic).visibility = View.GONE
        findViewById<CardView>(R.id.cardResult).visibility = View.GONE
        findViewById<TextView>(R.id.tvRecord).text = "开始录制"
        findViewById<TextView>(R.id.tvSave).isEnabled = false
        findViewById<TextView>(R.id.tvSave).text = "翻译"
        findViewById<TextView>(R.id.tvPlayTime).text = "00:00"
        findViewById<TextView>(R.id.tvTotalTime).text = "00:00"
        findViewById<ProgressBar>(R.id.progressRecord).progress = 0
    }

    /**
     * Clears the file reference and the labels and returns to idle. The player and the time labels
     * are left as they are.
     */
    private fun resetRecordingState() {
        recordFile = null
        recordUtils.setRecordFileName()
        hasSelectedFile = false
        recordState = 0
        findViewById<TextView>(R.id.tvFileName).text = "点击选择音频或长按录音"
        findViewById<TextView>(R.id.tvFileSize).visibility = View.GONE
        findViewById<ImageView>(R.id.ivDeleteAudio).visibility = View.GONE
        findViewById<CardView>(R.id.viewMusic).visibility = View.GONE
        findViewById<CardView>(R.id.cardResult).visibility = View.GONE
        findViewById<TextView>(R.id.tvSave).isEnabled = false
        findViewById<TextView>(R.id.tvSave).text = "翻译"
    }

    // ===== 语言选择 =====
    private fun showSourceLangDialog() {
        AlertDialog.Builder(this)
            .setTitle("选择源语言")
            .setItems(langNames) { _, which ->
                val selected = langCodes[which]
                if (selected == targetLang) {
                    showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar), "源语言不能和目标语言相同")
                } else {
                    sourceLang = selected
                    updateLanguageLabels()
                }
            }
            .show()
    }

    private fun showTargetLangDialog() {
        AlertDialog.Builder(this)
            .setTitle("选择目标语言")
            .setItems(langNames) { _, which ->
                val selected = langCodes[which]
                if (selected == sourceLang) {
                    showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar), "目标语言不能和源语言相同")
                } else {
                    targetLang = selected
                    updateLanguageLabels()
                }
            }
            .show()
    }

    private fun updateLanguageLabels() {
        findViewById<TextView>(R.id.tvSourceLang).text = languageNames[sourceLang] ?: "中文"
        findViewById<TextView>(R.id.tvTargetLang).text = languageNames[targetLang] ?: "英语"
    }

    /**
     * No equality check is needed, because the dialogs and the zh/en start values keep the two
     * codes different, and swapping preserves that.
     */
    private fun swapLanguages() {
        val temp = sourceLang
        sourceLang = targetLang
        targetLang = temp
        updateLanguageLabels()
        val rotateAnim = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.rotate)
        findViewById<ImageView>(R.id.ivSwap).startAnimation(rotateAnim)
        showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar), "语言已交换")
    }

    /**
     * Back navigation, including the top bar's back button wired in init, is refused while
     * recording.
     */
    override fun doOnBackPressed() {
        if (recordState == 3) {
            showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar), "当前正在录音，请先停止录音")
        } else {
            super.doOnBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes true so no new executor is created. The ticker stops first, so no tick is posted
        // after the pending ones are dropped below.
        stopProgressUpdates(true)
        playbackHandler.removeCallbacksAndMessages(null)
        try {
            // stop is called only on a playing player. release follows, and after it the player
            // must not be used again.
            if (mediaPlayer.isPlaying) mediaPlayer.stop()
            mediaPlayer.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The recorder is asked to stop on destroy whether or not a recording is active, and its
        // returned file is ignored.
        recordUtils.stopRecording()
    }
}
