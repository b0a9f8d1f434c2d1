/*
 * Turns forecast data into display rows and labels for the daily and hourly weather lists. The two
 * build methods index parallel forecast lists and take weekday, date and hour labels from the
 * device clock, and getWeatherIcon turns numeric weather codes into emoji. Smaller helpers map
 * region names to a city, hours to AM/PM text and wind degrees to a Chinese direction name.
 */
package weather.data.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import weather.temp.zero.model.ForecastDaily;
import weather.temp.zero.model.JwtModel;
import weather.temp.zero.model.JwxsModel;
import weather.temp.zero.model.XmWeatherModel;

public class WeatherUtils {


    /**
     * Parses dateStr as yyyy-MM-dd, adds number days and returns the Chinese weekday name; for
     * example, a date that falls on a Sunday with number 1 gives 星期一.
     */
    public static String getWeekdayName(String dateStr, int number) {
        // 定义日期格式（yyyy-MM-dd）
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            // 将输入日期字符串转换为Date并设入Calendar
            calendar.setTime(sdf.parse(dateStr));
            // 加number天
            calendar.add(Calendar.DAY_OF_MONTH, number);
        } catch (ParseException e) {
            // When parsing fails the day offset is skipped as well, so the weekday returned is
            // today's, read from the unchanged current time.
            e.printStackTrace();
        }
        // 获取星期几的数字表示（1=周日，2=周一，...，7=周六）
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // 转换为中文星期表示
        switch (dayOfWeek) {
            case Calendar.MONDAY:    return "星期一";
            case Calendar.TUESDAY:   return "星期二";
            case Calendar.WEDNESDAY: return "星期三";
            case Calendar.THURSDAY:  return "星期四";
            case Calendar.FRIDAY:    return "星期五";
            case Calendar.SATURDAY:  return "星期六";
            case Calendar.SUNDAY:    return "星期日";
            default: throw new IllegalArgumentException("Illegal date format");
        }
    }

    /**
     * Row count follows the temperature list, so the weather list is read at the same index i and
     * must hold at least as many entries. Each row's weekday and MM/dd label come from today plus
     * i, and the from and to values go into the zgwd and zdwd slots, which DailyAdapter shows as
     * the high and low temperature.
     */
    public static List<JwtModel> buildDailyModels(ForecastDaily dailyData, String speed, String humidity) {
        List<JwtModel> models = new ArrayList<>();
        // 获取温度列表，取前5天数据
        List<ForecastDaily.SunRiseSetBean.ValueBean> temperatureList = dailyData.getTemperature().getValue();
        // Seven temperature entries give 5 rows, and three give 3.
        int maxDays = Math.min(5, temperatureList.size());

        for (int i = 0; i < maxDays; i++) {
            String emoji = getWeatherIcon(dailyData.getWeather().getValue().get(i).getFrom());
            String timeweek = getWeekdayName(formatCurrentTime("yyyy-MM-dd"), i);
            String timedate = getDateLabel(i);
            String zgwd = dailyData.getTemperature().getValue().get(i).getFrom();
            String zdwd = dailyData.getTemperature().getValue().get(i).getTo();

            JwtModel model = new JwtModel(emoji, timeweek, timedate, zgwd, zdwd, speed, humidity);
            models.add(model);
        }

        return models;
    }

    public static List<JwxsModel> buildHourlyModels(
            XmWeatherModel.ForecastHourlyModel.TemperatureModel temperatureData,
            XmWeatherModel.ForecastHourlyModel.WeatherModel weatherData) {

        List<JwxsModel> models = new ArrayList<>();

        // Current hour on the device clock, from 0 to 23.
        int hour = Integer.parseInt(formatCurrentTime("HH"));

        // Stops at the shorter of the weather and temperature lists, so neither is read past its
        // end.
        for (int i = 0; i < Math.min(weatherData.getValue().size(), temperatureData.getValue().size()); i++) {
            // Incremented before use, so the first row is the next hour; starting at 22 the rows
            // read 23:00, 24:00, 1:00, 2:00, with 24 kept as "24:00" and 25 or more wrapped down
            // by 24.
            hour++;

            String emoji = getWeatherIcon(weatherData.getValue().get(i));
            String temperature = temperatureData.getValue().get(i);


            String timeStr = String.valueOf(hour <= 24 ? hour : hour - 24) + ":00";

            JwxsModel model = new JwxsModel(emoji, timeStr, temperature);
            models.add(model);
        }

        return models;
    }

    // 天气代码转为对应的emoji，空值或无法解析时返回默认值
    private static String getWeatherIcon(String weatherCode) {
        if (TextUtils.isEmpty(weatherCode)) {
            return "🌤️";
        }

        try {
            int code = Integer.parseInt(weatherCode);
            // Codes 0 and 18 both give the sun, while code 1 shares its emoji with any code
            // outside 0–18.
            switch (code) {
                case 0: return "☀️";
                case 1: return "🌤️";
                case 2: return "⛅";
                case 3: return "☁️";
                case 4: case 5: case 6: return "🌧️";
                case 7: case 8: return "⛈️";
                case 9: return "🌨️";
                case 10: case 11: case 12: return "❄️";
                case 13: case 14: case 15: return "🌫️";
                case 16: case 17: return "🌪️";
                case 18: return "☀️";
                default: return "🌤️"; // 默认
            }
        } catch (NumberFormatException e) {
            return "🌤️";
        }
    }

    /**
     * Starts from 台北, so any region that matches none of the three names, null included, also
     * yields 台北.
     */
    public static String mapRegionToCity(String region) {
        String city = "台北";

        if (TextUtils.equals(region, "澳门特别行政区")) {
            city = "澳门";
        }

        if (TextUtils.equals(region, "香港特别行政区")) {
            city = "香港";
        }

        if (TextUtils.equals(region, "台湾省")) {
            city = "台北";
        }

        return city;
    }

    /**
     * Builds a new formatter on each call with the default locale and time zone; an invalid
     * pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
     */
    public static String formatCurrentTime(String formatStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Calendar carries month and year over, so an offset of 2 from the 30th of a 31-day month
     * gives the 1st of the next month; a negative offset counts back.
     */
    public static String getDateLabel(int daysOffset) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, daysOffset);
        return sdf.format(calendar.getTime());
    }

    /**
     * Hours up to 12 get AM, 13–24 drop 12 and get PM, and above 24 subtract 24 and recurse; 13
     * gives "1PM" and 26 gives "2AM".
     */
    public static String formatHour(int hourLabel) {
        if (hourLabel <= 12) {
            return hourLabel + "AM";
        } else if (hourLabel > 24) {
            return formatHour(hourLabel - 24);
        } else {
            return (hourLabel - 12) + "PM";
        }
    }

    /**
     * An instance method, unlike the other helpers, so it needs a WeatherUtils object. Boundaries
     * 30 go to north, 60 and 120 to east, 150 and 210 to south, 240 and 300 to west, and angles
     * between 300 and 330, below 0 or above 360 all fall through to 西北风.
     */
    public String windDirection(double degrees) {
        String  direction = "";
        // 北风: 330°-360° 和 0°-30°
        if ((degrees >= 330 && degrees <= 360) || (degrees >= 0 && degrees <= 30)) {
            direction =  "北风";
        }
        // 东北风: 30°-60°
        else if (degrees > 30 && degrees < 60) {
            direction =  "东北风";
        }
        // 东风: 60°-120°
        else if (degrees >= 60 && degrees <= 120) {
            direction =  "东风";
        }
        // 东南风: 120°-150°
        else if (degrees > 120 && degrees < 150) {
            direction =  "东南风";
        }
        // 南风: 150°-210°
        else if (degrees >= 150 && degrees <= 210) {
            direction =  "南风";
        }
        // 西南风: 210°-240°
        else if (degrees > 210 && degrees < 240) {
            direction =  "西南风";
        }
        // 西风: 240°-300°
        else if (degrees >= 240 && degrees <= 300) {
            direction =  "西风";
        }
        // 其余角度为西北风
        else {
            direction =  "西北风";
        }
        return direction;
    }




}
