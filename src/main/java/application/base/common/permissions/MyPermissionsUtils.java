/*
 * Wraps runtime permission requests for an Activity. It works out which storage permissions apply
 * to the device and skips the request when i0.f holds for every permission. Otherwise it runs the
 * request through i0 with an explanation built from string resources. A PermissionSPUtils store
 * named permissions keeps a true flag for each permission reported in onDenied. While such a
 * flagged permission still fails i0.f, later requests go out without the PermissionInterceptor and
 * record nothing. When a request runs, havePermission is called only when onGranted reports all.
 */
package application.base.common.permissions;

import android.app.Activity;
import android.os.Build;

import application.base.common.R;

import f.f.a.h_2;
import f.f.a.i0;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyPermissionsUtils {

    /**
     * 组装权限必要用途描述
     *
     * @param explain 权限用途说明
     * @param relatedPermissions 权限列表，用此去获取权限名称
     */
    public static String getPermissionsInstructionsStr(Activity act, String explain, List<String> relatedPermissions) {
        // Fills the instructions template with the app name, the readable names of
        // relatedPermissions from PermissionNameConvert, and explain, in that order.
        return act.getString(R.string.common_permission_instructions_for_use, act.getText(R.string.app_name),
                PermissionNameConvert.getPermissionString(act, relatedPermissions), explain);
    }
    /**
     * The order of checks decides the result. HUAWEI or HONOR on API 30 and above gets only
     * MANAGE_EXTERNAL_STORAGE; other devices on API 33 and above get the three READ_MEDIA
     * permissions; API 23 to 32 gets WRITE_EXTERNAL_STORAGE; older systems get an empty array. For
     * example, a HONOR phone on API 33 takes the first branch, not the media one.
     */
    private static String[] getStoragePermissions() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (isHuaweiDevice() && sdkInt >= Build.VERSION_CODES.R) {
            return new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"};
        }
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_MEDIA_AUDIO"
            };
        } else if (sdkInt >= Build.VERSION_CODES.M) {
            return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        }
        return new String[]{};
    }
    /**
     * An empty set counts as granted, so below API 23 this returns true; otherwise the first
     * permission that fails i0.f makes it return false.
     */
    public static boolean hasStoragePermission(Activity act) {
        String[] permissions = getStoragePermissions();
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        for (String permission : permissions) {
            if (!i0.f(act, permission)) {
                return false;
            }
        }
        return true;
    }

    /*
     * 有权限曾被拒绝且仍未授予时返回 null，否则返回记录用的 sp 工具
     * */
    private static PermissionSPUtils requestPermissionRecord(Activity act, String... permissions) {
        PermissionSPUtils spUtils = new PermissionSPUtils(act, "permissions");
        if (permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                // A single flagged permission that still fails i0.f is enough to return null for
                // the whole request.
                if (spUtils.getValue(permission, false) && !i0.f(act, permission)) {
                    return null;
                }
            }
        }
        return spUtils;
    }
     /**
     * 请求权限，把解释权限对话框流程也放到此处
     * @param useFor 权限用途，直接返回给用户看的语句
     * @param havePermissionListener 有权限回调，直接处理接下来的业务流程
     */
    public static void requestPermissions(Activity act, String useFor, HavePermissionListener havePermissionListener, String... permissions) {
        PermissionSPUtils spUtils = requestPermissionRecord(act,permissions);
        // This branch skips the interceptor and leaves onDenied empty, so no explanation is
        // attached and no further flags are written.
        if(spUtils == null){
            i0 request = i0.l(act);
            request.i(permissions);
            request.j(new h_2() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    if (all) {
                        if (havePermissionListener != null) {
                            havePermissionListener.havePermission();
                        }
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                }
            });

            return;
        }
        i0 request = i0.l(act);
        request.i(permissions);
        // The interceptor receives both the full instruction text and the raw useFor text.
        request.c(new PermissionInterceptor(getPermissionsInstructionsStr(act, useFor, Arrays.asList(permissions)), useFor));
        request.j(new h_2() {
            // Belongs to this one callback object, so only its first onDenied writes flags,
            // setting each denied permission to true.
            boolean deniedRecorded = false;// 只记录一次被拒绝的权限
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // A partial grant, where all is false, ends here without calling the listener.
                if (!all ) {
                    return;
                }
                if (havePermissionListener != null) {
                    havePermissionListener.havePermission();
                }
            }
            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (!deniedRecorded) {
                    deniedRecorded = true;
                    for(String permission : permissions){
                        spUtils.putValue(permission,true);
                    }
                }
            }
        });
    }

    /** 合并存储权限与其他权限后一并请求 */
    public static void requestStorageAndPermissions(Activity act, String useFor, HavePermissionListener havePermissionListener, String... permissions) {
        // Storage permissions come first, then the extra permissions in order with duplicates
        // dropped. For example, on API 33 with extras READ_MEDIA_IMAGES and CAMERA, the list is
        // the three media permissions followed by CAMERA.
        String[] storagePermissions = getStoragePermissions();
        List<String> requestPermissions = new ArrayList<>();
        if (storagePermissions != null && storagePermissions.length > 0) {
            for (String permission : storagePermissions) {
                requestPermissions.add(permission);
            }
        }
        if (permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                if (!requestPermissions.contains(permission)) {
                    requestPermissions.add(permission);
                }
            }
        }
        if (requestPermissions.isEmpty()) {
            if (havePermissionListener != null) {
                havePermissionListener.havePermission();
            }
            return;
        }
        // When every merged permission passes i0.f, the listener is called at once and no request
        // is made.
        boolean allGranted = true;
        for (String permission : requestPermissions) {
            if (!i0.f(act, permission)) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            if (havePermissionListener != null) {
                havePermissionListener.havePermission();
            }
            return;
        }
        requestPermissions(act, useFor, havePermissionListener, requestPermissions.toArray(new String[0]));
    }

    /** 只请求文件读写权限 */
    public static void requestStoragePermission(Activity act, String useFor, HavePermissionListener havePermissionListener) {
        // A device whose storage set is empty already passes hasStoragePermission, so the listener
        // fires here without a request.
        if (hasStoragePermission(act)) {
            if (havePermissionListener != null) {
                havePermissionListener.havePermission();
            }
            return;
        }
        String[] storagePermissions = getStoragePermissions();
        if (storagePermissions == null || storagePermissions.length == 0) {
            if (havePermissionListener != null) {
                havePermissionListener.havePermission();
            }
            return;
        }
        requestPermissions(act, useFor, havePermissionListener, storagePermissions);
    }

    /**
     * Compares Build.MANUFACTURER with HUAWEI or HONOR, ignoring case; a null value matches
     * neither.
     */
    private static boolean isHuaweiDevice() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer != null && (manufacturer.equalsIgnoreCase("HUAWEI") || manufacturer.equalsIgnoreCase("HONOR"));
    }

    public interface HavePermissionListener {
        void havePermission();
    }
}
