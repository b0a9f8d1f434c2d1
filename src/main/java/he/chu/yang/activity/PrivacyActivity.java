/*
 * Shows either the privacy policy or the user agreement as a single text, chosen by the int extra
 * "page" that start puts in. Any value other than 0 means the agreement, and a missing extra means
 * the policy.
 */
package he.chu.yang.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import application.base.common.base.BaseActivity;
import huaji.dddd.gcaiskdqe.R;

/** Page 0: the privacy policy; page 1: the user agreement. */
public class PrivacyActivity extends BaseActivity {

    public static void start(Context context, int page) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so context has to be an Activity.
        context.startActivity(new Intent(context, PrivacyActivity.class).putExtra("page", page));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void init() {
        boolean policy = getIntent().getIntExtra("page", 0) == 0;
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle(policy ? R.string.privacy_policy : R.string.user_agreement);
        // The top bar's back button just finishes the screen.
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_content)).setText(policy ? R.string.privacy_policy_text : R.string.user_agreement_text);
    }
}
