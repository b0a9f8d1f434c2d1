/*
 * Robolectric tests, with native graphics so bitmaps hold real pixels, for photo translation: the
 * language pickers and swap on the camera screen, the translated picture and its export as JPG,
 * and the usage limit kept in the sp preferences. Each test starts StandInServer first.
 * Translation finishes in the background, so the tests wait on a visible effect such as the export
 * button appearing or a toast.
 */
package baidu.translate.zero.activity;

import static huaji.dddd.gcaiskdqe.TestHost.menuItems;
import static huaji.dddd.gcaiskdqe.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import application.base.common.app.App;
import baidu.translate.zero.R;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTranslateTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /**
     * Opens the picker's dialog, taps the menu item at the given position, then drains the main
     * looper so the label is updated before it is read.
     */
    private static void pickLanguage(View picker, int position) {
        picker.performClick();
        menuItems(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(TranslatePhotographActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * With automatic detection as the source, swap changes nothing. After Chinese and Japanese are
     * chosen, swap exchanges them. Taking a photo saves a file and passes the languages on as
     * codes, jp from and zh to, and the camera screen then finishes.
     */
    @Test
    public void swapWaitsForASourceAndThePictureOpensTheTranslationWithTheChosenLanguages() {
        shadowOf(App.getContext()).grantPermissions(Manifest.permission.CAMERA);
        TranslatePhotographActivity camera = Robolectric.buildActivity(TranslatePhotographActivity.class).setup().get();
        camera.findViewById(R.id.qib_swap).performClick();
        assertEquals("自动检测", text(camera, R.id.qtv_language1));
        assertEquals("英语", text(camera, R.id.qtv_language2));

        pickLanguage(camera.findViewById(R.id.qtv_language1), 1); // 中文
        pickLanguage(camera.findViewById(R.id.qtv_language2), 2); // 日语
        camera.findViewById(R.id.qib_swap).performClick();
        assertEquals("日语", text(camera, R.id.qtv_language1));
        assertEquals("中文", text(camera, R.id.qtv_language2));

        camera.findViewById(R.id.qib_photograph).performClick();
        // Draining the looper lets the queued capture work finish before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(TranslatePictureActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(next.getStringExtra("picturePath")).isFile());
        assertEquals("jp", next.getStringExtra("languageFrom"));
        assertEquals("zh", next.getStringExtra("languageTo"));
        assertTrue(camera.isFinishing());
    }

    /**
     * Every test using this helper translates from en to zh.
     */
    private static Intent translate(File picture) {
        return new Intent(App.getContext(), TranslatePictureActivity.class)
                .putExtra("picturePath", picture.getPath()).putExtra("languageFrom", "en").putExtra("languageTo", "zh");
    }

    @Test
    public void showsThePictureWithTheTranslationPastedAndExportsItAsJpg() throws Exception {
        // dark text on a blue ground: the picture has no white until the translation is pasted on it
        File picture = new File(App.getContext().getCacheDir(), "hello.png");
        BufferedImage image = new BufferedImage(480, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0x99CCFF));
        g.fillRect(0, 0, 480, 120);
        g.setColor(java.awt.Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 56));
        g.drawString("hello world", 20, 80);
        g.dispose();
        ImageIO.write(image, "png", picture);
        shadowOf(App.getContext()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);

        TranslatePictureActivity activity = Robolectric.buildActivity(TranslatePictureActivity.class, translate(picture)).setup().get();
        View export = activity.findViewById(R.id.qib_export);
        // The test waits for export to become visible, since translation runs in the background,
        // and only then reads the shown bitmap.
        waitFor(() -> export.getVisibility() == View.VISIBLE);
        Bitmap shown = ((BitmapDrawable) ((PhotoView) activity.findViewById(R.id.photo_view)).getDrawable()).getBitmap();
        assertEquals(480, shown.getWidth());
        // Looks for any pixel with all three channels above 240. The source has none, because
        // light blue 0x99CCFF has red 0x99 = 153 and the text is black, so a hit means the
        // translation was drawn on the picture.
        boolean white = false;
        for (int x = 0; x < 480 && !white; x++) {
            for (int y = 0; y < 120 && !white; y++) {
                int pixel = shown.getPixel(x, y);
                white = Color.red(pixel) > 240 && Color.green(pixel) > 240 && Color.blue(pixel) > 240;
            }
        }
        assertTrue(white);

        // Counts files in the image folder before and after the export; if the folder did not
        // exist yet, listFiles returns null and exactly one jpg is expected.
        File[] before = new File(App.getContext().getImgPath()).listFiles();
        export.performClick();
        waitFor(() -> "图片导出成功~".equals(ShadowToast.getTextOfLatestToast()));
        File[] after = new File(App.getContext().getImgPath()).listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(before == null ? 1 : before.length + 1, after.length);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void atTheUsageLimitNothingIsTranslated() throws Exception {
        // Setting times to 20 in sp puts the count at the limit before the screen opens.
        App.getContext().getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putInt("times", 20).commit();
        File picture = new File(App.getContext().getCacheDir(), "any.jpg");
        assertTrue(picture.createNewFile());
        TranslatePictureActivity activity = Robolectric.buildActivity(TranslatePictureActivity.class, translate(picture)).setup().get();
        // At the limit the busy toast shows, the counter stays at 20 and the screen stays open, so
        // the check comes before any translation or increment.
        assertEquals("网络繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(20, App.getContext().getSharedPreferences("sp", Context.MODE_PRIVATE).getInt("times", 0));
        assertFalse(activity.isFinishing());
    }
}
