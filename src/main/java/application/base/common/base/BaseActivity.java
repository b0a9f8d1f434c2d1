/*
 * Base screen that sets the layout a subclass names, picks the status bar text colour, then calls
 * init. Back presses go through doOnBackPressed so subclasses can intercept them. The result of
 * the permission settings page becomes the turnSystemPermissionBack hook. Only one loading dialog
 * is held at a time: each show replaces the previous one, and hideLoading clears it.
 */
package application.base.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/** Base of every screen: layout id hook, init, tips, loading and jumps. */
public abstract class BaseActivity extends AppCompatActivity {
    /** Request code of the system settings page opened for a permission. */
    public static final int PERMISSION_SETTINGS_REQUEST = 1025;

    /**
     * Both are this activity, set in onCreate before init runs.
     */
    protected BaseActivity mActivity;
    protected Context mContext;
    private QMUITipDialog loading;

    protected abstract int getContentViewId();

    protected abstract void init();

    protected boolean isStatusTextBlack() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        // The content view is set before init, so init can look up views.
        setContentView(getContentViewId());
        // Light mode gives dark status bar text for light backgrounds; a subclass with a dark top
        // returns false.
        if (isStatusTextBlack()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        init();
    }

    @Override
    public void onBackPressed() {
        // An override of doOnBackPressed that does not call super keeps the screen open.
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1025 is the request code PermissionInterceptor uses when it opens the app's settings
        // page.
        if (requestCode == PERMISSION_SETTINGS_REQUEST) {
            turnSystemPermissionBack();
        }
    }

    /** Back from the system settings page opened for a permission. */
    protected void turnSystemPermissionBack() {
    }

    /**
     * All three tip kinds end in the same short toast.
     */
    public void showErrorTip(View view, String tip) {
        showTip(tip);
    }

    public void showNormalTip(View view, String tip) {
        showTip(tip);
    }

    public void showSuccessTip(View view, String tip) {
        showTip(tip);
    }

    private void showTip(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }

    public void showLoading(String tip) {
        showLoading(tip, true);
    }

    /** Loading that a back press does not close. */
    public void showLoadingC(String tip) {
        showLoading(tip, false);
    }

    private void showLoading(String tip, boolean cancelable) {
        // Any dialog still showing is dismissed first, so repeated calls never stack dialogs or
        // lose the reference to one.
        hideLoading();
        // create(cancelable) sets whether a back press can close the dialog.
        loading = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(tip)
                .create(cancelable);
        loading.show();
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            // Clearing the field makes a second hideLoading do nothing.
            loading = null;
        }
    }

    public void startJumpActivity(Class<?> target) {
        startActivity(new Intent(this, target));
    }

    /** The target reads the string under the extra "type". */
    public void startJumpActivity(Class<?> target, String type) {
        startActivity(new Intent(this, target).putExtra("type", type));
    }
}
