/*
 * Turns a list of permissions into multi-line text. Each line holds a readable permission name
 * from PermissionNameConvert, a colon string from resources, and the text permissionsToDescription
 * returns for that name.
 */
package application.base.common.permissions;

import android.content.Context;

import application.base.common.R;

import java.util.List;

public class PermissionDescriptionConvert {

    /**
     * 权限转换成描述
     * @param permissions Manifest.permission
     */
    public static String getPermissionDescription(Context context, List<String> permissions) {
        StringBuilder result = new StringBuilder();
        // 权限转换成名称
        List<String> names = PermissionNameConvert.permissionsToNames(context, permissions);
        for (String name : names) {
            result.append(name)
                .append(context.getString(R.string.common_permission_colon))
                .append(permissionsToDescription(context, name)).append("\n");
        }
        // trim drops the newline after the last line, and an empty list gives an empty string.
        return result.toString().trim();
    }

    /**
     * 权限名称转换成描述
     */
    public static String permissionsToDescription(Context context, String name) {
        return "用于 xxx 业务";
    }
}
