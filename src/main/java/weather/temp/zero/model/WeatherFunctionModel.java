/*
 * Describes the function tiles through a set of type constants, one public-field model per tile,
 * and a factory that builds the fixed tile list.
 */
package weather.temp.zero.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用列表数据模型
 */
public class WeatherFunctionModel {

    /** 功能类型 */
    public static final int FUNC_WEATHER      = 3001;  // 天气
    /**
     * Each type value must stay unique, since click handlers pick a screen by comparing against
     * these constants.
     */
    public static final int FUNC_TEMPERATURE  = 3002;  // 温度计
    public static final int FUNC_ALTITUDE     = 3003;  // 经纬度


    public String image;
    public String emoji;
    public String title;
    public int    type;
    public int    iconRes;   // 内置 drawable 图标，为 0 时用 emoji

    public WeatherFunctionModel(String emoji, String title, int type, int iconRes) {
        this.emoji   = emoji;
        this.title   = title;
        this.type    = type;
        this.iconRes = iconRes;
        this.image   = "";
    }

    /** 判断是否使用内置图标（true）或 emoji（false） */
    public boolean hasIcon() { return iconRes != 0; }

    public static List<WeatherFunctionModel> getFunData() {
        List<WeatherFunctionModel> list = new ArrayList<>();
        return list;
    }

    /**
     * Builds a new list on each call, so callers may change it freely. All three entries pass
     * iconRes 0, so hasIcon returns false for each of them.
     */
    public static List<WeatherFunctionModel> getData() {

        List<WeatherFunctionModel> list = new ArrayList<>();

        list.add(new WeatherFunctionModel("🌤️", "天气",    FUNC_WEATHER,     0));
        list.add(new WeatherFunctionModel("🌡️", "温度计",  FUNC_TEMPERATURE, 0));
        list.add(new WeatherFunctionModel("📍", "经纬度",  FUNC_ALTITUDE,    0));

        return list;
    }
}
