/*
 * Local stand-in for the weather API (GET /wtr-v3/weather/all), which can't be had here. It checks
 * the request (a locationKey "weathercn:<city code>", an appKey and a sign) and computes the weather
 * from the city code and the date: the same city on the same day gets the same answer.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class WeatherStandIn {
    /** The app reads the weather API's base URL from this system property. */
    public static final String URL_PROPERTY = "weather.api.url";
    private static final int DAYS = 7;
    private static final int HOURS = 24;
    /** Highest weather code answered (the codes of the app's weatherinfobean table). */
    private static final int MAX_CODE = 18;

    private WeatherStandIn() {
    }

    public static void register(HttpServer server, String base) {
        server.createContext("/wtr-v3/weather/all", WeatherStandIn::handle);
        System.setProperty(URL_PROPERTY, base);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandInServer.fields(exchange.getRequestURI().getRawQuery());
        String key = query.getOrDefault("locationKey", "");
        if (!"GET".equals(exchange.getRequestMethod()) || !key.matches("weathercn:\\d{9}")) {
            StandInServer.reply(exchange, 400, error("bad locationKey"));
        } else if (isEmpty(query.get("appKey")) || isEmpty(query.get("sign"))) {
            StandInServer.reply(exchange, 401, error("appKey and sign required"));
        } else {
            StandInServer.reply(exchange, 200, new Gson().toJson(weather(key.substring("weathercn:".length()), LocalDate.now(), LocalTime.now().getHour())));
        }
    }

    /** The weather of a city on a day, with the hourly forecast from the hour after hour. */
    private static Map<String, Object> weather(String city, LocalDate day, int hour) {
        int[] high = new int[DAYS];
        int[] low = new int[DAYS];
        String[][] code = new String[DAYS][];
        List<Object> dailyTemp = new ArrayList<>();
        List<Object> dailyWeather = new ArrayList<>();
        for (int i = 0; i < DAYS; i++) {
            Random r = random(city, day.plusDays(i));
            // seasonal mean (cold in January, warm in July) shifted per city, plus the day's own swing
            double season = 12 - 14 * Math.cos(2 * Math.PI * (day.plusDays(i).getDayOfYear() - 15) / 365.0);
            high[i] = (int) Math.round(season + offset(city) + 4 + r.nextInt(5));
            low[i] = high[i] - 5 - r.nextInt(6);
            dailyTemp.add(range(String.valueOf(high[i]), String.valueOf(low[i])));
            // the day's weather and the night's
            code[i] = new String[]{String.valueOf(r.nextInt(MAX_CODE + 1)), String.valueOf(r.nextInt(MAX_CODE + 1))};
            dailyWeather.add(range(code[i][0], code[i][1]));
        }

        List<String> hourlyTemp = new ArrayList<>();
        List<String> hourlyWeather = new ArrayList<>();
        Random r = random(city, day);
        for (int i = 1; i <= HOURS; i++) {
            int h = hour + i;
            int d = h / 24;
            hourlyTemp.add(String.valueOf(at(high[d], low[d], h % 24)));
            hourlyWeather.add(code[d][night(h % 24)]);
        }

        int temp = at(high[0], low[0], hour);
        int speed = 1 + r.nextInt(30);
        Map<String, Object> current = new LinkedHashMap<>();
        current.put("temperature", value(String.valueOf(temp), "℃"));
        current.put("feelsLike", value(String.valueOf(temp - speed / 10), "℃"));
        current.put("humidity", value(String.valueOf(30 + r.nextInt(61)), "%"));
        current.put("pressure", value(String.valueOf(995 + r.nextInt(35)), "hPa"));
        Map<String, Object> wind = new LinkedHashMap<>();
        wind.put("direction", value(String.valueOf(r.nextInt(360)), "°"));
        wind.put("speed", value(String.valueOf(speed), "km/h"));
        current.put("wind", wind);
        current.put("weather", code[0][night(hour)]);

        Map<String, Object> daily = new LinkedHashMap<>();
        daily.put("temperature", values(dailyTemp, "℃"));
        daily.put("weather", values(dailyWeather, null));
        Map<String, Object> hourly = new LinkedHashMap<>();
        hourly.put("temperature", values(hourlyTemp, "℃"));
        hourly.put("weather", values(hourlyWeather, null));

        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("current", current);
        answer.put("forecastDaily", daily);
        answer.put("forecastHourly", hourly);
        return answer;
    }

    /** 0 from 6 to 18 o'clock, else 1. */
    private static int night(int hour) {
        return hour >= 6 && hour < 18 ? 0 : 1;
    }

    /** Lowest at 5 o'clock, highest at 14 o'clock. */
    private static int at(int high, int low, int hour) {
        double phase = Math.cos(2 * Math.PI * (hour - 14) / 24.0);
        return (int) Math.round(low + (high - low) * (phase + 1) / 2);
    }

    /** -6 to 6 degrees, fixed for a city. */
    private static int offset(String city) {
        return Math.floorMod(city.hashCode(), 13) - 6;
    }

    private static Random random(String city, LocalDate day) {
        return new Random((city + day).hashCode());
    }

    private static Map<String, Object> range(String from, String to) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("from", from);
        m.put("to", to);
        return m;
    }

    private static Map<String, Object> value(String value, String unit) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("unit", unit);
        m.put("value", value);
        return m;
    }

    private static Map<String, Object> values(List<?> list, String unit) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 0);
        if (unit != null) {
            m.put("unit", unit);
        }
        m.put("value", list);
        return m;
    }

    private static String error(String message) {
        Map<String, Object> m = new HashMap<>();
        m.put("status", 1);
        m.put("message", message);
        return new Gson().toJson(m);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }


}
