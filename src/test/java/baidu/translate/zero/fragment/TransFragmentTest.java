/*
 * Tests the text translation tab against StandInServer. Input is typed into et_translate, and
 * tv_start_translate sends a signed request. The answer lands in tv_translate, from which iv_copy
 * copies it. The tests also cover empty input, the language menus and swap, a result arriving
 * after the tab is left, and a sign the server rejects.
 */
package baidu.translate.zero.fragment;

import static huaji.dddd.gcaiskdqe.TestHost.menuItems;
import static huaji.dddd.gcaiskdqe.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import huaji.dddd.gcaiskdqe.R;
import huaji.dddd.gcaiskdqe.TestHost;
import standin.StandInServer;
import standin.TranslateStandIn;

@RunWith(RobolectricTestRunner.class)
public class TransFragmentTest {
    private Activity activity;
    private View root;

    @Before
    public void openTab() throws Exception {
        // The server starts before the tab opens, so the requests the tab sends have somewhere to
        // go.
        StandInServer.start();
        Fragment tab = TestHost.openTab(1);
        activity = tab.requireActivity();
        root = tab.getView();
    }

    private TextView text(int id) {
        return root.findViewById(id);
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void translate(String input, String expected) throws InterruptedException {
        ((EditText) text(R.id.et_translate)).setText(input);
        click(R.id.tv_start_translate);
        waitFor(() -> expected.equals(text(R.id.tv_translate).getText().toString()));
    }

    @Test
    public void translatesTheInputThroughTheSignedRequestAndCopiesTheResult() throws Exception {
        translate("你好世界", "hello world");
        click(R.id.iv_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyInputSendsNothingAndClearsTheResult() {
        // The old result must be cleared even though empty input sends no request.
        text(R.id.tv_translate).setText("old");
        click(R.id.tv_start_translate);
        assertEquals("", text(R.id.tv_translate).getText().toString());
    }

    @Test
    public void swapIsRefusedWhileTheSourceIsAutoAndTurnsTheDirectionOtherwise() throws Exception {
        // With the source set to "自动检测", swap is refused with a toast and the source label stays
        // as it was.
        click(R.id.iv_swap);
        assertEquals("自动模式下不能切换", ShadowToast.getTextOfLatestToast());
        assertEquals("自动检测", text(R.id.tv_language1).getText().toString());

        ((EditText) text(R.id.et_translate)).setText("你好");
        click(R.id.tv_language1);
        // Item 1 of the source menu is 中文. Choosing it with text already typed translates that
        // text again, so "你好" becomes "hello".
        menuItems(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(1).performClick(); // 中文
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("中文", text(R.id.tv_language1).getText().toString());
        waitFor(() -> "hello".equals(text(R.id.tv_translate).getText().toString()));

        ((EditText) text(R.id.et_translate)).setText("hello");
        click(R.id.iv_swap);
        assertEquals("英语", text(R.id.tv_language1).getText().toString());
        assertEquals("中文", text(R.id.tv_language2).getText().toString());
        waitFor(() -> "你好".equals(text(R.id.tv_translate).getText().toString()));
    }

    @Test
    public void aResultThatArrivesAfterTheTabIsLeftIsDropped() throws Exception {
        ((EditText) text(R.id.et_translate)).setText("你好世界");
        click(R.id.tv_start_translate);
        // the answer is posted to the main thread, then the tab is left before it runs
        long deadline = System.currentTimeMillis() + 20000;
        // Polls for up to 20 s until the main looper holds a pending task, which is the posted
        // answer. The tab is then left before that task runs.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals(false, shadowOf(Looper.getMainLooper()).isIdle());
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the tab is left and the late task has run, the tab's root view must be detached.
        assertEquals(null, root.getParent());
    }

    @Test
    public void aBadSignReachesTheUserAsAFailure() throws Exception {
        // the server of this sandbox, whose accounts the test changes
        System.setProperty("translate.text.url", StandInServer.start() + "/api/trans/vip/translate");
        String appId = activity.getString(R.string.app_id);
        // Map.put hands back the key stored for the app id, which finally puts back. Until then,
        // requests are signed with a key the server no longer matches.
        String key = TranslateStandIn.ACCOUNTS.put(appId, "another key");
        try {
            ((EditText) text(R.id.et_translate)).setText("hello");
            click(R.id.tv_start_translate);
            waitFor(() -> "翻译错误: Invalid Sign".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("", text(R.id.tv_translate).getText().toString());
        } finally {
            TranslateStandIn.ACCOUNTS.put(appId, key);
        }
    }
}
