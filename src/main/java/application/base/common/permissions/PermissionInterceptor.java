/*
 * Implements RequestInterceptor. When a request starts, it shows a top popup with the usage text
 * and then runs the request. When the request finishes, it removes that popup. If some permissions
 * were denied for good, it also shows a bottom popup naming them, whose action opens this app's
 * system settings page. The top popup is kept in a field between the two calls.
 */
package application.base.common.permissions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;

import application.base.common.R;
import application.base.common.base.BaseActivity;

import f.f.a.RequestInterceptor;

import java.util.List;

/**
 * 权限申请时在顶部说明用途；被永久拒绝时在底部提示去设置中开启
 */
public class PermissionInterceptor implements RequestInterceptor {

    /** 权限用途说明（已含 useFor） */
    private final String mInstructions;

    private CustomPopupTopWindow mTopWindow;

    public PermissionInterceptor(String instructions, String useFor) {
        this.mInstructions = instructions;
    }

    @Override
    public void launchPermissionRequest(Activity activity, List<String> permissions, Runnable request) {
        mTopWindow = new CustomPopupTopWindow(activity, mInstructions);
        // The popup is shown before request.run, so it is already up while the system permission
        // dialog is displayed.
        mTopWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        request.run();
    }

    @Override
    public void finishPermissionRequest(Activity activity, List<String> denied, boolean never) {
        // The null check lets finish run without a matching launch, and a second call does
        // nothing.
        if (mTopWindow != null) {
            mTopWindow.dismiss();
            mTopWindow = null;
        }
        // Nothing more is shown after a full grant, or when the denied permissions can still be
        // asked for again.
        if (denied.isEmpty() || !never) {
            return;
        }
        // The hint names the denied permissions, then adds a newline and their descriptions.
        String text = activity.getString(R.string.common_permission_denied_hint,
                PermissionNameConvert.getPermissionString(activity, denied))
                + "\n" + PermissionDescriptionConvert.getPermissionDescription(activity, denied);
        // The popup's action opens this app's details page in system settings, using requestCode
        // PERMISSION_SETTINGS_REQUEST.
        new CustomPopupBottomWindow(activity, text, () -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            // back from there, BaseActivity hands on to turnSystemPermissionBack
            activity.startActivityForResult(intent, BaseActivity.PERMISSION_SETTINGS_REQUEST);
        }).showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
