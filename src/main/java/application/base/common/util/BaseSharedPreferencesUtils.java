/*
 * Adds no members of its own: every read and write comes from PermissionSPUtils, opened on the
 * preferences file named by name.
 */
package application.base.common.util;

import android.content.Context;

import application.base.common.permissions.PermissionSPUtils;

/**
 * SharedPreferences 缓存工具类，按名称打开缓存文件（"sp" 中的 "times" 为使用次数）
 */
public class BaseSharedPreferencesUtils extends PermissionSPUtils {

    public BaseSharedPreferencesUtils(Context context, String name) {
        super(context, name);
    }
}
