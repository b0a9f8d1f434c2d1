/*
 * Looks up rows in a local SQLite database that SQLdm opens with the app context: a city code
 * found by exact city name, and weather entries whose code column contains a keyword. Each call
 * opens its own database handle, runs one parameterised query, reads the cursor, then closes the
 * cursor and the database, so no connection stays open between calls.
 */
package weather.data.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import application.base.common.app.App;
import application.base.common.util.SQLdm;

import java.util.ArrayList;
import java.util.List;

import weather.temp.zero.model.WeatherInfoBean;

public class WeatherDao {


    /**
     * 根据城市名获取 city_num
     * @param cityName 城市名
     * @return city_num 字符串，若城市名为空或查询不到返回 null
     */
    public static String getCityCode(String cityName) {
        // Returns before any database is opened, so null or "" costs no query.
        if (TextUtils.isEmpty(cityName)) return null;

        // Only a trailing 市 is removed; one inside the name stays.
        if (cityName.endsWith("市")) {
            // A query for "北京市" is run as "北京".
            cityName = cityName.substring(0, cityName.length() - 1);
        }

        SQLdm sqLdm = new SQLdm();
        SQLiteDatabase db = sqLdm.openDatabase(App.getContext());

        Cursor cursor = db.rawQuery("select * from citys where name=?", new String[]{cityName});

        String cityNum = null;
        // If several rows share the name, only the first row's city_num is returned; no row leaves
        // null.
        if (cursor.moveToFirst()) {
            cityNum = cursor.getString(cursor.getColumnIndex("city_num"));
        }
        cursor.close();
        db.close();
        return cityNum;
    }



    public static List<WeatherInfoBean> queryWeatherInfos(String keyword) {
        SQLdm sqLdm = new SQLdm();
        SQLiteDatabase database = sqLdm.openDatabase(App.getContext());
        // The keyword is wrapped in % so it can match anywhere in the code column, and it is bound
        // as an argument rather than spliced into the SQL.
        Cursor cursor = database.rawQuery("select * from weatherinfobean where code like ? ", new String[]{"%" + keyword + "%"});
        List<WeatherInfoBean> infoBeanList = new ArrayList<>();
        // With no matching rows the loop is skipped and an empty list, not null, is returned.
        if (cursor.moveToFirst()) {
            do {
                WeatherInfoBean bean = new WeatherInfoBean();
                bean.setCode(cursor.getInt(cursor.getColumnIndex("code")));
                bean.setWea(cursor.getString(cursor.getColumnIndex("wea")));
                infoBeanList.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return infoBeanList;
    }


}
