/*
 * Stores a weather code with its text. Extending LitePalSupport lets each instance be saved as a
 * LitePal database row, with code and wea as its columns.
 */
package weather.temp.zero.model;

import org.litepal.crud.LitePalSupport;

/**
 * 存放天气的 code 和 中文字
 */
public class WeatherInfoBean extends LitePalSupport {
    private int    code;
    private String wea;

    public int getCode() {
        return code;
    }

    public String getWea() {
        return wea;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setWea(String wea) {
        this.wea = wea;
    }
}
