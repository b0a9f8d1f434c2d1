/*
 * Robolectric tests for picture recognition. The first test follows the whole path: the first tab,
 * the camera screen's album button, the recognition list and the detail page opened from a result.
 * The second feeds the recognizer a file that is not a picture, and the third checks how the
 * details page lays out a BaikeModel. StandInServer.start() runs before each test, and waitFor
 * polls until background results reach the views.
 */
package baidu.translate.zero.activity;

import static huaji.dddd.gcaiskdqe.TestHost.openTab;
import static huaji.dddd.gcaiskdqe.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import app.resource.adapter.RecognitionResultAdapter;
import application.base.common.app.App;
import baidu.translate.zero.R;
import baidu.translate.zero.model.BaikeModel;
import baidu.translate.zero.model.RecognitionResultItem;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PhotoRecognitionTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /** The system picker of the media picker stand-in answers with the file. */
    public static void pick(Activity activity, File file) {
        // Answers the GET_CONTENT request the activity started with a file Uri, then drains the
        // main looper so the result handler runs before the caller looks at what was started next.
        ShadowActivity shadow = shadowOf(activity);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hubPhotoRecognitionListsTheKeywordsOfAnAlbumPictureAndADescriptionOpensBaike() throws Exception {
        File picture = new File(App.getContext().getCacheDir(), "red.png");
        // A 300 by 100 picture, red where x is below 240 and blue beyond, so 240/300 = 80% red;
        // the test expects the keywords 红色, 蓝色 and 横幅图片 and a red description of about 80%.
        BufferedImage red = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 100; y++) {
                red.setRGB(x, y, x < 240 ? 0xE02020 : 0x2040E0);
            }
        }
        ImageIO.write(red, "png", picture);
        // Camera is granted up front, so the photograph screen opens without the permission popup
        // flow tested in BaseCommonTest.
        shadowOf(App.getContext()).grantPermissions(Manifest.permission.CAMERA);

        Activity main = openTab(0).requireActivity();
        main.findViewById(R.id.ll_photograph).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric does not launch started activities, so each next screen is built from the
        // intent the previous one sent.
        PhotographActivity photograph = Robolectric.buildActivity(PhotographActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        photograph.findViewById(R.id.qib_album).performClick();
        pick(photograph, picture);
        Intent next = shadowOf(photograph).getNextStartedActivity();
        assertEquals(picture.getPath(), next.getStringExtra("PicturePath"));
        // After the pick, the photograph screen passes the file path as PicturePath and finishes
        // itself.
        assertTrue(photograph.isFinishing());

        RecognitionActivity recognition = Robolectric.buildActivity(RecognitionActivity.class, next).setup().get();
        RecyclerView list = recognition.findViewById(R.id.recycler_recognition);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        List<String> keywords = new ArrayList<>();
        for (RecognitionResultItem item : ((RecognitionResultAdapter) list.getAdapter()).getData()) {
            keywords.add(item.getKeyword());
        }
        assertEquals(List.of("红色", "蓝色", "横幅图片"), keywords);
        // The toast reports the count of results, 3 here, matching the three keywords in order.
        assertEquals("识别成功，共 3 条结果", ShadowToast.getTextOfLatestToast());

        // Measuring and laying the list out by hand is needed, because without a layout pass
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the first keyword opens the Baike screen with that item's description in the
        // Content extra, and that screen shows the same text.
        Intent baike = shadowOf(recognition).getNextStartedActivity();
        assertEquals("图片中约80%的区域为红色。", baike.getStringExtra("Content"));
        BaikeActivity baikeActivity = Robolectric.buildActivity(BaikeActivity.class, baike).setup().get();
        assertEquals("图片中约80%的区域为红色。", ((TextView) baikeActivity.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void aFileThatIsNoPictureShowsTheErrorTip() throws Exception {
        File notPicture = new File(App.getContext().getCacheDir(), "note.png");
        Files.writeString(notPicture.toPath(), "not a picture");
        Intent intent = new Intent(App.getContext(), RecognitionActivity.class).putExtra("PicturePath", notPicture.getPath());
        Robolectric.buildActivity(RecognitionActivity.class, intent).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("识别失败: image format error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void baikeDetailsShowsItsModel() {
        BaikeModel model = new BaikeModel();
        model.setPinyin("hóng sè");
        model.setTitle("红色");
        model.setType("(名词)");
        model.setDes("三原色之一。");
        model.setBaseInfo("波长约 625-740 纳米");
        Intent intent = new Intent(App.getContext(), BaikeDetailsActivity.class).putExtra("MODEL", model);
        BaikeDetailsActivity details = Robolectric.buildActivity(BaikeDetailsActivity.class, intent).setup().get();
        assertEquals("hóng sè\n红色(名词)\n\n三原色之一。\n\n波长约 625-740 纳米",
                ((TextView) details.findViewById(R.id.tv_content)).getText().toString());
    }
}
