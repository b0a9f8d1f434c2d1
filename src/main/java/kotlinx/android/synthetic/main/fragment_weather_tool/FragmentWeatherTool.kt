// The views of layout fragment_weather_tool, as kotlin-android-extensions would give them to a Fragment.
package kotlinx.android.synthetic.main.fragment_weather_tool

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import weather.temp.zero.R

val Fragment.topbar: QMUITopBarLayout get() = requireView().findViewById(R.id.topbar)
val Fragment.ll_temp_urban: View get() = requireView().findViewById(R.id.ll_temp_urban)
val Fragment.ll_temp_country: View get() = requireView().findViewById(R.id.ll_temp_country)
val Fragment.ll_temp_altitude: View get() = requireView().findViewById(R.id.ll_temp_altitude)
val Fragment.rv_fun: RecyclerView get() = requireView().findViewById(R.id.rv_fun)
val Fragment.tv_count: TextView get() = requireView().findViewById(R.id.tv_count)
