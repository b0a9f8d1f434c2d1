/*
 * Runs a press-and-hold voice translation screen: pressing the record button checks microphone and
 * storage permissions, then starts the recorder and a 500 ms polling timer. Releasing stops the
 * recorder, rejects clips that are too long, too short or too large, converts non-PCM audio to PCM
 * on a worker thread, and sends the clip to VoiceTranslator. Results are appended to a
 * RecyclerView as chat-style items. The fields recordState, recordStartTime and recordExceeded are
 * shared between the touch handler, the timer Runnable and stopRecording. All timer posts go
 * through myHandler, so cancelTimer stops them together.
 */
package baidu.translate.zero.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import application.base.common.ad.AdActivity
import application.base.common.ad.AdConfig
import application.base.common.permissions.MyPermissionsUtils
import application.base.common.util.BaseSharedPreferencesUtils
import application.base.common.util.FileUtils

import baidu.translate.zero.R
import app.resource.adapter.VoiceAdapter
import baidu.translate.zero.model.TranslateVoiceModel
import app.translate.AudioConverter
import app.translate.AudioRecorder
import app.translate.VoiceTranslateListener
import app.translate.VoiceTranslator

import com.bumptech.glide.Glide
import com.permission.helper.PermissionChecker
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import java.io.File
import java.util.ArrayList
import java.util.concurrent.ScheduledThreadPoolExecutor

/**
 * Screen whose lifecycle and loading/error helpers (showLoading, hideLoading, showErrorTip,
 * mActivity) come from AdActivity; init() builds the UI and onDestroy releases the recorder, timer
 * and player.
 */
class TranslateVoiceActivity : AdActivity() {
    /**
     * Created in init(); onDestroy calls stopRecording on it unconditionally, so init must have
     * run before the activity is destroyed.
     */
    private lateinit var mRecordUtils: AudioRecorder
    /**
     * Holds the clip being recorded or translated; resetState clears it to null after every
     * finished or failed attempt.
     */
    private var recordFile: File? = null
    private var adapter: VoiceAdapter? = null


    // 录音状态：0初始 3开始 -1结束
    private var recordState = 0
    /**
     * Taken from SystemClock.elapsedRealtime, so duration checks are not affected by wall-clock
     * changes.
     */
    private var recordStartTime = 0L // 毫秒
    /**
     * Set when the 60 s limit stops the recorder from the timer, so a later release does not
     * translate the cut-off clip.
     */
    private var recordExceeded = false

    private var executor: ScheduledThreadPoolExecutor? = null

    private var isExecutorActive = false
    private var recordCancelled = false

    private var pos = 0
    private var audioDuration = 0

    private var dialog: Dialog? = null

    // 限制常量
    private val maxRecordTime = 60 * 1000  // 60秒 = 60000毫秒
    /**
     * 4 * 1024 * 1024 = 4194304 bytes, checked after recording, again before conversion and again
     * on the converted PCM file.
     */
    private val maxFileSize = 4 * 1024 * 1024  // 4MB

    private val mediaPlayer = MediaPlayer()

    /**
     * Shown as the title of the record dialog; updateHintText keeps it in step with isZh.
     */
    private var hintText = "说中文"
    private var isZh = true  // 默认中文识别

