/*
 * Shows the current weather plus hourly and daily forecasts for one city, and lets the user change
 * that city. init restores the province, city and city code from preferences, sets up two
 * RecyclerViews and calls fetchWeather, which requests data for the stored code and hands the
 * response body to bindWeather to fill the views and both adapters. Picking a place sets province
 * and city, then applyCity resolves a code, saves all three values and posts a WeatherCityEvent.
 * This activity receives that event in loadCity and fetches again. The fields province, city and
 * cityNum are the state these steps share, and views are always read through findViewCached.
 */
package weather.temp.zero.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import application.base.common.ad.AdActivity;
import application.base.common.decoration.GridSpaceItemDecoration;
import application.base.common.util.BaseSharedPreferencesUtils;

import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.github.gzuliyujiang.wheelpicker.f.g_2;
import com.github.gzuliyujiang.wheelpicker.g.i_2;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import weather.temp.zero.R;
import weather.ui.adapter.DailyAdapter;
import weather.ui.adapter.HourlyAdapter;
import weather.net.api.WeatherService;
import weather.temp.zero.model.ForecastDaily;
import weather.temp.zero.model.JwtModel;
import weather.temp.zero.model.JwxsModel;
import weather.temp.zero.model.WeatherCityEvent;
import weather.temp.zero.model.WeatherInfoBean;
import weather.temp.zero.model.XmWeatherModel;
import weather.data.util.WeatherDao;
import weather.data.util.WeatherUtils;

/**
 * Activity whose views are looked up by id through a lazily built cache, and whose city selection
 * survives restarts through the "weather_radar" preferences file.
 */
public final class WeatherActivity extends AdActivity {

  /**
   * Maps view id to the found view; created on first use in findViewCached, so it is never read
   * while null.
   */
  private HashMap<Integer, View> viewCache;
  /**
   * Default city code, used only until init overwrites it from preferences; fetchWeather prefixes
   * it with "weathercn:".
   */
  private String cityNum = "101010100";
  private String province = "北京";
  private String city = "北京";
  /**
   * Created in init; applyCity writes through it, so applyCity must not run before init.
   */
  private BaseSharedPreferencesUtils spUtils;
  /**
   * Both adapters start with empty lists in init and have their data replaced wholesale by
   * bindWeather.
   */
  private DailyAdapter dailyAdapter;
  private HourlyAdapter hourlyAdapter;

  /**
   * Called after the picker has already set province and city.
   */
  private final void applyCity() {
    String code = WeatherDao.getCityCode(this.city);
    // When no code is found, nothing is saved, the title is not changed and no fetch happens, yet
    // province and city keep the new picked values.
    if (!TextUtils.isEmpty(code)) {
      this.cityNum = code;

      this.spUtils.putValue("weather_province", this.province);

      this.spUtils.putValue("weather_city_num", this.cityNum);

      this.spUtils.putValue("weather_city", this.city);
      ((TextView) this.findViewCached(R.id.tv_title)).setText(this.city);
      // This activity is registered with EventBus, so loadCity receives this event, which triggers
      // a new fetch for the new code.
      EventBus.getDefault().post(new WeatherCityEvent(this.cityNum, this.city));
    }
  }

  /**
   * Maps a numeric weather code string to an emoji, falling back to the partly sunny icon for
   * empty, unknown or non-numeric input.
   */
  private final String getWeatherIcon(String weatherCode) {
      if (TextUtils.isEmpty(weatherCode)) {
          return "🌤️";
      } else {
          String icon;
          try {
              // For example "7" gives the thunderstorm icon, "18" gives the sun, and "99" hits
              // default.
              switch(Integer.parseInt(weatherCode)) {
                  case 0:
                  case 18:
                      icon = "☀️";
                      break;
                  case 1:
                  // Default shares the branch of code 1, so every unlisted number gets the partly
                  // sunny icon.
                  default:
                      icon = "🌤️";
                      break;
                  case 2:
                      icon = "⛅";
                      break;
                  case 3:
                      icon = "☁️";
                      break;
                  case 4:
                  case 5:
                  case 6:
                      icon = "🌧️";
                      break;
                  case 7:
                  case 8:
                      icon = "⛈️";
                      break;
                  case 9:
                      icon = "🌨️";
                      break;
                  case 10:
                  case 11:
                  case 12:
                      icon = "❄️";
                      break;
                  case 13:
                  case 14:
                  case 15:
                      icon = "🌫️";
                      break;
                  case 16:
                  case 17:
                      icon = "🌪️";
              }

              return icon;
          } catch (NumberFormatException e) {
              return "🌤️";
          }
      }
  }

