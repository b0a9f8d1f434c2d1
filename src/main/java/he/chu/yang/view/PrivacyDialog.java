/*
 * Shows a consent dialog at first launch. showPrivacy reads the "first" flag in the LuckyPrivacy
 * preferences and shows the dialog only while the flag is true. Agreeing clears the flag, so later
 * calls return false without showing anything. Declining leaves the flag set, so the dialog
 * appears again next time. The two links open PrivacyActivity, and the two buttons report to an
 * optional OnClickBottomListener.
 */
package he.chu.yang.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import he.chu.yang.activity.PrivacyActivity;

import huaji.dddd.gcaiskdqe.R;

public class PrivacyDialog extends Dialog {
    private String title, message, positive, negtive;
    private TextView messageTv;
    private View columnLineView;
    private Button disagree, agree;
    private int imageResId;
    private boolean isSingle;
    private TextView tvUser, tvPri;

    public PrivacyDialog(Context context) {
        super(context, R.style.CustomDialog);
        imageResId = -1;
        isSingle = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        // Touching outside and pressing back are both disabled, so only the two buttons can
        // dismiss the dialog.
        setCanceledOnTouchOutside(false);//点击声明无效
        setCancelable(false);
        // initView must run first, because refreshView and initEvent use the views it finds.
        initView();
        refreshView();
        initEvent();
    }

    private void onUserAgreementClick(View view) {
        PrivacyActivity.start(getContext(), 1);
    }

    private void onPrivacyPolicyClick(View view) {
        PrivacyActivity.start(getContext(),0);
    }

    private void onRefreshUserAgreementClick(View view) {
        PrivacyActivity.start(getContext(),1);
    }

    private void onRefreshPrivacyPolicyClick(View view) {
        PrivacyActivity.start(getContext(),0);
    }

    /**
     * 初始化界面的确定和取消监听器
     */
    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The flag is cleared only on agree and is written asynchronously by apply.
                // showPrivacy reads it with a default of true, so a fresh install shows the
                // dialog.
                getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).edit().putBoolean("first", false).apply();
                // The listener is optional. With none set, either button only closes the dialog.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onYesClick();
                }
            }
        });
        //设置取消按钮被点击后，向外界提供监听
        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNoClick();
                }
            }
        });
    }

    /**
     * 初始化界面控件的显示数据
     */
    private void initView() {
        disagree = findViewById(R.id.bt_cancel);
        agree = findViewById(R.id.bt_agree);
        tvUser = findViewById(R.id.tv_user);
        tvPri = findViewById(R.id.tv_pri);
        tvUser.setOnClickListener(this::onUserAgreementClick);
        tvPri.setOnClickListener(this::onPrivacyPolicyClick);
    }

    /**
     * 初始化界面控件的显示数据
     */
    private void refreshView() {
        // Replaces the link listeners set by initView with listeners that open the same pages with
        // the same modes, 1 for the user link and 0 for the privacy link.
        tvUser.setOnClickListener(this::onRefreshUserAgreementClick);
        tvPri.setOnClickListener(this::onRefreshPrivacyPolicyClick);
    }


    // 设置监听的方法，一般在dialog中设置Button的事件监听需要在接口中声明被监听的View
    public interface OnClickBottomListener {
        void onYesClick();

        void onNoClick();
    }

    public OnClickBottomListener onClickBottomListener;

    public PrivacyDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    @Override
    public void show() {
        // On the first call super.show() runs onCreate, so the views that refreshView touches
        // exist only after this line.
        super.show();
        refreshView();
    }

    public static boolean showPrivacy(Context thisActivity, OnClickBottomListener onClickBottomListener) {


        SharedPreferences preferences = thisActivity.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
        boolean isFirst = preferences.getBoolean("first", true);
        if (isFirst) {
            // The caller gets no reference to the dialog, only the listener callbacks.
            new PrivacyDialog(thisActivity).setOnClickBottomListener(onClickBottomListener).show();
        }
        // Returns whether the dialog was shown. False means consent was already given on an
        // earlier run.
        return isFirst;
    }
}
