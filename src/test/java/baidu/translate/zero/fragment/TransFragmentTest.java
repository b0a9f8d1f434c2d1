package baidu.translate.zero.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import he.chu.yang.activity.MainActivity;
import huaji.dddd.gcaiskdqe.R;
import standin.StandInServer;
import standin.TranslateStandIn;

@RunWith(RobolectricTestRunner.class)
public class TransFragmentTest {
    private MainActivity activity;
    private View root;

    @Before
    public void openTab() throws Exception {
        StandInServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_agree).performClick();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        root = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private TextView text(int id) {
        return root.findViewById(id);
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void translate(String input, String expected) throws InterruptedException {
        ((EditText) text(R.id.et_translate)).setText(input);
        click(R.id.tv_start_translate);
        await(() -> expected.equals(text(R.id.tv_translate).getText().toString()));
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
        text(R.id.tv_translate).setText("old");
        click(R.id.tv_start_translate);
        assertEquals("", text(R.id.tv_translate).getText().toString());
    }

    @Test
    public void swapIsRefusedWhileTheSourceIsAutoAndTurnsTheDirectionOtherwise() throws Exception {
        click(R.id.iv_swap);
        assertEquals("自动模式下不能切换", ShadowToast.getTextOfLatestToast());
        assertEquals("自动检测", text(R.id.tv_language1).getText().toString());

        ((EditText) text(R.id.et_translate)).setText("你好");
        click(R.id.tv_language1);
        menuItems(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(1).performClick(); // 中文
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("中文", text(R.id.tv_language1).getText().toString());
        await(() -> "hello".equals(text(R.id.tv_translate).getText().toString()));

        ((EditText) text(R.id.et_translate)).setText("hello");
        click(R.id.iv_swap);
        assertEquals("英语", text(R.id.tv_language1).getText().toString());
        assertEquals("中文", text(R.id.tv_language2).getText().toString());
        await(() -> "你好".equals(text(R.id.tv_translate).getText().toString()));
    }

    private static List<View> menuItems(View view) {
        List<View> items = new ArrayList<>();
        if (view instanceof QMUIDialogMenuItemView) {
            items.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                items.addAll(menuItems(((ViewGroup) view).getChildAt(i)));
            }
        }
        return items;
    }

    @Test
    public void aBadSignReachesTheUserAsAFailure() throws Exception {
        // the server of this sandbox, whose accounts the test changes
        System.setProperty("translate.text.url", StandInServer.start() + "/api/trans/vip/translate");
        String appId = activity.getString(R.string.app_id);
        String key = TranslateStandIn.ACCOUNTS.put(appId, "another key");
        try {
            ((EditText) text(R.id.et_translate)).setText("hello");
            click(R.id.tv_start_translate);
            await(() -> "翻译错误: Invalid Sign".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("", text(R.id.tv_translate).getText().toString());
        } finally {
            TranslateStandIn.ACCOUNTS.put(appId, key);
        }
    }
}
