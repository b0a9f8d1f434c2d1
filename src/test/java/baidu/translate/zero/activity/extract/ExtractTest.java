/*
 * Tests the extract tools: the scan screen's three modes, cropping and exporting a page, reading
 * text from a picture, and the image-to-text screen. Pictures are drawn with java.awt and saved as
 * PNGs in the cache directory. They are picked through PhotoRecognitionTest.pick, and the activity
 * the scan screen starts is then built by hand from its intent. StandInServer is started before
 * each test for the requests the screens make. Exports are found as the newest file in the app's
 * image path.
 */
package baidu.translate.zero.activity.extract;

import static baidu.translate.zero.activity.PhotoRecognitionTest.pick;
import static huaji.dddd.gcaiskdqe.TestHost.openTab;
import static huaji.dddd.gcaiskdqe.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import me.pqpo.smartcropperlib.view.CropImageView;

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

    /** A white page with two lines of printed English text (on a dark desk when framed). */
    static File page(String name, boolean framed) throws IOException {
        // The image is 640 × 200 dark grey. When framed, a white 600 × 170 page sits at (20,10);
        // otherwise the white covers the whole image. The two lines are drawn in 40-point black
        // sans serif.
        BufferedImage image = new BufferedImage(640, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.DARK_GRAY);
        g.fillRect(0, 0, 640, 200);
        g.setColor(Color.WHITE);
        g.fillRect(framed ? 20 : 0, framed ? 10 : 0, framed ? 600 : 640, framed ? 170 : 200);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 40));
        g.drawString("HELLO WORLD", 40, 80);
        g.drawString("Printed text", 40, 150);
        g.dispose();
        File file = new File(App.getContext().getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * A depth-first search of the view tree that returns true as soon as any TextView contains the
     * text.
     */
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

    /** The scan screen of the type picks the file from the album and hands it on to the next screen. */
    private static Intent scanPicked(int type, File picture) {
        // The camera and storage permissions are granted first so the scan screen opens without
        // asking. After the album pick the scan screen must finish, and the intent it started is
        // returned for the caller to build.
        shadowOf(App.getContext()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(App.getContext(), ExtractScanActivity.class).putExtra("Type", type);
        ExtractScanActivity scan = Robolectric.buildActivity(ExtractScanActivity.class, intent).setup().get();
        scan.findViewById(R.id.qiv_picture).performClick();
        pick(scan, picture);
        assertTrue(scan.isFinishing());
        return shadowOf(scan).getNextStartedActivity();
    }

    private static File newestExport() {
        // The file with the latest modification time wins. With ">=", a tie goes to the file
        // listed later.
        File newest = null;
        for (File file : new File(App.getContext().getImgPath()).listFiles()) {
            if (newest == null || file.lastModified() >= newest.lastModified()) {
                newest = file;
            }
        }
        return newest;
    }

    @Test
    public void eachExtractModeOpensTheScanScreenWithItsType() {
        // The third tab holds the three entries, and entries[type - 1] maps each type 1 to 3 to
        // its view. Each click must start the scan screen with that Type extra.
        Activity main = openTab(2).requireActivity();
        int[] entries = {R.id.ll_extract1, R.id.cv_extract2, R.id.ll_extract3};
        for (int type = 1; type <= 3; type++) {
            main.findViewById(entries[type - 1]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(ExtractScanActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(type, intent.getIntExtra("Type", 0));
        }
        // Opened with Type 3, the scan screen marks the third mode as chosen and hides the first
        // mode's mark.
        shadowOf(App.getContext()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(App.getContext(), ExtractScanActivity.class).putExtra("Type", 3);
        ExtractScanActivity scan = Robolectric.buildActivity(ExtractScanActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, scan.findViewById(R.id.iv_scan_check3).getVisibility());
        assertEquals(View.INVISIBLE, scan.findViewById(R.id.iv_scan_check1).getVisibility());
    }

    @Test
    public void scannedPageIsCroppedRotatedAndExported() throws Exception {
        Intent next = scanPicked(1, page("desk.png", true));
        assertEquals(ScanNext1Activity.class.getName(), next.getComponent().getClassName());
        ScanNext1Activity crop = Robolectric.buildActivity(ScanNext1Activity.class, next).setup().get();
        CropImageView view = crop.findViewById(R.id.iv_crop);
        waitFor(() -> view.getBitmap() != null);
        // The crop must find the white page inside the dark frame, giving exactly 600 × 170.
        assertEquals(600, view.crop().getWidth());
        assertEquals(170, view.crop().getHeight());

        crop.findViewById(R.id.qib_rotate).performClick();
        // The 640 × 200 picture turns into 200 × 640 after one rotation. The export is the crop of
        // the rotated picture, so the page comes out 170 wide and 600 high.
        waitFor(() -> view.getBitmap().getWidth() == 200);
        crop.findViewById(R.id.qib_export).performClick();
        waitFor(crop::isFinishing);
        assertEquals("导出成功！请去往系统相册查看！", ShadowToast.getTextOfLatestToast());
        BufferedImage exported = ImageIO.read(newestExport());
        assertEquals(170, exported.getWidth());
        assertEquals(600, exported.getHeight());
    }

    @Test
    public void aPictureThatCannotBeReadClosesTheCropScreen() throws Exception {
        // The path names a file that is never written, so loading fails and the screen closes with
        // the toast "文件错误".
        Intent intent = new Intent(App.getContext(), ScanNext1Activity.class).putExtra("Type", 1)
                .putExtra("Path", new File(App.getContext().getCacheDir(), "gone.png").getPath());
        ScanNext1Activity crop = Robolectric.buildActivity(ScanNext1Activity.class, intent).setup().get();
        waitFor(crop::isFinishing);
        assertEquals("文件错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void extractedTextIsShownCopiedAndExported() throws Exception {
        Intent next = scanPicked(2, page("text.png", false));
        assertEquals(ScanNext2Activity.class.getName(), next.getComponent().getClassName());
        ScanNext2Activity extract = Robolectric.buildActivity(ScanNext2Activity.class, next).setup().get();
        EditText result = extract.findViewById(R.id.et_scan_result);
        waitFor(() -> result.getText().length() > 0);
        // The unframed page goes through the OCR request, and the two drawn lines come back joined
        // by a newline.
        assertEquals("HELLO WORLD\nPrinted text", result.getText().toString());

        extract.findViewById(R.id.qib_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) App.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("HELLO WORLD\nPrinted text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        extract.findViewById(R.id.qib_export).performClick();
        waitFor(extract::isFinishing);
        // Export writes a .jpg, which becomes the newest file in the image path.
        assertTrue(newestExport().getName().endsWith(".jpg"));
    }

    private static ImageToTxtActivity pickInImageToTxt(File picture) {
        ImageToTxtActivity activity = Robolectric.buildActivity(ImageToTxtActivity.class).setup().get();
        // Clicking qtv_image opens a chooser dialog, and its album entry starts the picker that
        // pick answers. The picture is shown once picked.
        activity.findViewById(R.id.qtv_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        pick(activity, picture);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_image).getVisibility());
        return activity;
    }

    @Test
    public void imageToTxtReadsThePictureAndKeepsTheTextPerPath() throws Exception {
        File picture = page("page.png", false);
        ImageToTxtActivity activity = pickInImageToTxt(picture);
        activity.findViewById(R.id.qib_sure).performClick();
        EditText content = activity.findViewById(R.id.et_content);
        waitFor(() -> content.getText().length() > 0);
        assertEquals("HELLO WORLD\nPrinted text", content.getText().toString());

        // the second convert of the path comes from LitePal: with no OCR service it still shows the text
        String ocrUrl = System.getProperty("ocr.url");
        // Nothing listens on port 1 of the loopback address, so any text shown on the second
        // convert must come from the record saved for the path. The property is put back in
        // finally.
        System.setProperty("ocr.url", "http://127.0.0.1:1/none");
        try {
            ImageToTxtActivity again = pickInImageToTxt(picture);
            again.findViewById(R.id.qib_sure).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("HELLO WORLD\nPrinted text", ((EditText) again.findViewById(R.id.et_content)).getText().toString());
            // The convert button must be enabled again after the text is shown.
            assertTrue(again.findViewById(R.id.qib_sure).isEnabled());
        } finally {
            System.setProperty("ocr.url", ocrUrl);
        }
    }

    @Test
    public void imageToTxtRefusesATooSmallPicture() throws Exception {
        File tiny = new File(App.getContext().getCacheDir(), "tiny.png");
        // A 10 × 10 picture is below the 15 px shortest side the screen requires.
        ImageIO.write(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB), "png", tiny);
        ImageToTxtActivity activity = pickInImageToTxt(tiny);
        activity.findViewById(R.id.qib_sure).performClick();
        // The chooser dialog from picking is already the latest dialog, so the wait needs the
        // warning text, not just a non-null dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "最短边"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(showsText(dialog.getWindow().getDecorView(), "最短边至少15px"));
        assertEquals(View.GONE, activity.findViewById(R.id.et_content).getVisibility());
    }
}
