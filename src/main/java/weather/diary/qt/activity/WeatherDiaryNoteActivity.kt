/*
 * Lets the user pick one of six weather chips, type an optional note and save both as a diary
 * record under the "weather" key, with saved records listed below. init wires the top bar, the
 * list adapter and the chip and save listeners. Chip taps update the weatherLabel and weatherEmoji
 * fields, which saveEntry reads when it builds a record. After each save the list is reloaded from
 * the store, not appended to locally, so it always shows what the store returns.
 */
package weather.diary.qt.activity

import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import application.base.common.ad.AdActivity
import app.diary.core.LayoutIds
import app.diary.core.ViewIds
import app.adapter.DiaryAdapter
import app.diary.DiaryRecord
import app.diary.DiaryStore
import app.diary.DiaryBarKt.selectChip
import app.diary.DiaryBarKt.setupDiaryBar
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class WeatherDiaryNoteActivity : AdActivity() {

    private lateinit var adapter: DiaryAdapter
    /**
     * These defaults match the sunny chip highlighted at start; label and emoji must change
     * together so a saved record's two values agree.
     */
    private var weatherLabel = "晴"
    private var weatherEmoji = "☀️"

    override fun getContentViewId() = LayoutIds.weatherDiaryNote

    override fun init() {
        val bar = findViewById<QMUITopBarLayout>(ViewIds.topBar)
        setupDiaryBar(bar, "晴雨笔记") { finish() }

        adapter = DiaryAdapter(
            DiaryStore.INSTANCE.loadRecords(this, "weather"),
            "🌤️"
        )
        findViewById<RecyclerView>(ViewIds.rvHistory).apply {
            layoutManager = LinearLayoutManager(this@WeatherDiaryNoteActivity)
            // The reference is qualified with the activity because inside apply a bare adapter
            // would mean the RecyclerView's own property.
            adapter = this@WeatherDiaryNoteActivity.adapter
        }

        val chips = listOf<TextView>(
            findViewById(ViewIds.chipSunny),
            findViewById(ViewIds.chipCloudy),
            findViewById(ViewIds.chipOvercast),
            findViewById(ViewIds.chipRain),
            findViewById(ViewIds.chipSnow),
            findViewById(ViewIds.chipWind)
        )

        selectChip(findViewById(ViewIds.chipSunny), chips)

        // Sets both fields and the highlight in one place, so no chip listener can update one
        // without the others.
        fun applyWeather(label: String, emoji: String, chipId: Int) {
            weatherLabel = label
            weatherEmoji = emoji
            selectChip(findViewById(chipId), chips)
        }

        findViewById<TextView>(ViewIds.chipSunny).setOnClickListener {
            applyWeather("晴", "☀️", ViewIds.chipSunny)
        }
        findViewById<TextView>(ViewIds.chipCloudy).setOnClickListener {
            applyWeather("多云", "⛅", ViewIds.chipCloudy)
        }
        findViewById<TextView>(ViewIds.chipOvercast).setOnClickListener {
            applyWeather("阴", "☁️", ViewIds.chipOvercast)
        }
        findViewById<TextView>(ViewIds.chipRain).setOnClickListener {
            applyWeather("雨", "🌧️", ViewIds.chipRain)
        }
        findViewById<TextView>(ViewIds.chipSnow).setOnClickListener {
            applyWeather("雪", "❄️", ViewIds.chipSnow)
        }
        findViewById<TextView>(ViewIds.chipWind).setOnClickListener {
            applyWeather("风", "💨", ViewIds.chipWind)
        }

        findViewById<TextView>(ViewIds.saveButton).setOnClickListener {
            saveEntry()
        }
    }

    private fun saveEntry() {
        // Whitespace-only input trims to empty, so it takes the fallback title below.
        val note = findViewById<EditText>(ViewIds.etNote).text?.toString()?.trim().orEmpty()
        // An empty note falls back to a line naming the chosen weather
        val title = "今天天气：$weatherLabel"
        val record = DiaryRecord(
            DiaryStore.INSTANCE.newId(),
            weatherLabel,
            if (note.isEmpty()) title else note,
            weatherEmoji,
            false, 0, System.currentTimeMillis()
        )
        DiaryStore.INSTANCE.addRecord(this, "weather", record)
        findViewById<EditText>(ViewIds.etNote).setText("")
        // Reloading after addRecord shows the new record in whatever order the store keeps,
        // keeping the list and the stored records in step.
        adapter.setList(DiaryStore.INSTANCE.loadRecords(this, "weather"))
        Toast.makeText(this, "已保存", Toast.LENGTH_SHORT).show()
    }
}
