/*
 * Wraps one named SharedPreferences file, opened in private mode, behind typed get and put
 * overloads, plus a toast helper. Every call looks up the preferences again from the stored
 * Context by name. Every write builds a fresh editor and ends with apply, so it reaches disk
 * asynchronously but later reads in the same process already see it. Calls are independent:
 * nothing is batched across them.
 */
package application.base.common.permissions;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences 缓存工具类
 *
 */
public class PermissionSPUtils {

    public final static String SP = "sp";

    public final static String TIMES = "times";

    private final Context mContext;
    
    /**
     * 缓存文件
     */
    private final String mName;

    /**
     * The name picks the preferences file, so instances built with the same name read and write
     * the same data.
     */
    public PermissionSPUtils(Context context, String name) {
        this.mContext = context;
        this.mName = name;
    }

    /**
     * A new editor on each call means each write method commits exactly its own single change.
     */
    private SharedPreferences.Editor getEditor(){
        return getSharedPreferences().edit();
    }

    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(mName,Context.MODE_PRIVATE);
    }

    /**
     * 清除所有数据
     */
    public void clear(){
        getEditor().clear().apply();
    }

    /**
     * 是否还存在
     * @param key 需要查找的key值
     */
    public boolean contains(String key){
        return getSharedPreferences().contains(key);
    }

    /**
     * 查找所有键值
     */
    public Map<String, ?> getAll(){
        return getSharedPreferences().getAll();
    }

    /**
     * 获取Float数据
     * @param key 需要获取的key值
     * @param defValue 为null默认数据
     */
    public float getValue(String key, float defValue) {
        // The overload is chosen by the static type of defValue, so getValue(key, 0) reads an int
        // and getValue(key, 0L) reads a long. defValue comes back when the key is absent, and
        // reading a key stored under another type throws ClassCastException.
        return getSharedPreferences().getFloat(key,defValue);
    }

    /**
     * 获取int数据
     * @param key 需要获取的key值
     * @param defValue 为null默认数据
     */
    public int getValue(String key, int defValue) {
        return getSharedPreferences().getInt(key,defValue);
    }

    /**
     * 获取Long数据
     * @param key 需要获取的key值
     * @param defValue 为null默认数据
     */
    public long getValue(String key, long defValue) {
        return getSharedPreferences().getLong(key,defValue);
    }

    /**
     * 获取String数据
     * @param key 需要获取的key值
     * @param defValue 为null默认数据
     */
    public String getValue(String key, String defValue) {
        return getSharedPreferences().getString(key,defValue);
    }

    /**
     * 获取Set<String>数据
     * @param key 需要获取的key值
     * @param defValue 为null默认数据
     */
    public Set<String> getValue(String key, Set<String> defValue) {
        return getSharedPreferences().getStringSet(key,defValue);
    }

    /**
     * 获取Boolean数据
     * @param key 需要获取的key值
     * @param defValue 为null默认数据
     */
    public boolean getValue(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key,defValue);
    }

    /**
     * Overloads are chosen the same way here: putValue(key, 1) stores an int, which a later
     * getValue(key, 1L) cannot read back as a long.
     */
    public void putValue(String key, float value) {
        getEditor().putFloat(key,value).apply();
    }

    public void putValue(String key, int value) {
        getEditor().putInt(key,value).apply();
    }

    public void putValue(String key, long value) {
        getEditor().putLong(key,value).apply();
    }

    public void putValue(String key, String value) {
        getEditor().putString(key,value).apply();
    }

    public void putValue(String key, Set<String> value) {
        getEditor().putStringSet(key,value).apply();
    }

    public void putValue(String key, boolean value) {
        getEditor().putBoolean(key,value).apply();
    }
    public void remove(String key){
        getEditor().remove(key).apply();
    }

    public void showError() {
        // The toast goes through the stored Context, so this must run on a thread that can show a
        // Toast, normally the main thread.
        Toast.makeText(mContext, "网络繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
