/*
 * Drives the personal-center screen: init sets the top bar title and shows the current
 * personalized-ad state. Clicks on four bound views all route through viewClick, which opens
 * PrivacyActivity in one of two modes, flips the personalized-ad flag held by PersonalAdConfig, or
 * opens a feedback dialog. The feedback dialog checks that text was entered, thanks the user and
 * closes. The ad label is re-read from PersonalAdConfig after each toggle, so the label and the
 * toast follow the stored flag.
 */
package he.chu.yang.fragment;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import application.base.common.ad.AdFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import he.chu.yang.activity.PrivacyActivity;
import he.chu.yang.config.PersonalAdConfig;

import huaji.dddd.gcaiskdqe.R;

public class MineFragment extends AdFragment {


    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @BindView(R.id.qib_user_notice)
    TextView qib_user_notice;

    /**
     * The layout must contain topBar, qib_user_notice and all four clickable ids, because the
     * generated binding requires each one.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void init() {
        setupTopBar();
        refreshAdNoticeText();
    }

    private void setupTopBar() {
        topBar.setTitle("个人中心");
    }

    @OnClick({R.id.privacy_policy, R.id.action_share, R.id.qib_ad, R.id.action_feedback})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.privacy_policy:
                // Mode 0 is the page PrivacyDialog opens from its privacy link. Mode 1, used here
                // for the share entry, is the page it opens from its user-agreement link.
                PrivacyActivity.start(mActivity, 0);
                break;
            case R.id.action_share:
                PrivacyActivity.start(mActivity, 1);
                break;
            case R.id.qib_ad:
                toggleAdPersonalization();
                break;
            case R.id.action_feedback:// 反馈
                showFeedbackDialog();
                break;
        }
    }

    private void showFeedbackDialog() {
        Dialog dialog = new Dialog(mActivity, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_feedback);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // For example, 1080 px of screen width gives a dialog 972 px wide. The cast truncates
            // the width, and the height stays as the layout defines it.
            params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9); // 屏幕宽度的90%
            window.setAttributes(params);
            window.setGravity(android.view.Gravity.CENTER);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        EditText etFeedback = dialog.findViewById(R.id.et_feedback);
        EditText etContact = dialog.findViewById(R.id.et_contact);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvSubmit = dialog.findViewById(R.id.tv_submit);

        tvCancel.setOnClickListener(v -> dialog.dismiss());
        // Each listener captures the views of this dialog instance, so a submit reads only the
        // fields of its own dialog.
        tvSubmit.setOnClickListener(v -> submitFeedback(etFeedback, etContact, dialog, v));

        dialog.show();
    }

    private void submitFeedback(EditText etFeedback, EditText etContact, Dialog dialog, View v) {
        String feedback = etFeedback.getText().toString().trim();
        String contact = etContact.getText().toString().trim();

        // The trimmed text must be non-empty, so whitespace-only feedback is rejected and the
        // dialog stays open. The contact field may be left empty.
        if (TextUtils.isEmpty(feedback)) {
            Toast.makeText(mActivity, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(mActivity, "感谢您的反馈，我们会尽快处理", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    private void toggleAdPersonalization() {
        boolean currentState = PersonalAdConfig.isPersonalAdEnabled();
        PersonalAdConfig.setPersonalAdEnabled(!currentState);
        // The label is refreshed after the write so that it shows the stored value rather than an
        // assumed one.
        refreshAdNoticeText();

        // currentState holds the value from before the toggle, so true means personalized ads were
        // just turned off.
        String message = currentState ? "个性化广告已关闭" : "个性化广告已开启";
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    private void refreshAdNoticeText() {
        if (PersonalAdConfig.isPersonalAdEnabled()) {
            qib_user_notice.setText("个性化广告 开启");
        } else {
            qib_user_notice.setText("个性化广告 关闭");
        }
    }
}
