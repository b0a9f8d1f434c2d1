/*
 * Stand-in for the runtime-permission library's interceptor type (the one i0.c takes), which this
 * build does not bundle. See i0.
 */
package f.f.a;

import android.app.Activity;

import java.util.List;

public interface RequestInterceptor {

    /** Called before the system is asked for the missing permissions; run request to ask. */
    void launchPermissionRequest(Activity activity, List<String> permissions, Runnable request);

    /** Called once the system has answered; denied is empty when all were granted. */
    void finishPermissionRequest(Activity activity, List<String> denied, boolean never);
}
