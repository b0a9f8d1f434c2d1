/*
 * Tests the consent dialog of the main screen and the "first" flag it keeps in the "LuckyPrivacy"
 * preferences. Agreeing clears the flag and shows one tab per title, while disagreeing leaves it
 * set and closes the screen. The dialog's two links open PrivacyActivity with page 0 or 1.
 */
package he.chu.yang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import application.base.common.app.App;
import huaji.dddd.gcaiskdqe.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static boolean consentPending() {
        // The flag reads true when absent, so a new install counts as still waiting for consent.
        return App.getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).getBoolean("first", true);
    }

    @Test
    public void firstStartAsksConsentAndAgreeShowsTheTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getApplication() instanceof App);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Agreeing must store the flag as false and fill the tab layout, one tab for each entry of
        // tab_titles.
        dialog.findViewById(R.id.bt_agree).performClick();
        assertFalse(consentPending());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(activity.getResources().getStringArray(R.array.tab_titles).length, tabs.getTabCount());

        // the next start goes straight to the tabs
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void disagreeStoresNothingAndLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cancelling must leave the flag unset and finish the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
        assertTrue(consentPending());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentLinksOpenPolicyAndAgreementPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String[] expected = {activity.getString(R.string.privacy_policy_text), activity.getString(R.string.user_agreement_text)};
        int[] links = {R.id.tv_pri, R.id.tv_user};
        // tv_pri must send page 0 and tv_user page 1. PrivacyActivity built from each intent shows
        // the matching text.
        for (int page = 0; page < 2; page++) {
            dialog.findViewById(links[page]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(page, intent.getIntExtra("page", -1));
            PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
            assertEquals(expected[page], ((TextView) privacy.findViewById(R.id.tv_content)).getText().toString());
        }
    }
}
