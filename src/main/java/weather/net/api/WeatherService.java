/*
 * Retrofit interface for a single GET that fetches all weather data for a location, passing eight
 * string query parameters and returning an XmWeatherModel call.
 */
package weather.net.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import weather.temp.zero.model.XmWeatherModel;

public interface WeatherService {
    /**
     * The leading slash makes Retrofit resolve this path from the base URL's host root.
     */
    @GET("/wtr-v3/weather/all")
    Call<XmWeatherModel> fetchWeather(
            @Query("latitude") String latitude,
            @Query("longitude") String longitude,
            @Query("locationKey") String locationKey,
            @Query("days") String days,
            @Query("appKey") String appKey,
            @Query("sign") String sign,
            @Query("isGlobal") String isGlobal,
            @Query("locale") String locale
    );
}