  /**
   * Fills the current-conditions views, the temperature range and both forecast lists from one
   * response. Each section runs in its own try block, so a missing or malformed part only leaves
   * its own views unchanged and the later sections still run.
   */
  private final void bindWeather(final XmWeatherModel model) {
      // A null current section skips everything, including the forecast lists, even if those are
      // present.
      if (model.getCurrent() == null) {
          Log.e("Weather", "Model or Current is null");
      } else {
          try {
              XmWeatherModel.CurrentModel current = model.getCurrent();
              XmWeatherModel.CurrentModel.TemperatureModel temperatureModel = current.getTemperature();
              if (temperatureModel != null) {
                  String temp = temperatureModel.getValue();
                  if (temp != null) {
                      ((TextView) this.findViewCached(R.id.tv_temp)).setText(temp);
                  }
              }
          } catch (Exception e) {
              Log.e("Weather", "Temp parse error", e);
          }

          // The weather code is looked up in WeatherDao for its text; the icon is set only when
          // that lookup returns at least one entry, and the first entry's text is used.
          try {
              XmWeatherModel.CurrentModel current = model.getCurrent();
              String weatherCode = current.getWeather();
              if (!TextUtils.isEmpty(weatherCode)) {
                  List<WeatherInfoBean> weatherList = WeatherDao.queryWeatherInfos(weatherCode);
                  if (!weatherList.isEmpty()) {
                      View weatherView = this.findViewCached(R.id.tv_tq);
                      ((TextView) weatherView).setText(weatherList.get(0).getWea());
                      weatherView = this.findViewCached(R.id.tv_weather_icon);
                      ((TextView) weatherView).setText(this.getWeatherIcon(weatherCode));
                  }
              }
          } catch (Exception e) {
              Log.e("Weather", "Weather info error", e);
          }

          try {
              XmWeatherModel.CurrentModel current = model.getCurrent();
              XmWeatherModel.Pressure pressure = current.getPressure();
              if (pressure != null) {
                  String pressureValue = pressure.getValue();
                  if (pressureValue != null) {
                      ((TextView) this.findViewCached(R.id.tv_qy)).setText(pressureValue);
                  }
              }
          } catch (Exception e) {
              Log.e("Weather", "Pressure error", e);
          }

          // Missing direction or speed values fall back to "0", so Double.parseDouble still gets a
          // number.
          try {
              XmWeatherModel.CurrentModel current = model.getCurrent();
              XmWeatherModel.Wind wind = current.getWind();
              if (wind != null) {
                  XmWeatherModel.Direction direction = wind.getDirection();
                  // Example: direction "90", speed "3" and no unit give the WeatherUtils label for
                  // 90 followed by "3级"; with unit "km/h" the text ends in "3km/h" instead.
                  String windDirectionValue = "0";
                  String windSpeedValue = "0";
                  String windSpeedUnit = "";

                  if (direction != null) {
                      String windDirectionValue2 = direction.getValue();
                      if (windDirectionValue2 != null) {
                          windDirectionValue = windDirectionValue2;
                      }
                  }

                  XmWeatherModel.Speed speed = wind.getSpeed();
                  if (speed != null) {
                      String windSpeedValue2 = speed.getValue();
                      if (windSpeedValue2 != null) {
                          windSpeedValue = windSpeedValue2;
                      }
                  }

                  speed = wind.getSpeed();
                  if (speed != null) {
                      String windSpeedUnit2 = speed.getUnit();
                      if (windSpeedUnit2 != null) {
                          windSpeedUnit = windSpeedUnit2;
                      }
                  }

                  // A direction string that is not a number makes parseDouble throw, which lands
                  // in the catch below and shows the unknown-wind text.
                  String windDirectionLabel = (new WeatherUtils()).windDirection(Double.parseDouble(windDirectionValue));
                  ((TextView) this.findViewCached(R.id.tv_fk)).setText(TextUtils.isEmpty(windSpeedUnit) ? windDirectionLabel + windSpeedValue + "级" : windDirectionLabel + windSpeedValue + windSpeedUnit);
              }
          } catch (Exception e) {
              Log.e("Weather", "Wind data error", e);
              ((TextView) this.findViewCached(R.id.tv_fk)).setText("风向未知");
          }

          try {
              XmWeatherModel.CurrentModel current = model.getCurrent();
              XmWeatherModel.HumidityModel humidity = current.getHumidity();
              if (humidity != null) {
                  ((TextView) this.findViewCached(R.id.tv_sd)).setText(humidity.getValue() + "%");
              }
          } catch (Exception e) {
              Log.e("Weather", "Humidity error", e);
          }
          // Only the first entry of the daily temperature list is read, and each value gets a "°"
          // suffix.
          try {
              ForecastDaily dailyForecast = model.getForecastDaily();
              if (dailyForecast != null) {
                  final ForecastDaily.TemperatureBean temperature = dailyForecast.getTemperature();
                  if (temperature != null) {
                      List<ForecastDaily.SunRiseSetBean.ValueBean> values = temperature.getValue();
                      if (values != null && !values.isEmpty()) {
                          View rangeView = this.findViewCached(R.id.tv_temp_min);
                          ((TextView) rangeView).setText(values.get(0).getTo() + "°");
                          rangeView = this.findViewCached(R.id.tv_temp_max);
                          ((TextView) rangeView).setText(values.get(0).getFrom() + "°");
                      }
                  }
              }
          } catch (Exception e) {
              Log.e("Weather", "Temp range error", e);
          }

          // 在出错时保持界面正常显示
          try {
              XmWeatherModel.ForecastHourlyModel forecastHourly = model.getForecastHourly();
              if (forecastHourly != null) {
                  List<JwxsModel> hourlyItems = WeatherUtils.buildHourlyModels(forecastHourly.getTemperature(), forecastHourly.getWeather());
                  this.hourlyAdapter.setNewInstance(hourlyItems);
              }
          } catch (Exception e) {
              Log.e("Weather", "Hourly forecast error", e);
          }

          // Must stay after the wind and humidity blocks: the daily items are built from the text
          // those blocks just wrote into tv_fk and tv_sd, or from their earlier text if those
          // blocks failed.
          try {
              ForecastDaily forecastDaily = model.getForecastDaily();
              if (forecastDaily != null) {
                  View textView = this.findViewCached(R.id.tv_fk);
                  String windText = ((TextView) textView).getText().toString();
                  textView = this.findViewCached(R.id.tv_sd);
                  String humidityText = ((TextView) textView).getText().toString();
                  List<JwtModel> dailyItems = WeatherUtils.buildDailyModels(forecastDaily, windText, humidityText);
                  this.dailyAdapter.setNewInstance(dailyItems);
              }
          } catch (Exception e) {
              Log.e("Weather", "Daily forecast error", e);
          }
      }
  }

