/*
 * Carries a city number, and optionally a city name, as plain strings.
 */
package weather.temp.zero.model;

public class WeatherCityEvent {
    private String cityNum;
    private String city;


    /**
     * This constructor leaves city null, so readers of getCity must allow for null.
     */
    public WeatherCityEvent(String cityNum) {
        this.cityNum = cityNum;
    }

    public WeatherCityEvent(String cityNum, String city) {
        this.cityNum = cityNum;
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public String getCityNum() {
        return cityNum;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityNum(String cityNum) {
        this.cityNum = cityNum;
    }
}
