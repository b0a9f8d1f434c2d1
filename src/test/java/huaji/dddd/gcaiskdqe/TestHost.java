package huaji.dddd.gcaiskdqe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import he.chu.yang.activity.MainActivity;

/** What the tests share: waiting for other threads, the launcher's tabs, the items of a QMUI menu dialog. */
public final class TestHost {
    private TestHost() {
    }

    /** Idles the main looper until done holds, for at most 20 s (network and worker answers come from other threads). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Starts the launcher, agrees to the consent dialog, selects the tab at index and returns its fragment. */
    public static Fragment openTab(int index) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_agree).performClick();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The menu items of a QMUI dialog, in order. */
    public static List<View> menuItems(View view) {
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
}
