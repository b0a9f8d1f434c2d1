/*
 * Runs a 12-round reaction game in which a target appears at a random spot in the stage after a
 * random pause and must be tapped before a fixed timeout. All timing goes through one main-thread
 * Handler, and each posted callback checks gameRunning so that pending work does nothing after a
 * reset or finish; resetToReadyState and onDestroy also empty the handler queue. nextRound drives
 * itself: each round's timeout callback calls it again, and once all rounds have run it calls
 * finishGame, which saves a new best hit count through DiaryStore under "best_handeye".
 */
package weather.diary.qt.activity

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import application.base.common.ad.AdActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import weather.diary.qt.LayoutIds
import weather.diary.qt.ViewIds
import app.diary.DiaryStore
import app.diary.DiaryBarKt.setupDiaryBar
import kotlin.random.Random

class HandEyeTestActivity : AdActivity() {
    private val totalRounds = 12
    private var roundIndex = 0
    private var hitCount = 0
    private var missCount = 0
    /**
     * Loaded in init; 0 means no result yet and shows the "暂无" text instead of a fraction.
     */
    private var bestScore = 0
    private var gameRunning = false
    private val handler = Handler(Looper.getMainLooper())

    override fun getContentViewId(): Int = LayoutIds.activity_hand_eye_test

    override fun init() {
        setupDiaryBar(findViewById<QMUITopBarLayout>(ViewIds.topBar), "手眼协调") { finish() }
        bestScore = DiaryStore.INSTANCE.getInt(this, "best_handeye", 0)
        findViewById<TextView>(ViewIds.tv_game_hint).text = "目标会随机出现，尽快点中它"
        updateBestScoreText()

        // Ignored while a game runs, so repeated taps cannot start a second chain of round
        // callbacks.
        findViewById<TextView>(ViewIds.btn_game_main).setOnClickListener {
            if (!gameRunning) startGame()
        }

        findViewById<TextView>(ViewIds.btn_game_again).setOnClickListener {
            resetToReadyState()
        }

        findViewById<TextView>(ViewIds.tv_game_target).setOnClickListener {
            onTargetHit()
        }

        resetToReadyState()
    }

    override fun onDestroy() {
        // Drops pending round and timeout callbacks so none of them touch views after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun updateBestScoreText() {
        findViewById<TextView>(ViewIds.tv_game_score).text = if (bestScore > 0) "最高命中：$bestScore / $totalRounds" else "最高命中：暂无"
    }

    private fun resetToReadyState() {
        handler.removeCallbacksAndMessages(null)
        gameRunning = false
        roundIndex = 0
        hitCount = 0
        missCount = 0
        findViewById<TextView>(ViewIds.tv_game_result).text = "点击开始，捕捉闪现的紫色目标"
        findViewById<TextView>(ViewIds.tv_game_target).visibility = View.GONE
        findViewById<TextView>(ViewIds.btn_game_main).apply {
            text = "开始"
            visibility = View.VISIBLE
        }
        findViewById<TextView>(ViewIds.btn_game_again).visibility = View.GONE
    }

    private fun startGame() {
        gameRunning = true
        roundIndex = 0
        hitCount = 0
        missCount = 0
        findViewById<TextView>(ViewIds.btn_game_main).visibility = View.GONE
        findViewById<TextView>(ViewIds.btn_game_again).visibility = View.GONE
        nextRound()
    }

    private fun nextRound() {
        // roundIndex counts rounds already started; it is raised before the hint is shown, so the
        // hint reads 1 through 12, and the call made by the 12th round's timeout ends the game.
        if (roundIndex >= totalRounds) {
            finishGame()
            return
        }
        roundIndex++
        findViewById<TextView>(ViewIds.tv_game_hint).text = "第 $roundIndex / $totalRounds 个目标"
        findViewById<TextView>(ViewIds.tv_game_result).text = "命中 $hitCount"
        // Random pause of 350 to 899 ms before the target shows, since the upper bound is
        // exclusive.
        val delay = Random.nextLong(350, 900)
        // Hidden but still laid out; onTargetHit ignores taps because the target isn't VISIBLE.
        findViewById<TextView>(ViewIds.tv_game_target).visibility = View.INVISIBLE
        handler.postDelayed({
            if (!gameRunning) return@postDelayed
            positionTarget()
            // Runs 900 ms after the target appears; a tapped target is already GONE, so only an
            // untapped target counts as a miss, and either way the next round starts. A hit does
            // not shorten the round.
            val timeoutMiss = Runnable {
                if (!gameRunning) return@Runnable
                val target = findViewById<TextView>(ViewIds.tv_game_target)
                if (target.visibility == View.VISIBLE) {
                    missCount++
                    target.visibility = View.GONE
                }
                nextRound()
            }
            handler.postDelayed(timeoutMiss, 900)
        }, delay)
    }

    private fun positionTarget() {
        val parent = findViewById<FrameLayout>(ViewIds.stage)
        // Fallback size of 72 dp used before the target has been measured, e.g. 216 px at density
        // 3.
        val size = (72 * resources.displayMetrics.density).toInt()
        val target = findViewById<TextView>(ViewIds.tv_game_target)
        val w = target.width.takeIf { it > 0 } ?: size
        val h = target.height.takeIf { it > 0 } ?: size
        // coerceAtLeast(1) keeps nextInt's exclusive upper bound above 0 when the stage is not
        // laid out or is smaller than the target; the margin is then 0.
        val maxLeft = (parent.width - w).coerceAtLeast(1)
        val maxTop = (parent.height - h).coerceAtLeast(1)
        val lp = target.layoutParams as FrameLayout.LayoutParams
        lp.leftMargin = Random.nextInt(0, maxLeft)
        lp.topMargin = Random.nextInt(0, maxTop)
        // NO_GRAVITY makes the margins place the target from the stage's top-left corner.
        lp.gravity = android.view.Gravity.NO_GRAVITY
        target.layoutParams = lp
        target.visibility = View.VISIBLE
    }

    private fun onTargetHit() {
        if (!gameRunning) return
        val target = findViewById<TextView>(ViewIds.tv_game_target)
        // Rejects taps during the pause and repeat taps on an already-hit target.
        if (target.visibility != View.VISIBLE) return
        hitCount++
        target.visibility = View.GONE
        findViewById<TextView>(ViewIds.tv_game_result).text = "命中 $hitCount"
    }

    private fun finishGame() {
        gameRunning = false
        findViewById<TextView>(ViewIds.tv_game_target).visibility = View.GONE
        findViewById<TextView>(ViewIds.btn_game_main).apply {
            text = "完成"
            visibility = View.VISIBLE
        }
        findViewById<TextView>(ViewIds.tv_game_hint).text = "目标会随机出现，尽快点中它"
        findViewById<TextView>(ViewIds.tv_game_result).text =
            "命中 $hitCount / $totalRounds，${getScoreComment(hitCount)}"
        // Only a strictly higher hit count replaces and persists the best score.
        if (hitCount > bestScore) {
            bestScore = hitCount
            DiaryStore.INSTANCE.putInt(this, "best_handeye", bestScore)
            updateBestScoreText()
        }
        findViewById<TextView>(ViewIds.btn_game_again).visibility = View.VISIBLE
    }

    /**
     * Bands: 10 to 12 hits, 7 to 9, 4 to 6, and 0 to 3.
     */
    private fun getScoreComment(score: Int): String = when {
        score >= 10 -> "眼手合一！"
        score >= 7 -> "很协调"
        score >= 4 -> "继续练会更好"
        else -> "放轻松再试"
    }
}
