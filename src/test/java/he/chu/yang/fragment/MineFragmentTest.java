/*
 * Robolectric tests of the fragment shown on launcher tab 7: its two privacy rows, its personal-ad
 * switch, its feedback dialog, and the channel id the build resolves. Each of the first three
 * tests starts from openMine, which builds the launcher, agrees to consent, selects the tab and
 * stores the hosting activity. click reads that stored activity, so a test must call openMine
 * before its first click. Results are read from Robolectric's shadows: the activity's
 * started-intent queue, the latest toast and the latest dialog.
 */
package he.chu.yang.fragment;

import static huaji.dddd.gcaiskdqe.TestHost.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import he.chu.yang.activity.PrivacyActivity;
import he.chu.yang.config.PersonalAdConfig;
import he.chu.yang.entity.ChannelIdConfig;
import huaji.dddd.gcaiskdqe.R;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * Set only by openMine. If click runs before it, activity is still null and findViewById
     * throws a NullPointerException.
     */
    private Activity activity;

    /** Agrees to the consent of the first start and opens the last tab. */
    private MineFragment openMine() {
        // openTab returns whatever fragment sits in the launcher's container after tab 7 is
        // selected. If that tab ever hosts another fragment, this cast throws ClassCastException
        // before any assertion runs.
        MineFragment mine = (MineFragment) openTab(7);
        activity = mine.requireActivity();
        return mine;
    }

    /** Clicks as a user does; ButterKnife's listener takes the next click once the looper ran. */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void policyAndAgreementRowsOpenPrivacyPages() {
        openMine();
        click(R.id.privacy_policy);
        // getNextStartedActivity removes and returns the oldest intent not yet read. The second
        // read below therefore sees the intent from the second click, not this one again.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing "page" extra fail the check instead of passing as 0.
        assertEquals(0, intent.getIntExtra("page", -1));
        // The row with id action_share is the one that must open the same screen with page 1.
        click(R.id.action_share);
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("page", -1));
    }

    @Test
    public void adSwitchFlipsStoredValueLabelAndToast() {
        openMine();
        TextView label = activity.findViewById(R.id.qib_user_notice);
        // The switch starts on in this test. Each click flips three things together: the stored
        // flag, this label and the latest toast. Two clicks bring it back to on, so both
        // directions are checked.
        assertEquals("个性化广告 开启", label.getText().toString());
        click(R.id.qib_ad);
        assertFalse(PersonalAdConfig.isPersonalAdEnabled());
        assertEquals("个性化广告 关闭", label.getText().toString());
        assertEquals("个性化广告已关闭", ShadowToast.getTextOfLatestToast());
        click(R.id.qib_ad);
        assertTrue(PersonalAdConfig.isPersonalAdEnabled());
        assertEquals("个性化广告 开启", label.getText().toString());
        assertEquals("个性化广告已开启", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackRefusesBlankTextAndThanksForText() {
        openMine();
        click(R.id.action_feedback);
        // The feedback click has just shown the dialog, so it is the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText feedback = dialog.findViewById(R.id.et_feedback);
        // Three spaces count as blank. They give the same refusal toast as empty text, and the
        // dialog stays open.
        feedback.setText("   ");
        dialog.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        feedback.setText("翻译很好用");
        dialog.findViewById(R.id.tv_submit).performClick();
        assertEquals("感谢您的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        // Once the text is not blank, submitting shows the thank-you toast and closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void channelIdComesFromTheConfiguredChannel() {
        // The channel comes from a string resource. ChannelIdConfig turns "huawei" into 8, so a
        // change to either the resource or that mapping breaks this pair.
        assertEquals("huawei", RuntimeEnvironment.getApplication().getString(R.string.channel));
        assertEquals(Integer.valueOf(8), ChannelIdConfig.getValue());
    }
}
