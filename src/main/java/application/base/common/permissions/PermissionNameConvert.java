/*
 * Turns a list of Android permission strings into short readable labels, removes duplicate labels,
 * and joins them into one display string. getPermissionString runs permissionsToNames first and
 * passes its result to listToString. An input with no recognised permissions therefore ends as the
 * unknown-permission label rather than an empty string. permissionsToNames picks a string resource
 * for each permission through a switch, and chooses some labels by the running SDK level or by
 * what else the list holds. Both steps read resources through the given Context.
 */
package application.base.common.permissions;

import android.content.Context;
import android.os.Build;

import application.base.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限转换类
 *
 */
public final class PermissionNameConvert {

    /**
     * 根据权限名转换成权限字符串
     */
    public static String getPermissionString(Context context, List<String> permissionList) {
        // Example: [CAMERA, READ_CALENDAR, WRITE_CALENDAR] gives two labels, camera then calendar.
        // The two calendar permissions share one label, which is added once, and the labels are
        // joined with "、".
        return listToString(context, permissionsToNames(context,permissionList));
    }

    /**
     * 根据权限名集合转换成权限集合字符串
     */
    public static String listToString(Context context, List<String> permissionList) {
        // A null or empty list gives the unknown-permission label, not an empty string. The
        // context is still used for that lookup.
        if (permissionList == null || permissionList.isEmpty()) {
            return context.getString(R.string.common_permission_unknown);
        }

        StringBuilder builder = new StringBuilder();
        for (String permission : permissionList) {
            // The separator goes before every item except the first, so ["A","B","C"] gives
            // "A、B、C" with no leading or trailing mark.
            if (builder.length() != 0) {
            	builder.append("、");
            }
            builder.append(permission);
        }
        return builder.toString();
    }

