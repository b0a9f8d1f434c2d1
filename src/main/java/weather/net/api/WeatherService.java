package weather.net.api;

import i.b;
import i.q.f_2;
import i.q.t;

import weather.temp.zero.model.XmWeatherModel;

public interface WeatherService {
    /**
     * Every parameter is a String, so callers format coordinates and the day count before calling.
     */
    @f_2("/wtr-v3/weather/all")
    b<XmWeatherModel> fetchWeather(
            @t("latitude") String latitude,
            @t("longitude") String longitude,
            @t("locationKey") String locationKey,
            @t("days") String days,
            @t("appKey") String appKey,
            @t("sign") String sign,
            @t("isGlobal") String isGlobal,
            @t("locale") String locale
    );
}
