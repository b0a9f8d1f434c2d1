package baidu.translate.zero.activity.extract;

import static baidu.translate.zero.activity.PhotoRecognitionTest.pick;
import static baidu.translate.zero.activity.PhotoRecognitionTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import application.base.common.app.App;
import baidu.translate.zero.R;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExtractTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /** A white page with two lines of printed English text. */
    static File page(String name) throws IOException {
        BufferedImage image = new BufferedImage(640, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 640, 200);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 40));
        g.drawString("HELLO WORLD", 40, 80);
        g.drawString("Printed text", 40, 150);
        g.dispose();
        File file = new File(App.getContext().getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static ImageToTxtActivity pickInImageToTxt(File picture) {
        ImageToTxtActivity activity = Robolectric.buildActivity(ImageToTxtActivity.class).setup().get();
        activity.findViewById(R.id.qtv_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        pick(activity, picture);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_image).getVisibility());
        return activity;
    }

    @Test
    public void imageToTxtReadsThePictureAndKeepsTheTextPerPath() throws Exception {
        File picture = page("page.png");
        ImageToTxtActivity activity = pickInImageToTxt(picture);
        activity.findViewById(R.id.qib_sure).performClick();
        EditText content = activity.findViewById(R.id.et_content);
        waitFor(() -> content.getText().length() > 0);
        assertEquals("HELLO WORLD\nPrinted text", content.getText().toString());

        // the second convert of the path comes from LitePal: with no OCR service it still shows the text
        String ocrUrl = System.getProperty("ocr.url");
        System.setProperty("ocr.url", "http://127.0.0.1:1/none");
        try {
            ImageToTxtActivity again = pickInImageToTxt(picture);
            again.findViewById(R.id.qib_sure).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("HELLO WORLD\nPrinted text", ((EditText) again.findViewById(R.id.et_content)).getText().toString());
            assertTrue(again.findViewById(R.id.qib_sure).isEnabled());
        } finally {
            System.setProperty("ocr.url", ocrUrl);
        }
    }

    @Test
    public void imageToTxtRefusesATooSmallPicture() throws Exception {
        File tiny = new File(App.getContext().getCacheDir(), "tiny.png");
        ImageIO.write(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB), "png", tiny);
        ImageToTxtActivity activity = pickInImageToTxt(tiny);
        activity.findViewById(R.id.qib_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(showsText(dialog.getWindow().getDecorView(), "最短边至少15px"));
        assertEquals(View.GONE, activity.findViewById(R.id.et_content).getVisibility());
    }
}
