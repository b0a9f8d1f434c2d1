package weather.diary.qt.activity

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import application.base.common.ad.AdActivity
import app.diary.main.R
import app.adapter.DiaryListAdapter
import app.diary.DiaryRecord
import app.diary.DiaryStore
import app.diary.DiaryBarKt.setupDiaryBar
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class TodoListActivity : AdActivity() {

    /**
     * Shared by reference with the adapter; it must be refilled in place, never replaced, or the
     * adapter keeps showing the old list.
     */
    private val items = mutableListOf<DiaryRecord>()
    private lateinit var adapter: DiaryListAdapter

    override fun getContentViewId(): Int = R.layout.activity_todo_list

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        setupDiaryBar(topBar, "\u5f85\u529e\u6e05\u5355") { finish() }

        // Clearing before adding prevents duplicates if init runs again.
        items.clear()
        items.addAll(DiaryStore.INSTANCE.loadRecords(this, "todo"))

        adapter = DiaryListAdapter(
            items,
            { item, checked ->
                val updated = item.copy(item.id, item.title, item.content, item.tag, checked, item.value, item.time)
                // Persists a copy that differs only in the checked flag, matched by the store on
                // the record's id, then reloads.
                DiaryStore.INSTANCE.updateRecord(this@TodoListActivity, "todo", updated)
                reloadItems()
            },
            { item ->
                DiaryStore.INSTANCE.removeRecord(this@TodoListActivity, "todo", item.id)
                reloadItems()
            }
        )

        findViewById<RecyclerView>(R.id.rv_todo).apply {
            layoutManager = LinearLayoutManager(this@TodoListActivity)
            adapter = this@TodoListActivity.adapter
        }

        findViewById<TextView>(R.id.btn_add).setOnClickListener { addTodo() }
        // Enter with the Done action adds the item, and returning true consumes it; other actions
        // return false and fall through to default handling.
        findViewById<EditText>(R.id.et_todo).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                addTodo()
                true
            } else {
                false
            }
        }
    }

    private fun addTodo() {
        val input = findViewById<EditText>(R.id.et_todo).text?.toString()?.trim() ?: ""
        if (input.isEmpty()) {
            Toast.makeText(this, "\u8bf7\u8f93\u5165\u5f85\u529e\u5185\u5bb9", Toast.LENGTH_SHORT).show()
            return
        }
        val record = DiaryRecord(
            DiaryStore.INSTANCE.newId(),
            input,
            "",
            "\u2713",
            false, 0, System.currentTimeMillis()
        )
        DiaryStore.INSTANCE.addRecord(this, "todo", record)
        findViewById<EditText>(R.id.et_todo).setText("")
        reloadItems()
    }

    private fun reloadItems() {
        items.clear()
        items.addAll(DiaryStore.INSTANCE.loadRecords(this, "todo"))
        // A full refresh is used because the store may reorder or drop records, so individual
        // position updates are not known.
        adapter.notifyDataSetChanged()
    }
}