    /**
     * Bound to the main looper, so its callbacks may touch views; the record timer Runnable is
     * also posted here, which is why cancelTimer can clear everything with one call.
     */
    private val myHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    if (recordCancelled) return
                    val currentPos = mediaPlayer.currentPosition
                    if (!mediaPlayer.isPlaying || currentPos >= audioDuration) {
                        if (mediaPlayer.isPlaying) mediaPlayer.pause()
                        mediaPlayer.seekTo(pos)
                    }
                }
                1 -> checkRecordTimeout()
            }
        }
    }

    /**
     * Applies the same stop steps as the timer's limit branch: once recording has run 60000 ms or
     * more, it marks the timeout, stops the recorder, returns to idle and closes the dialog.
     */
    private fun checkRecordTimeout() {
        if (recordState == 3) {
            val currentTime = SystemClock.elapsedRealtime()
            val recordDuration = currentTime - recordStartTime

            if (recordDuration >= maxRecordTime.toLong()) {  // 60000
                recordExceeded = true
                findViewById<TextView>(R.id.tv_show).text = if (isZh) "录音已超过60秒，请重试" else "Recording exceeds 60 seconds, please try again"
                mRecordUtils.stopRecording()
                resetState()
                dialog?.dismiss()
                dialog = null
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.translate_voice
    }

    /**
     * The recorder and adapter are created before initListeners, so a touch on the record button
     * always finds them ready; updateHintText then fills tv_show and hintText for the default
     * Chinese mode.
     */
    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("对话翻译")
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton().setOnClickListener {
            finish()
        }

        mRecordUtils = AudioRecorder()

        adapter = VoiceAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.recycler_translate_voice).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_translate_voice).adapter = adapter

        initListeners()

        initPlaceholder()

        updateHintText()

        showSecondPage_TwoBanner(findViewById<FrameLayout>(R.id.fl_first_banner), findViewById<FrameLayout>(R.id.fl_second_banner))
    }

    private fun initPlaceholder() {
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListeners() {
        // The result list stays hidden until the first successful translation makes it visible.
        findViewById<RecyclerView>(R.id.recycler_translate_voice).visibility = View.GONE
        // Switching language only flips isZh and the hint text; the direction (zh→en or en→zh) is
        // read again in convertAndTranslate for each new clip.
        findViewById<RadioGroup>(R.id.rg_language).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.rb_zh -> {
                        isZh = true
                        updateHintText()
                    }
                    R.id.rb_en -> {
                        isZh = false
                        updateHintText()
                    }
                }
            }
        })



        // Returning true consumes the whole gesture, so this listener keeps receiving ACTION_UP
        // after ACTION_DOWN.
        findViewById<QMUIAlphaImageButton>(R.id.btn_record).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // If either permission is missing, recording starts only from the grant
                        // callback; otherwise it starts at once on press.
                        if (!PermissionChecker.isGranted(
                                this@TranslateVoiceActivity,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        ) {
                            MyPermissionsUtils.requestStorageAndPermissions(
                                this@TranslateVoiceActivity, getString(R.string.permissionRationale), object :
                                    MyPermissionsUtils.HavePermissionListener {
                                    override fun havePermission() {
                                        startRecording()
                                    }
                                }, Manifest.permission.RECORD_AUDIO
                            )
                        } else {
                            startRecording()
                        }
                    }
                    // Both release and cancel end the recording; stopRecording ignores the event
                    // unless recordState is 3.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        stopRecording()
                    }
                }

                return true
            }
        })

    }

    /**
     * Clears any earlier timeout flag, shows the dialog and the listening view, then creates the
     * output file and starts the recorder; the timer begins only after both succeed.
     */
    private fun startRecording() {
        recordExceeded = false

        showRecordDialog()

        findViewById<ImageView>(R.id.iv_show).visibility = View.GONE
        findViewById<ImageView>(R.id.waveView).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_show).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_show).text = if (isZh) "正在听，请说中文..." else "Listening, please speak English..."
        findViewById<RecyclerView>(R.id.recycler_translate_voice).visibility = View.GONE

        // The state is set to 3 before the file is created. Both failure paths below set it back
        // to 0 and close the record dialog, so a release then does nothing.
        recordState = 3

        // 使用 mRecordUtils 获取完整路径
        val file = FileUtils.createFile(mRecordUtils.getFullPath())
        // Assigned even when null, so the field always reflects the last creation attempt.
        recordFile = file
        if (file == null) {
            showErrorTip(findViewById(R.id.topbar), "创建文件失败")
            recordState = 0
            dialog?.dismiss()
            dialog = null
            return
        }

        if (!mRecordUtils.startRecording(file)) {
            showErrorTip(findViewById(R.id.topbar), "录音启动失败")
            recordState = 0
            dialog?.dismiss()
            dialog = null
            return
        }

        // Stamped after the recorder has actually started, so the measured length excludes
        // file-creation time.
        recordStartTime = SystemClock.elapsedRealtime()

        startRecordTimer()
    }

    /**
     * Polls every 500 ms while recordState is 3 and reschedules itself until the limit is reached
     * or the state changes; a Runnable that finds another state simply ends.
     */
    private fun startRecordTimer() {
        myHandler.postDelayed(object : Runnable {
            override fun run() {
                if (recordState == 3) {
                    val currentTime = SystemClock.elapsedRealtime()
                    val recordDuration = currentTime - recordStartTime

                    // With maxRecordTime 60000, a tick at about 59000 ms or later shows the
                    // warning, and a tick at 60000 ms or later takes the stop branch below.
                    if (recordDuration >= maxRecordTime - 1000) {
                        findViewById<TextView>(R.id.tv_show).text = if (isZh) "录音即将达到60秒上限，请停止..." else "Recording is about to reach the 60-second limit, please stop..."
                    }

                    if (recordDuration >= maxRecordTime) {
                        recordExceeded = true
                        findViewById<TextView>(R.id.tv_show).text = if (isZh) "录音已超过60秒，请重试" else "Recording exceeds 60 seconds, please try again"
                        mRecordUtils.stopRecording()  // 只停止录音
                        resetState()
                        dialog?.dismiss()
                        dialog = null
                    } else {
                        // Rescheduling only happens below the limit, so the timer stops by itself
                        // after a timeout.
                        myHandler.postDelayed(this, 500)
                    }
                }
            }
        }, 500)
    }

    /**
     * Handles the release: only a recording in state 3 is processed, and each rejection path hides
     * loading, shows a tip and returns to idle.
     */
    private fun stopRecording() {
        if (recordState != 3) return

        dialog?.dismiss()
        dialog = null
        // Removes the pending timer Runnable first, so it cannot fire a timeout after the release
        // has been handled.
        cancelTimer()

        // 如果录音超时，已经停止了，直接返回
        if (recordExceeded) {
            // Reached when the timeout flag is already set; the recorder is stopped and the state
            // cleared, with no translation.
            mRecordUtils.stopRecording()
            resetState()
            return
        }

        showLoading("翻译中")
        // State -1 means translating, so a further release event returns early at the state check
        // above.
        recordState = -1
        recordFile = mRecordUtils.stopRecording()

        val recordTime = SystemClock.elapsedRealtime() - recordStartTime

        // Example: a release at 60500 ms is rejected here even if the timer's last tick had not
        // yet reached 60000.
        if (recordTime > maxRecordTime) {
            hideLoading()
            showErrorTip(findViewById(R.id.topbar), "录音超过60秒限制，请重试")
            resetState()
            return
        }

        val file = recordFile
        if (file == null || !file.exists()) {
            hideLoading()
            showErrorTip(findViewById(R.id.topbar), "录音保存失败")
            resetState()
            return
        }

        val fileSize = file.length()
        Log.d("VoiceTranslate", "录音文件已保存: ${file.absolutePath}")
        Log.d("VoiceTranslate", "录音时长: ${recordTime / 1000}秒, 文件大小: ${fileSize / 1024}KB")

        // Files under 2000 bytes are treated as too short to translate.
        if (fileSize < 2000) {
            hideLoading()
            showErrorTip(findViewById(R.id.topbar), "录音太短，请重试")
            resetState()
            return
        }

        if (fileSize > maxFileSize) {
            hideLoading()
            showErrorTip(findViewById(R.id.topbar), "录音文件超过4MB限制，请重试")
            resetState()
            return
        }

        convertAndTranslate()
    }


    /**
     * Picks the direction from isZh (zh→en, or en→zh) and sends .pcm files straight to
     * translation; any other extension is converted first.
     */
    private fun convertAndTranslate() {
        val file = recordFile
        if (file == null || !file.exists()) {
            hideLoading()
            showErrorTip(findViewById(R.id.topbar), "音频文件不存在")
            resetState()
            return
        }

        if (file.length() > maxFileSize) {
            hideLoading()
            showErrorTip(findViewById(R.id.topbar), "音频文件超过4MB限制")
            resetState()
            return
        }

        val from = if (isZh) "zh" else "en"
        val to = if (isZh) "en" else "zh"

        val audioFileName = file.name.lowercase()

        // The name is lower-cased first, so a ".PCM" file also skips conversion.
        if (audioFileName.endsWith(".pcm")) {
            translateAudio(file, "pcm", from, to)
        } else {
            findViewById<TextView>(R.id.tv_show).text = if (isZh) "正在转换音频格式..." else "Converting audio format..."
            val tempPcmFile = AudioConverter.createPcmFile(file)

            // Conversion runs off the main thread; every UI change from here is wrapped in
            // runOnUiThread.
            Thread {
                try {
                    val success = AudioConverter.convertToPcm(recordFile!!, tempPcmFile)
                    // A false result, a missing output or an empty output is treated as a failed
                    // conversion.
                    if (!success || !tempPcmFile.exists() || tempPcmFile.length() == 0L) {
                        runOnUiThread {
                            hideLoading()
                            showErrorTip(findViewById(R.id.topbar), "音频转换失败")
                            resetState()
                        }
                        return@Thread
                    }
                    if (tempPcmFile.length() > maxFileSize) {
                        runOnUiThread {
                            hideLoading()
                            showErrorTip(findViewById(R.id.topbar), "转换后文件超过4MB限制")
                            resetState()
                        }
                        // The oversized temp file is deleted right away, since it will not be
                        // translated.
                        AudioConverter.deleteTempFile(tempPcmFile)
                        return@Thread
                    }
                    translateAudio(tempPcmFile, "pcm", from, to)
                    // The temp PCM file is deleted 10 s later on a fresh main-looper Handler,
                    // which cancelTimer does not clear.
                    Handler(Looper.getMainLooper()).postDelayed({
                        AudioConverter.deleteTempFile(tempPcmFile)
                    }, 10000)
                } catch (e: Exception) {
                    runOnUiThread {
                        hideLoading()
                        showErrorTip(findViewById(R.id.topbar), "转换异常: ${e.message}")
                        resetState()
                    }
                }
            }.start()
        }
    }

    private fun translateAudio(audioFile: File, format: String, from: String, to: String) {

        // The usage limit comes from AdConfig as a numeric string; when it is empty a fixed limit
        // of 20 is used instead.
        var url = AdConfig.getBannerCodeId_600x150()
        var sp = BaseSharedPreferencesUtils(mActivity, "sp")
        if (TextUtils.isEmpty(url)) {
            var times = sp.getValue("times", 1)
            // Example: with the default limit, a stored "times" value of 20 or more calls
            // sp.showError and stops before any translation request.
            if (times >= 20) {
                sp.showError()
                return
            }
        } else {
            var times = sp.getValue("times", 1)
            if (times >= url.toInt()) {
                sp.showError()
                return
            }

        }

        // The listener callbacks post to the UI thread themselves, so they work whether this is
        // called from the main thread or the converter thread.
        VoiceTranslator.translateVoice(
            audioFile,
            from,
            to,
            format,
            object : VoiceTranslateListener {
                override fun onTranslated(source: String, translation: String, tgtTts: String) {
                    runOnUiThread {
                        hideLoading()

                        findViewById<TextView>(R.id.tv_show).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_show).visibility = View.GONE
                        findViewById<ImageView>(R.id.waveView).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.recycler_translate_voice).visibility = View.VISIBLE


                        // The item layout follows the source language, so Chinese and English
                        // utterances are shown with different row styles.
                        var model: TranslateVoiceModel?
                        if (from == "zh") {
                            model = TranslateVoiceModel(R.layout.voice_item_chinese)
                        } else {
                            model = TranslateVoiceModel(R.layout.voice_item_english)
                        }
                        model.content = source
                        model.translation = translation
                        adapter?.addData(model)
                        scrollToBottom()

                        updateHintText()

                        resetState()
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    runOnUiThread {
                        hideLoading()
                        Log.e("VoiceTranslate", "翻译失败: code=$errorCode, msg=$errorMessage")

                        findViewById<TextView>(R.id.tv_show).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_show).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.waveView).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.recycler_translate_voice).visibility = View.GONE

                        // A few known service codes get fixed messages; any other code is shown as
                        // a number inside the generic failure text.
                        val msg: String = when (errorCode) {
                            20201 -> "音频大小超过限制（最大4MB）"
                            20202 -> "音频格式不支持"
                            10005 -> "签名错误"
                            10006 -> "未开通语音翻译服务"
                            52001 -> "请求超时"
                            54004 -> "账户余额不足"
                            else -> "翻译失败($errorCode)"
                        }
                        showErrorTip(findViewById(R.id.topbar), msg)
                        updateHintText()

                        resetState()
                    }
                }
            })
    }

    /**
     * Called right after addData, so itemCount is at least 1 and the index points at the newest
     * item.
     */
    private fun scrollToBottom() {
        adapter?.let {
            findViewById<RecyclerView>(R.id.recycler_translate_voice).scrollToPosition(it.itemCount - 1)
        }
    }

    /**
     * Returning to state 0 lets the next press start a fresh recording and makes any later release
     * a no-op.
     */
    private fun resetState() {
        recordState = 0
        recordFile = null
    }

    /**
     * A new Dialog is created for each recording; every stop path dismisses it and sets the field
     * to null.
     */
    private fun showRecordDialog() {
        dialog = Dialog(this, R.style.firstItem)
        dialog?.setContentView(R.layout.record_dialog)

        // The title shows the current hintText, so it matches the language chosen before the
        // press.
        dialog!!.findViewById<TextView>(R.id.tv_title).text = hintText

        Glide.with(this)
            .load(R.drawable.record_icon)
            .into(dialog?.findViewById<ImageView>(R.id.iv_record)!!)

        dialog?.show()
    }

    /**
     * Sets both the on-screen instruction and the shorter dialog title from isZh in one place.
     */
    private fun updateHintText() {
        hintText = if (isZh) {
            findViewById<TextView>(R.id.tv_show).text = "请长按下方按钮，说中文"
            "说中文"
        } else {
            findViewById<TextView>(R.id.tv_show).text = "Please long press the button below and speak English"
            "Speak English"
        }
    }

    /**
     * Passing null removes every pending Runnable and message on myHandler, including the
     * repeating record timer.
     */
    private fun cancelTimer() {
        myHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Stops the recorder and timer before the player is released, so no timer callback runs
     * against a destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        mRecordUtils.stopRecording()
        cancelTimer()
        try {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
            }
            mediaPlayer.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        shutdownExecutor(true)
    }

    override fun isStatusTextBlack(): Boolean {
        return false
    }

    /**
     * Does nothing unless isExecutorActive is set; otherwise it shuts the pool down and, when not
     * destroying, replaces it with a fresh two-thread executor.
     */
    private fun shutdownExecutor(isDestroy: Boolean) {
        if (isExecutorActive) {
            isExecutorActive = false
            try {
                try {
                    executor?.shutdown()
                    executor = null
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } finally {
                if (!isDestroy) executor = ScheduledThreadPoolExecutor(2)

            }
        }
    }


}