    /**
     * 转换成名字，方便查看
     */
    public static List<String> permissionsToNames(Context context,List<String> permissionList) {

        // 当前 sdk 版本
        int sdkInt = Build.VERSION.SDK_INT;

        // 权限名结果
        List<String> permissionNameList = new ArrayList<>();

        // 检查上下文对象是否为空
        if (context == null) {
            // A null context or a null list gives an empty ArrayList, never null, so callers can
            // loop over the result without checks.
            return permissionNameList;
        }

        // 检查传入的权限集合是否为空
        if (permissionList == null) {
            return permissionNameList;
        }

        // Input order sets output order: each label sits where the first permission that maps to
        // it appears.
        for (String permission : permissionList) {

            final String name;
            // Several permissions share one label here, e.g. READ_CONTACTS and GET_ACCOUNTS both
            // give the contacts label, and the step below keeps only one copy. A null element
            // would throw NullPointerException, because a String switch needs a non-null value.
            switch (permission) {

                case "android.permission.READ_CALENDAR":
                case "android.permission.WRITE_CALENDAR":
                    name = context.getString(R.string.common_permission_calendar);
                    break;
                case "android.permission.CAMERA":
                    name = context.getString(R.string.common_permission_camera);
                    break;
                case "android.permission.READ_CONTACTS":
                case "android.permission.WRITE_CONTACTS":
                case "android.permission.GET_ACCOUNTS":
                    name = context.getString(R.string.common_permission_contacts);
                    break;
                case "android.permission.RECORD_AUDIO":
                    name = context.getString(R.string.common_permission_microphone);
                    break;
                case "android.permission.ACCESS_FINE_LOCATION":
                case "android.permission.ACCESS_COARSE_LOCATION":
                    name = context.getString(R.string.common_permission_location);
                    break;
                case "android.permission.READ_PHONE_STATE":
                case "android.permission.CALL_PHONE":
                case "android.permission.USE_SIP":
                    name = context.getString(R.string.common_permission_phone);
                    break;
                // These cases, the Bluetooth ones included, also resolve to the phone label, so
                // they merge with the group above into a single entry.
                case "android.permission.READ_PHONE_NUMBERS":
                case "android.permission.ANSWER_PHONE_CALLS":
                case "android.permission.BLUETOOTH_SCAN":
                case "android.permission.BLUETOOTH_ADVERTISE":
                case "android.permission.BLUETOOTH_CONNECT":
                case "com.android.voicemail.permission.ADD_VOICEMAIL":
                    name = context.getString(R.string.common_permission_phone);
                    break;
                // Below Q these share the phone label, so READ_CALL_LOG together with CALL_PHONE
                // gives one entry; from Q on the same pair gives two entries.
                case "android.permission.READ_CALL_LOG":
                case "android.permission.WRITE_CALL_LOG":
                case "android.permission.PROCESS_OUTGOING_CALLS":
                    // Android 10 及以上显示通话记录，低于 10 显示电话
                    name = context.getString(sdkInt >= Build.VERSION_CODES.Q ?
                            R.string.common_permission_call_logs : R.string.common_permission_phone);
                    break;
                case "android.permission.READ_EXTERNAL_STORAGE":
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                case "android.permission.MANAGE_EXTERNAL_STORAGE":
                    name = context.getString(R.string.common_permission_storage);
                    break;
                case "android.permission.READ_SMS":
                case "android.permission.RECEIVE_SMS":
                case "android.permission.RECEIVE_WAP_PUSH":
                case "android.permission.RECEIVE_MMS":
                case "android.permission.SEND_SMS":
                    name = context.getString(R.string.common_permission_sms);
                    break;
                case "android.permission.ACCESS_MEDIA_LOCATION":
                    // 低于 Android 10 时不显示
                    if (sdkInt < Build.VERSION_CODES.Q) {
                        // continue skips the add step at the bottom of the loop, so this
                        // permission contributes nothing on older systems.
                        continue;
                    }
                    name = context.getString(R.string.common_permission_access_media_location);
                    break;
                case "android.permission.ACTIVITY_RECOGNITION":
                    // SDK level 30 (R) and above takes the api30 label; level 29 and below takes
                    // the api29 label.
                    name = context.getString(sdkInt >= Build.VERSION_CODES.R ?
                            R.string.common_permission_activity_recognition_api30 :
                            R.string.common_permission_activity_recognition_api29);
                    break;

                case "android.permission.ACCESS_BACKGROUND_LOCATION":
                    // The contains checks look at the whole input list, so entry order does not
                    // matter. On SDK level 29, [ACCESS_BACKGROUND_LOCATION] alone gives the
                    // background-location label. Adding ACCESS_FINE_LOCATION gives the plain
                    // location label, which merges with the foreground entry into one.
                    if (!permissionList.contains("android.permission.ACCESS_FINE_LOCATION") &&
                            !permissionList.contains("android.permission.ACCESS_COARSE_LOCATION")) {
                        // 未同时包含前台定位权限时，Android 10 及以上显示后台定位
                        name = context.getString(sdkInt >= Build.VERSION_CODES.Q ?
                                R.string.common_permission_location_background : R.string.common_permission_location);
                    } else {
                        name = context.getString(R.string.common_permission_location);
                    }
                    break;
                case "android.permission.ACCESS_NOTIFICATION_POLICY":
                    name = context.getString(R.string.common_permission_do_not_disturb_access);
                    break;

                case "android.permission.NOTIFICATION_SERVICE":
                    name = context.getString(R.string.common_permission_allow_notifications);
                    break;

                case "android.permission.SYSTEM_ALERT_WINDOW":
                    name = context.getString(R.string.common_permission_display_over_other_apps);
                    break;

                case "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS":
                    name = context.getString(R.string.common_permission_ignore_battery_optimize);
                    break;
                case "android.permission.REQUEST_INSTALL_PACKAGES":
                    name = context.getString(R.string.common_permission_install_unknown_apps);
                    break;

                case "android.permission.PACKAGE_USAGE_STATS":
                    name = context.getString(R.string.common_permission_apps_with_usage_access);
                    break;

                case "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE":
                    name = context.getString(R.string.common_permission_allow_notifications_access);
                    break;
                case "android.permission.BIND_VPN_SERVICE":
                    name = context.getString(R.string.common_permission_vpn);
                    break;
                case "android.permission.WRITE_SETTINGS":
                    name = context.getString(R.string.common_permission_modify_system_settings);
                    break;
                case "android.permission.PICTURE_IN_PICTURE":
                    name = context.getString(R.string.common_permission_picture_in_picture);
                    break;
                case "android.permission.SCHEDULE_EXACT_ALARM":
                    name = context.getString(R.string.common_permission_alarms_reminders);
                    break;
                case "com.android.permission.GET_INSTALLED_APPS":
                    name = context.getString(R.string.common_permission_get_installed_apps);
                    break;
                // Strings not listed above are skipped. A list holding only such strings returns
                // empty, and getPermissionString then falls back to the unknown label.
                default:
                    continue;
            }

            // 不重复地添加到集合中
            if (!permissionNameList.contains(name)) {
                permissionNameList.add(name);
            }
        }

        return permissionNameList;
    }
}
