/*
 * Lets the user pick a mood on a five-step slider, add an optional note, and save it as a diary
 * record in the "mood" store, with a short history shown below. init builds the history adapter
 * first, then keeps the emoji and label views in step with the slider. saveMood reads the slider
 * and note, writes a record through DiaryStore, clears the note and refills the adapter from the
 * store, so the list always reflects what was stored.
 */
package weather.diary.qt.activity

import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import application.base.common.ad.AdActivity
import app.diary.main.R
import app.adapter.DiaryAdapter
import app.diary.DiaryRecord
import app.diary.DiaryStore
import app.diary.DiaryBarKt.setupDiaryBar
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class MoodQuickActivity : AdActivity() {

    /**
     * Parallel arrays indexed by the clamped slider position 0..4; both must keep five entries or
     * the index lookups throw.
     */
    private val emojis = arrayOf("\ud83d\ude22", "\ud83d\ude15", "\ud83d\ude10", "\ud83d\ude42", "\ud83d\ude04")
    private val labels = arrayOf("\u4f4e\u843d", "\u504f\u5f31", "\u4e00\u822c", "\u4e0d\u9519", "\u5f88\u597d")
    private lateinit var adapter: DiaryAdapter

    override fun getContentViewId(): Int = R.layout.activity_mood_quick

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        setupDiaryBar(topBar, "\u5fc3\u60c5\u901f\u8bb0") { finish() }

        adapter = DiaryAdapter(loadHistory(), "\ud83d\udcab")
        findViewById<RecyclerView>(R.id.rv_history).apply {
            layoutManager = LinearLayoutManager(this@MoodQuickActivity)
            adapter = this@MoodQuickActivity.adapter
        }

        // Shows the label for the slider's starting position, since the listener only fires on
        // later changes.
        updateMoodLabel(findViewById<SeekBar>(R.id.seek_mood).progress)
        findViewById<SeekBar>(R.id.seek_mood).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                updateMoodLabel(progress)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        findViewById<TextView>(R.id.btn_save).setOnClickListener { saveMood() }
    }

    private fun updateMoodLabel(progress: Int) {
        // Clamps so an out-of-range progress still maps to a valid array slot, e.g. progress 7
        // gives index 4.
        val idx = progress.coerceIn(0, 4)
        findViewById<TextView>(R.id.tv_mood_emoji).text = emojis[idx]
        findViewById<TextView>(R.id.tv_mood_label).text = "${labels[idx]} \u00b7 ${toLevel(idx)}"
    }

    private fun saveMood() {
        // The stored level is 1-based while the array index is 0-based: progress 2 gives level 3
        // and index 2.
        val level = toLevel(findViewById<SeekBar>(R.id.seek_mood).progress)
        val input = findViewById<EditText>(R.id.et_note).text?.toString()?.trim() ?: ""
        val levelIndex = findViewById<SeekBar>(R.id.seek_mood).progress.coerceIn(0, 4)
        
        // An empty note is replaced by a fixed prefix plus the level, e.g. progress 2 stores that
        // prefix followed by " 3"; the label becomes the title, the emoji the tag and the level
        // the numeric value.
        val record = DiaryRecord(
            DiaryStore.INSTANCE.newId(),
            labels[levelIndex],
            if (input.isEmpty()) "\u5fc3\u60c5\u5f3a\u5ea6" + " $level" else input,
            emojis[levelIndex],
            false, level, System.currentTimeMillis()
        )
        
        DiaryStore.INSTANCE.addRecord(this, "mood", record)
        findViewById<EditText>(R.id.et_note).setText("")
        // Reloads from the store rather than inserting locally, so the ten-item cap is applied
        // again.
        adapter.setList(loadHistory())
        Toast.makeText(this, "\u5df2\u8bb0\u5f55", Toast.LENGTH_SHORT).show()
    }

    // The ten newest stored mood records, newest first, in a list the adapter can refill.
    private fun loadHistory(): List<DiaryRecord> {
        return DiaryStore.INSTANCE.loadRecords(this, "mood").take(10).toMutableList()
    }

    private fun toLevel(progress: Int): Int = (progress + 1)
}