  /**
   * Builds a fresh Retrofit instance on each call; the base URL can be overridden with the
   * "weather.api.url" system property.
   */
  private final void fetchWeather() {
    Retrofit retrofit =
        new Retrofit.Builder()
            .baseUrl(System.getProperty("weather.api.url", "https://weatherapi.market.xiaomi.com"))
            .addConverterFactory(GsonConverterFactory.create())
            // Retrofit picks the main thread for callbacks only on Dalvik; the views need it everywhere
            .callbackExecutor(ContextCompat.getMainExecutor(this.mActivity))
            .build();

    // The request always uses the current cityNum, so callers must set cityNum before calling.
    String code = "weathercn:" + this.cityNum;
    retrofit.create(WeatherService.class)
        .fetchWeather("0", "0", code, "1", "YOUR_APP_ID", "YOUR_APP_SECRET", "false", "zh_cn")
        .enqueue(new retrofit2.Callback<XmWeatherModel>() {
          @Override
          public void onFailure(retrofit2.Call<XmWeatherModel> call, Throwable t) {
            Toast.makeText(WeatherActivity.this.mActivity, "网络请求失败", Toast.LENGTH_SHORT).show();
            Log.e("Weather", "API call failed", t);
          }

          @Override
          public void onResponse(retrofit2.Call<XmWeatherModel> call, Response<XmWeatherModel> response) {
            // A non-2xx status or an empty body both show the query-failed toast instead of
            // touching the views.
            if (response.isSuccessful() && response.body() != null) {
               try {
                 WeatherActivity.this.bindWeather(response.body());
               } catch (Exception e) {
                  Log.e("Weather", "Data parsing error", e);
                  Toast.makeText(WeatherActivity.this.mActivity, "数据解析错误", Toast.LENGTH_SHORT).show();
               }
            } else {
               Toast.makeText(WeatherActivity.this.mActivity, "天气查询失败", Toast.LENGTH_SHORT).show();
            }
         }
       });
  }

  /**
   * Opens the address picker; the callback below stores the chosen province and city, then hands
   * over to applyCity.
   */
  private final void showAddressPicker() {
    AddressPicker picker = new AddressPicker(this.mActivity);
    picker.F(1);
    picker.I(new g_2() {
      @Override
      public final void a(i_2 pickedProvince, com.github.gzuliyujiang.wheelpicker.g.b pickedCity,
              com.github.gzuliyujiang.wheelpicker.g.d_2 pickedCounty) {
        // The province is stored before the code lookup, so it changes even when applyCity later
        // finds no code.
        WeatherActivity.this.province = pickedProvince.getName();
          // A pick with no city uses the city WeatherUtils derives from the province name.
          String cityName = pickedCity != null ? pickedCity.getName() : null;
          if (cityName == null) {
              cityName = WeatherUtils.mapRegionToCity(pickedProvince.getName());
          }
          WeatherActivity.this.city = cityName;
          // applyCity reads the fields just set, so this call must stay after both assignments.
          WeatherActivity.this.applyCity();
      }
    });
    picker.show();
  }

