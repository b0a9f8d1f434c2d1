// The views of layout fragment_weather_tool, as kotlin-android-extensions would give them to a Fragment.
package kotlinx.android.synthetic.main.fragment_weather_tool

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import weather.temp.zero.R

/**
 * Each access calls requireView, which throws IllegalStateException before onCreateView has
 * returned a view or after onDestroyView. The lookup is repeated every time.
 */
val Fragment.topbar get() = requireView().findViewById<QMUITopBarLayout>(R.id.topbar)!!
/**
 * The three temperature rows are typed as plain View, so only View members are available on them.
 */
val Fragment.ll_temp_urban get() = requireView().findViewById<View>(R.id.ll_temp_urban)!!
val Fragment.ll_temp_country get() = requireView().findViewById<View>(R.id.ll_temp_country)!!
val Fragment.ll_temp_altitude get() = requireView().findViewById<View>(R.id.ll_temp_altitude)!!
val Fragment.rv_fun get() = requireView().findViewById<RecyclerView>(R.id.rv_fun)!!
val Fragment.tv_count get() = requireView().findViewById<TextView>(R.id.tv_count)!!
