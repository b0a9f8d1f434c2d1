/*
 * Shows a title, three tappable rows and a three-column grid of function tiles, and turns every
 * tap into a pending function type followed by a video ad request. The type waits in pendingType
 * until fragmentAdClose runs. That callback maps the type to an activity, opening the weather or
 * temperature screen, and then resets it to -1. So a jump depends on a tap being recorded before
 * the ad closes; an ad close with nothing recorded leaves the screen as it is.
 */
package weather.temp.zero.fragment;

import androidx.recyclerview.widget.GridLayoutManager;

import application.base.common.ad.AdFragment;
import application.base.common.decoration.GridSpaceItemDecoration;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import kotlinx.android.synthetic.main.fragment_weather_tool.*;

import weather.temp.zero.R;
import weather.temp.zero.activity.TempActivity;
import weather.temp.zero.activity.WeatherActivity;
import weather.ui.adapter.FunctionAdapter;
import weather.temp.zero.model.WeatherFunctionModel;

class WeatherToolFragment : AdFragment() {
    private lateinit var funAdapter: FunctionAdapter

    // Type chosen before the ad is shown; -1 means nothing is pending
    private var pendingType: Int = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_weather_tool
    }

    override fun initKotlinWidget() {
        topbar.setTitle("\uD83E\uDDF0 天气温度")
        ll_temp_urban.setOnClickListener {
            setPendingAndShowAd(WeatherFunctionModel.FUNC_WEATHER)
        }
        ll_temp_country.setOnClickListener {
            setPendingAndShowAd(WeatherFunctionModel.FUNC_TEMPERATURE)
        }
        ll_temp_altitude.setOnClickListener {
            setPendingAndShowAd(WeatherFunctionModel.FUNC_ALTITUDE)
        }
        val listData = WeatherFunctionModel.getData()
        funAdapter = FunctionAdapter(listData)
        // The layout manager and the spacing decoration below are both given 3 columns; change the
        // two together.
        rv_fun.layoutManager = GridLayoutManager(mContext, 3)
        rv_fun.addItemDecoration(
            GridSpaceItemDecoration(
                3,
                QMUIDisplayHelper.dp2px(mContext, 10),
                QMUIDisplayHelper.dp2px(mContext, 10)
            )
        )
        rv_fun.adapter = funAdapter
        // With the three entries from getData this reads 共 3 个.
        tv_count.text = "共 ${listData.size} 个"
        funAdapter.setOnItemClickListener { _, _, position ->
            pendingType = funAdapter.getItem(position).type
            showVideoAd()
        }
    }

    private fun setPendingAndShowAd(type: Int) {
        this.pendingType = type
        showVideoAd()
    }

    override fun fragmentAdClose() {
        // The jump runs later from the top bar's message queue instead of inside the close
        // callback itself.
        topbar.post {
            if (pendingType == -1) {
                return@post
            }
            // Only the weather and temperature types open a screen; any other type matches no
            // branch and is just cleared below.
            when (pendingType) {
                WeatherFunctionModel.FUNC_WEATHER -> startJumpActivity(WeatherActivity::class.java)
                WeatherFunctionModel.FUNC_TEMPERATURE -> startJumpActivity(TempActivity::class.java)
            }
            pendingType = -1
        }
    }

}
