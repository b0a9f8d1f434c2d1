/*
 * Runs the launcher once under Robolectric as a command rather than as a test. main hands the
 * single start method to JUnitCore, because the Android classes only work inside the sandbox that
 * RobolectricTestRunner sets up. start builds MainActivity, agrees to consent if a dialog is
 * showing, and idles the looper. It then prints every visible non-empty text in the window and
 * draws the decor view into a PNG. GraphicsMode NATIVE makes draw render real pixels into the
 * bitmap.
 */
package huaji.dddd.gcaiskdqe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import he.chu.yang.activity.MainActivity;

/**
 * The start command (README): runs the launcher under Robolectric, agrees to the consent dialog,
 * prints the texts on screen and writes target/screenshots/start.png. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        // runClasses honours @RunWith, so start runs in the Robolectric sandbox. Calling start
        // directly from main would touch Android classes outside it.
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // The exit status is 0 only when start succeeded and 1 otherwise, so a calling script can
        // test it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        System.out.println("stand-in services: " + standin.StandInServer.start());
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        // getLatestDialog gives null when no dialog was shown, and in that case the agree step is
        // skipped.
        if (consent != null) {
            System.out.println("[consent dialog]");
            printTexts(consent.getWindow().getDecorView());
            consent.findViewById(R.id.bt_agree).performClick();
        }
        // Runs the work queued on the main looper by startup and by the agree click, so the tree
        // printed and drawn below reflects it.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("[launcher]");
        printTexts(root);
        // The decor view was sized by setup(). createBitmap throws IllegalArgumentException if the
        // width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/start.png");
        // The screenshots folder is resolved against the working directory. mkdirs' result is
        // ignored; if the folder can't be made, the FileOutputStream below throws.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first, printing a TextView's text before visiting its children. A view
     * that is INVISIBLE or GONE is skipped together with its whole subtree. Buttons are TextViews,
     * so their labels print too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
