/*
 * Mirrors the weather reply as plain fields with getters only, so values arrive only through
 * deserialization, and a key missing from the reply leaves its field null. The root holds three
 * sections. The current section nests temperature, feels-like, humidity, pressure, wind and a
 * weather code. The hourly section holds two lists, temperatures and weather codes. Every reading
 * is kept as a String, so callers must parse numbers and cope with null or non-numeric text.
 */
package weather.temp.zero.model;

import java.util.List;

/**
 * The answer of the weather API (/wtr-v3/weather/all), read by Gson: the current weather, the
 * daily forecast and the hourly forecast.
 */
public class XmWeatherModel {
    /**
     * Gson matches these field names to JSON keys unless it is configured otherwise, so renaming a
     * field leaves it null after parsing.
     */
    private CurrentModel current;
    private ForecastDaily forecastDaily;
    private ForecastHourlyModel forecastHourly;

    public CurrentModel getCurrent() {
        return current;
    }

    public ForecastDaily getForecastDaily() {
        return forecastDaily;
    }

    public ForecastHourlyModel getForecastHourly() {
        return forecastHourly;
    }

    /**
     * Any of these sections can be null when the reply omits it, so check each getter before
     * calling into the nested object.
     */
    public static class CurrentModel {
        private TemperatureModel temperature;
        private FeelsLikeModel feelsLike;
        private HumidityModel humidity;
        private Pressure pressure;
        private Wind wind;
        /** Weather code, e.g. "1". */
        private String weather;

        public TemperatureModel getTemperature() {
            return temperature;
        }

        public FeelsLikeModel getFeelsLike() {
            return feelsLike;
        }

        public HumidityModel getHumidity() {
            return humidity;
        }

        public Pressure getPressure() {
            return pressure;
        }

        public Wind getWind() {
            return wind;
        }

        public String getWeather() {
            return weather;
        }

        /**
         * Nested here, while FeelsLikeModel, HumidityModel and Pressure sit at the outer level;
         * the hourly TemperatureModel is a different class that holds a list instead of one value.
         */
        public static class TemperatureModel {
            private String value;

            public String getValue() {
                return value;
            }
        }
    }

    public static class FeelsLikeModel {
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class HumidityModel {
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class Pressure {
        private String value;

        public String getValue() {
            return value;
        }
    }

    /**
     * Only Speed carries a unit next to its value; Direction has a value only.
     */
    public static class Wind {
        private Direction direction;
        private Speed speed;

        public Direction getDirection() {
            return direction;
        }

        public Speed getSpeed() {
            return speed;
        }
    }

    /** Wind direction in degrees. */
    public static class Direction {
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class Speed {
        private String value;
        private String unit;

        public String getValue() {
            return value;
        }

        public String getUnit() {
            return unit;
        }
    }

    /** One value an hour, from the next hour on. */
    public static class ForecastHourlyModel {
        private TemperatureModel temperature;
        private WeatherModel weather;

        public TemperatureModel getTemperature() {
            return temperature;
        }

        public WeatherModel getWeather() {
            return weather;
        }

        /**
         * Shares its simple name with CurrentModel.TemperatureModel, so code that uses both must
         * qualify each by its outer class.
         */
        public static class TemperatureModel {
            private List<String> value;

            public List<String> getValue() {
                return value;
            }
        }

        /** Weather codes. */
        public static class WeatherModel {
            private List<String> value;

            public List<String> getValue() {
                return value;
            }
        }
    }
}
