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
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import he.chu.yang.activity.MainActivity;

/** What the tests share: waiting for other threads, the live threads of a name, the launcher's tabs, the items of a QMUI menu dialog. */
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

    /** The live threads whose names start with prefix (e.g. "Timer-" for java.util.Timer). */
    public static Set<Thread> threadsNamed(String prefix) {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith(prefix)) {
                threads.add(thread);
            }
        }
        return threads;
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
