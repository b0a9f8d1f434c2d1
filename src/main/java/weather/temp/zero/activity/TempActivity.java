/*
 * Shows the current weather for a chosen city on a thermometer screen: temperature on a gauge and
 * label, plus feels-like, humidity and wind. init restores the province, city code and city name
 * from the "weather_radar" preferences, shows the city, makes the location area open an address
 * picker, and requests weather. A picked city is turned into a code through WeatherDao, saved and
 * reloaded. loadWeather fetches through Retrofit with Gson, and showWeather fills the views.
 * onResume reads the preferences again and reloads only when the stored city code differs from the
 * one held in memory.
 */
package weather.temp.zero.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import application.base.common.ad.AdActivity;
import application.base.common.util.BaseSharedPreferencesUtils;

import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.converter.gson.GsonConverterFactory;

import retrofit2.Retrofit;

import java.util.HashMap;

import weather.temp.app.R;
import weather.net.api.WeatherService;
import weather.data.util.WeatherDao;
import weather.temp.zero.model.XmWeatherModel;

public final class TempActivity extends AdActivity {

    // Looks up a view by id once and caches it.
    public View findCachedView(int i) {
        // The map is created on the first lookup, so every view access goes through this method.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A null from findViewById is stored but reads back as a miss, so an id missing from the
        // layout is searched again on each call.
        if (view != null) {
            return view;
        }
        View found = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), found);
        return found;
    }

    /**
     * These are fallback values: init and onResume pass the current fields as defaults to
     * getValue, so stored values replace them.
     */
    private String cityNum = "101010100";
    private String province = "北京";
    private String city = "北京";
    private BaseSharedPreferencesUtils spUtils;
    private HashMap viewCache;

    /**
     * When WeatherDao has no code for the name (null or empty), the code, preferences, label and
     * data stay as they were, even though the picker has already replaced the province and city
     * fields.
     */
    private void saveLocationAndRefresh() {
        String code = WeatherDao.getCityCode(city);
        if (!TextUtils.isEmpty(code)) {
            cityNum = code;
            // All three keys are written together so that init and onResume read a matching set;
            // onResume detects a change by the saved code alone.
            spUtils.putValue("weather_province", province);
            spUtils.putValue("weather_city_num", cityNum);
            spUtils.putValue("weather_city", city);
            ((TextView) findCachedView(R.id.tv_location)).setText(city);
            loadWeather();
        }
    }

    /**
     * The response callback catches any exception thrown here, such as from a null current block,
     * and shows the parse-error toast.
     */
    private void showWeather(XmWeatherModel model) {
        XmWeatherModel.CurrentModel current = model.getCurrent();
        XmWeatherModel.CurrentModel.TemperatureModel temp = current.getTemperature();
        if (temp != null) {
            String tempValue = temp.getValue();
            // A null or non-numeric value falls back to 0. For "23.7" the gauge gets 23.7 and the
            // label shows 23, because the int cast truncates; "-0.5" shows 0.
            Float parsed = tempValue != null ? StringsKt.toFloatOrNull(tempValue) : null;
            float temperature = parsed != null ? parsed.floatValue() : 0.0f;
            ((TextView) findCachedView(R.id.tv_wd)).setText(String.valueOf((int) temperature));
            ((weather.temp.zero.view.TemperatureView) findCachedView(R.id.temperatureView)).setCurrentValue(temperature);
        }
        XmWeatherModel.FeelsLikeModel feels = current.getFeelsLike();
        if (feels != null) {
            String feelsValue = feels.getValue();
            Float parsed = feelsValue != null ? StringsKt.toFloatOrNull(feelsValue) : null;
            float feelsLike = parsed != null ? parsed.floatValue() : 0.0f;
            ((TextView) findCachedView(R.id.tv_feels_like)).setText("体感 " + (int) feelsLike + "°");
        }
        XmWeatherModel.HumidityModel humidity = current.getHumidity();
        if (humidity != null) {
            ((TextView) findCachedView(R.id.tv_sd)).setText(humidity.getValue() + "%");
        }
        XmWeatherModel.Wind wind = current.getWind();
        // For value "3", an empty or null unit gives "3级" and unit "km/h" gives "3km/h". A null
        // value shows as "0".
        if (wind != null && wind.getSpeed() != null) {
            XmWeatherModel.Speed speed = wind.getSpeed();
            String value = speed.getValue();
            if (value == null) value = "0";
            String unit = speed.getUnit();
            if (unit == null) unit = "";
            if (TextUtils.isEmpty(unit)) {
                ((TextView) findCachedView(R.id.tv_sfd)).setText(value + "级");
            } else {
                ((TextView) findCachedView(R.id.tv_sfd)).setText(value + unit);
            }
        }
    }

    private void loadWeather() {
        // A new Retrofit instance is built on every load.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("weather.api.url", "https://weatherapi.market.xiaomi.com"))
                .addConverterFactory(GsonConverterFactory.create())
                // Retrofit picks the main thread for callbacks only on Dalvik; the views need it everywhere
                .callbackExecutor(ContextCompat.getMainExecutor(mActivity))
                .build();

        WeatherService service = retrofit.create(WeatherService.class);
        // Only the location argument changes between calls: the prefix "weathercn:" followed by
        // the current city code.
        retrofit2.Call<XmWeatherModel> call = service.fetchWeather(
                "0",
                "0",
                "weathercn:" + cityNum,
                "1",
                "YOUR_APP_KEY",
                "YOUR_SIGN",
                "false",
                "zh_cn"
        );

        call.enqueue(new retrofit2.Callback<XmWeatherModel>() {
            @Override
            public void onResponse(retrofit2.Call<XmWeatherModel> call, retrofit2.Response<XmWeatherModel> response) {
                // A non-2xx status or an empty body gives the query-failed toast. Network and
                // transport errors arrive in onFailure instead.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        showWeather(response.body());
                    } catch (Exception e) {
                        Log.e("Temp", "Data parsing error", e);
                        Toast.makeText(mActivity, "数据解析错误", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mActivity, "天气查询失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<XmWeatherModel> call, Throwable t) {
                Toast.makeText(mActivity, "网络请求失败", Toast.LENGTH_SHORT).show();
                Log.e("Temp", "API call failed", t);
            }
        });
    }

    private void showAddressPicker() {
        AddressPicker picker = new AddressPicker(mActivity);
        picker.F(1);
        // The province is updated on every pick. The save and reload run only when both the city
        // and its name are non-null.
        picker.I((pickedProvince, pickedCity, pickedCounty) -> {
            province = pickedProvince.getName();
            if (pickedCity != null) {
                String cityName = pickedCity.getName();
                if (cityName != null) {
                    city = cityName;
                    saveLocationAndRefresh();
                }
            }
        });
        picker.show();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_temp;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findCachedView(R.id.backLayout)).setTitle("温度计");
        ((QMUITopBarLayout) findCachedView(R.id.backLayout)).addLeftBackImageButton().setOnClickListener(v -> finish());
        // The same preference file name is opened in onResume, so the two share the stored
        // location.
        spUtils = new BaseSharedPreferencesUtils(mActivity, "weather_radar");
        province = spUtils.getValue("weather_province", province);
        cityNum = spUtils.getValue("weather_city_num", cityNum);
        city = spUtils.getValue("weather_city", city);
        ((TextView) findCachedView(R.id.tv_location)).setText(city);
        findCachedView(R.id.ll_weather).setOnClickListener(v -> showAddressPicker());
        // The request is made after the stored city code has been loaded, so it uses the saved
        // location rather than the defaults.
        loadWeather();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new preferences instance replaces spUtils here, so later saves go through it.
        BaseSharedPreferencesUtils pref = new BaseSharedPreferencesUtils(mActivity, "weather_radar");
        spUtils = pref;
        String cityNew = pref.getValue("weather_city", city);
        String cityNumNew = pref.getValue("weather_city_num", cityNum);
        // The comparison is on the code alone and is null-safe, so a changed name with the same
        // code does not refresh the label or reload.
        if (!Intrinsics.areEqual(cityNumNew, cityNum)) {
            cityNum = cityNumNew;
            city = cityNew;
            ((TextView) findCachedView(R.id.tv_location)).setText(city);
            loadWeather();
        }
    }
}
