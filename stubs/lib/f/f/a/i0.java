/*
 * Stand-in for the runtime-permission requester (short name i0 that the code calls) of a library this build does
 * not bundle. It works over the Android runtime-permission API: the check is
 * ContextCompat.checkSelfPermission, the request goes through the activity's ActivityResultRegistry
 * (RequestMultiplePermissions), and the answer reaches the h_2 callback.
 */
package f.f.a;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class i0 {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private RequestInterceptor interceptor;

    private i0(Activity activity) {
        this.activity = activity;
    }

    /** Whether the permission is granted. */
    public static boolean f(Context context, String permission) {
        if ("android.permission.MANAGE_EXTERNAL_STORAGE".equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** A request made from the activity. */
    public static i0 l(Activity activity) {
        return new i0(activity);
    }

    /** Adds permissions to the request. */
    public i0 i(String... permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    /** Sets the interceptor told before and after the system is asked. */
    public i0 c(RequestInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /** Asks for the permissions not yet granted and reports the answer to callback. */
    public void j(h_2 callback) {
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!f(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        Runnable request = () -> launch(missing, callback);
        if (interceptor != null) {
            interceptor.launchPermissionRequest(activity, missing, request);
        } else {
            request.run();
        }
    }

    private void launch(List<String> missing, h_2 callback) {
        final ActivityResultLauncher<String[]>[] holder = new ActivityResultLauncher[1];
        holder[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "f.f.a.i0#" + NEXT_KEY.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    holder[0].unregister();
                    onResult(callback);
                });
        holder[0].launch(missing.toArray(new String[0]));
    }

    private void onResult(h_2 callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : permissions) {
            if (f(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // Refused without the system offering to explain again: it will not ask any more.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    never = true;
                }
            }
        }
        if (interceptor != null) {
            interceptor.finishPermissionRequest(activity, denied, never);
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }
}
