package weather.diary.qt.activity

import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import application.base.common.ad.AdActivity
import app.diary.main.R
import app.adapter.DiaryAdapter
import app.diary.DiaryRecord
import app.diary.DiaryStore
import app.diary.DiaryBarKt.selectChip
import app.diary.DiaryBarKt.setupDiaryBar
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class SportRecordActivity : AdActivity() {

    /**
     * These defaults must match the chip selected in init, or a save without tapping a chip would
     * store a sport that is not highlighted.
     */
    private var sportName = "\u6b65\u884c"
    private var sportEmoji = "\ud83d\udeb6"
    private lateinit var adapter: DiaryAdapter

    override fun getContentViewId(): Int = R.layout.activity_sport_record

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        setupDiaryBar(topBar, "\u8fd0\u52a8\u8bb0\u5f55") { finish() }

        adapter = DiaryAdapter(DiaryStore.INSTANCE.loadRecords(this, "sport"), "\ud83c\udfc3")
        findViewById<RecyclerView>(R.id.rv_history).apply {
            layoutManager = LinearLayoutManager(this@SportRecordActivity)
            adapter = this@SportRecordActivity.adapter
        }

        val chips = listOf(
            findViewById<TextView>(R.id.chip_walk),
            findViewById<TextView>(R.id.chip_stretch),
            findViewById<TextView>(R.id.chip_run),
            findViewById<TextView>(R.id.chip_yoga)
        )
        // Highlights the walk chip at start; the whole list is passed so the selection can be
        // applied across the group.
        selectChip(findViewById(R.id.chip_walk), chips)

        // Each chip supplies its own name and emoji, so the stored record follows the last chip
        // tapped.
        findViewById<TextView>(R.id.chip_walk).setOnClickListener { onChipSelected("\u6b65\u884c", "\ud83d\udeb6", findViewById(R.id.chip_walk), chips) }
        findViewById<TextView>(R.id.chip_stretch).setOnClickListener { onChipSelected("\u62c9\u4f38", "\ud83e\uddd8", findViewById(R.id.chip_stretch), chips) }
        findViewById<TextView>(R.id.chip_run).setOnClickListener { onChipSelected("\u8dd1\u6b65", "\ud83c\udfc3", findViewById(R.id.chip_run), chips) }
        findViewById<TextView>(R.id.chip_yoga).setOnClickListener { onChipSelected("\u745c\u4f3d", "\ud83e\udeb7", findViewById(R.id.chip_yoga), chips) }

        findViewById<TextView>(R.id.btn_save).setOnClickListener { saveRecord() }
    }

    private fun onChipSelected(name: String, emoji: String, chip: TextView, list: List<TextView>) {
        sportName = name
        sportEmoji = emoji
        selectChip(chip, list)
    }

    private fun saveRecord() {
        val minutesText = findViewById<EditText>(R.id.et_minutes).text?.toString()
        val note = findViewById<EditText>(R.id.et_note).text?.toString()?.trim() ?: ""
        // Empty or non-numeric text falls back to 0, so "", "abc" and "-5" all hit the rejection
        // below.
        val minutes = minutesText?.toIntOrNull() ?: 0
        if (minutes <= 0) {
            Toast.makeText(this, "\u8bf7\u586b\u5199\u8fd0\u52a8\u5206\u949f\u6570", Toast.LENGTH_SHORT).show()
            return
        }
        
        // With 30 minutes and no note the content is "30" plus a minutes suffix; with a note, " ·
        // " and the note are appended. Minutes also go in as the numeric value.
        val record = DiaryRecord(
            DiaryStore.INSTANCE.newId(),
            sportName,
            if (note.isEmpty()) "$minutes" + "\u5206\u949f" else "$minutes" + "\u5206\u949f" + " \u00b7 $note",
            sportEmoji,
            false, minutes, System.currentTimeMillis()
        )
        
        DiaryStore.INSTANCE.addRecord(this, "sport", record)
        findViewById<EditText>(R.id.et_minutes).setText("")
        findViewById<EditText>(R.id.et_note).setText("")
        // Reloads the full list from the store so the new record appears wherever the store places
        // it.
        adapter.setList(DiaryStore.INSTANCE.loadRecords(this, "sport"))
        Toast.makeText(this, "\u5df2\u4fdd\u5b58", Toast.LENGTH_SHORT).show()
    }
}
