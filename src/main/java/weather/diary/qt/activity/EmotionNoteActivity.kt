/*
 * Lets the user tag a note with one of six emotion chips, save it, and see earlier entries of the
 * "emotion" category in a list. Each chip click updates the two fields that saveEmotionNote reads,
 * so a saved record carries the most recently chosen chip, or the default one if none was tapped.
 * After saving, the list is reloaded from DiaryStore instead of appended to, so it shows what the
 * store returns.
 */
package weather.diary.qt.activity

import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import application.base.common.ad.AdActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import weather.diary.qt.LayoutIds
import weather.diary.qt.ViewIds
import app.adapter.DiaryAdapter
import app.diary.DiaryRecord
import app.diary.DiaryStore
import app.diary.DiaryBarKt.selectChip
import app.diary.DiaryBarKt.setupDiaryBar

class EmotionNoteActivity : AdActivity() {
    override fun getContentViewId(): Int = LayoutIds.activity_emotion_note

    /**
     * Starts matched to chip_happy, which init selects at startup; the default label and emoji
     * must stay paired with that default chip.
     */
    private var emotionLabel = "开心"
    private var emotionEmoji = "\uD83D\uDE0A"
    private lateinit var adapter: DiaryAdapter

    override fun init() {
        setupDiaryBar(findViewById<QMUITopBarLayout>(ViewIds.topBar), "情绪笔记") { finish() }

        // The "emotion" key is used again at saving and at reloading; all three places must use
        // the same key or saved notes won't appear here.
        adapter = DiaryAdapter(DiaryStore.INSTANCE.loadRecords(this, "emotion"), "\uD83D\uDCAD")
        findViewById<RecyclerView>(ViewIds.rv_history).run {
            layoutManager = LinearLayoutManager(this@EmotionNoteActivity)
            // The qualifier is needed because inside run a bare adapter means the RecyclerView's
            // own property, which would assign it to itself.
            adapter = this@EmotionNoteActivity.adapter
        }

        val chips = listOf<TextView>(
            findViewById(ViewIds.chip_happy),
            findViewById(ViewIds.chip_calm),
            findViewById(ViewIds.chip_anxious),
            findViewById(ViewIds.chip_sad),
            findViewById(ViewIds.chip_angry),
            findViewById(ViewIds.chip_grateful),
        )

        selectChip(findViewById(ViewIds.chip_happy), chips)

        // Each listener passes its own label and emoji pair; that pair is exactly what is stored
        // in the record on save.
        findViewById<TextView>(ViewIds.chip_happy).setOnClickListener { applyEmotion("开心", "\uD83D\uDE0A", findViewById(ViewIds.chip_happy), chips) }
        findViewById<TextView>(ViewIds.chip_calm).setOnClickListener { applyEmotion("平静", "\uD83D\uDE0C", findViewById(ViewIds.chip_calm), chips) }
        findViewById<TextView>(ViewIds.chip_anxious).setOnClickListener { applyEmotion("焦虑", "\uD83D\uDE30", findViewById(ViewIds.chip_anxious), chips) }
        findViewById<TextView>(ViewIds.chip_sad).setOnClickListener { applyEmotion("低落", "\uD83D\uDE14", findViewById(ViewIds.chip_sad), chips) }
        findViewById<TextView>(ViewIds.chip_angry).setOnClickListener { applyEmotion("愤怒", "\uD83D\uDE20", findViewById(ViewIds.chip_angry), chips) }
        findViewById<TextView>(ViewIds.chip_grateful).setOnClickListener { applyEmotion("感恩", "\uD83D\uDE4F", findViewById(ViewIds.chip_grateful), chips) }

        findViewById<TextView>(ViewIds.btn_save).setOnClickListener {
            saveEmotionNote()
        }
    }

    /**
     * Updates the state first, then moves the visual selection to v among chips.
     */
    private fun applyEmotion(label: String, emoji: String, v: TextView, chips: List<TextView>) {
        emotionLabel = label
        emotionEmoji = emoji
        selectChip(v, chips)
    }

    private fun saveEmotionNote() {
        val et = findViewById<EditText>(ViewIds.et_note)
        // Null or whitespace-only input becomes an empty string, which ifEmpty below replaces with
        // a generated text containing the label, e.g. "记录了一次平静" for the calm chip.
        val note = et.text?.toString()?.trim() ?: ""
        // The boolean and integer arguments are fixed at false and 0 here; the last argument is
        // the save time in epoch milliseconds.
        val rec = DiaryRecord(
            DiaryStore.INSTANCE.newId(),
            emotionLabel,
            note.ifEmpty { "记录了一次$emotionLabel" },
            emotionEmoji,
            false, 0, System.currentTimeMillis()
        )
        DiaryStore.INSTANCE.addRecord(this, "emotion", rec)
        // The field is cleared only after the record is added, so the note text is not lost before
        // saving.
        et.setText("")
        adapter.setList(DiaryStore.INSTANCE.loadRecords(this, "emotion"))
        Toast.makeText(this, "情绪已保存", Toast.LENGTH_SHORT).show()
    }
}