  /**
   * Finds a view once and serves later requests from viewCache. A null result is stored too, but
   * because get then returns null, the next call looks the id up again.
   */
  public View findViewCached(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap<>();
    }

    View view = this.viewCache.get(id);
      if (view == null) {
          view = super.findViewById(id);
          this.viewCache.put(id, view);
      }

      return view;
  }

  @Override
  protected int getContentViewId() {
    return R.layout.activity_weather;
  }

  /**
   * Runs on the main thread, so the fetch start and title update happen there even when the event
   * is posted elsewhere.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void loadCity(WeatherCityEvent event) {
    this.cityNum = event.getCityNum();
    this.city = event.getCity();
    this.fetchWeather();
    ((TextView) this.findViewCached(R.id.tv_title)).setText(this.city);
  }

  /**
   * Order matters: spUtils and both adapters must exist before fetchWeather runs, because its
   * response path writes to them.
   */
  @Override
  protected void init() {
      // Paired with the unregister in onDestroy; without it the events posted by applyCity would
      // never reach loadCity.
      EventBus.getDefault().register(this);
      ((QMUITopBarLayout)this.findViewCached(R.id.topbar)).setTitle("");
      this.findViewCached(R.id.topbar).setBackgroundColor(Color.TRANSPARENT);
      ((QMUITopBarLayout)this.findViewCached(R.id.topbar)).addLeftBackImageButton().setOnClickListener(view -> finish());

      this.spUtils = new BaseSharedPreferencesUtils(this.mActivity, "weather_radar");

      // Each saved value falls back to the field's current default when the key is absent, for
      // example on first launch.
      this.province = this.spUtils.getValue("weather_province", this.province);

      this.cityNum = this.spUtils.getValue("weather_city_num", this.cityNum);

      this.city = this.spUtils.getValue("weather_city", this.city);

      // The "HH" hour is parsed so formatHour can choose a label; if parsing fails, only the
      // "hh:mm" clock is shown.
      String hour = WeatherUtils.formatCurrentTime("HH");
      try {
          String clock = WeatherUtils.formatCurrentTime("hh:mm");
          String timeText = WeatherUtils.formatHour(Integer.parseInt(hour)) + " " + clock;
          ((TextView)this.findViewCached(R.id.tv_time)).setText(timeText);
      } catch (NumberFormatException e) {
          ((TextView)this.findViewCached(R.id.tv_time)).setText(WeatherUtils.formatCurrentTime("hh:mm"));
      }

      ((TextView)this.findViewCached(R.id.tv_title)).setText(this.city);

      // The daily list scrolls horizontally in a single row.
      RecyclerView recyclerView = (RecyclerView)this.findViewCached(R.id.day_5);
      recyclerView.setLayoutManager(new LinearLayoutManager(this.mActivity, LinearLayoutManager.HORIZONTAL, false));

      this.dailyAdapter = new DailyAdapter(new ArrayList<>());

      recyclerView = (RecyclerView)this.findViewCached(R.id.day_5);
      recyclerView.setAdapter(this.dailyAdapter);

      recyclerView = (RecyclerView)this.findViewCached(R.id.date_weather);
      // The hourly list is a five-column grid with 8dp and 4dp spacing passed to the decoration.
      recyclerView.setLayoutManager(new GridLayoutManager(this.mActivity, 5));

      ((RecyclerView)this.findViewCached(R.id.date_weather)).addItemDecoration(new GridSpaceItemDecoration(5, QMUIDisplayHelper.dp2px(this.mContext, 8), QMUIDisplayHelper.dp2px(this.mContext, 4)));

      // The adapter starts empty; bindWeather later swaps in the built hourly items.
      this.hourlyAdapter = new HourlyAdapter(new ArrayList<>());

      recyclerView = (RecyclerView)this.findViewCached(R.id.date_weather);
      recyclerView.setAdapter(this.hourlyAdapter);

      this.findViewCached(R.id.ll_city).setOnClickListener(view -> showAddressPicker());

      // The first fetch uses the code restored from preferences, or the field default when nothing
      // is saved.
      this.fetchWeather();
   }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops loadCity from receiving events after the activity is destroyed.
    EventBus.getDefault().unregister(this);
  }
}
