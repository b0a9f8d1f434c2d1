/*
 * Robolectric tests for shared helpers: the permission request flow with its explanation and
 * refusal popups, the storage permission check across SDK levels, a SharedPreferences wrapper, and
 * saving images and reading bytes from files. The permission tests start a request, then play the
 * system dialog by replying to the permission activity the helper started, and inspect the latest
 * popup window. A one-element array lets the grant listener record that it ran.
 */
package application.base.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import application.base.common.app.App;
import application.base.common.permissions.MyPermissionsUtils;
import application.base.common.util.BaseSharedPreferencesUtils;
import application.base.common.util.FileUtils;
import application.base.common.util.ImageUtils;
import baidu.translate.zero.activity.PhotographActivity;

@RunWith(RobolectricTestRunner.class)
public class BaseCommonTest {
    private static final String CAMERA = Manifest.permission.CAMERA;

    /**
     * An array so the lambda given to requestPermissions can set it; each test gets a fresh
     * instance, so it starts false.
     */
    private final boolean[] granted = new boolean[1];

    /**
     * Builds a resumed plain activity and asks for camera with the purpose text that the
     * explanation popup shows; the listener should run only after camera is granted.
     */
    private AppCompatActivity requestCamera() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MyPermissionsUtils.requestPermissions(activity, "拍照识别", () -> granted[0] = true, CAMERA);
        return activity;
    }

    /** Answers the system permission dialog that the activity opened. */
    private static void answer(Activity activity, boolean grant) {
        // Reads the request the activity started; the assertion fails if the helper asked for no
        // permission or for a set other than camera alone.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertArrayEquals(new String[]{CAMERA}, names);
        // Granting on the shadow application before the reply means permission checks made after
        // the result also see camera as granted.
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        }
        Intent result = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // RESULT_OK with the names and results extras is the form in which the platform returns a
        // permission request to the activity.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String popupText(PopupWindow popup, int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }

    /**
     * While the request is pending, the explanation popup names the camera and the purpose;
     * granting runs the listener and closes that popup.
     */
    @Test
    public void grantedRequestExplainsUseThenRunsListener() {
        AppCompatActivity activity = requestCamera();
        PopupWindow top = latestPopup();
        assertTrue(top.isShowing());
        assertTrue(popupText(top, R.id.popup_context_tv).contains("“相机”权限，用于拍照识别"));
        answer(activity, true);
        assertTrue(granted[0]);
        assertFalse(top.isShowing());
    }

    /**
     * A refusal is saved as true under the permission name in the permissions preferences file,
     * and a popup asks to allow camera. After it is dismissed, a second request opens no new
     * explanation popup, because the latest popup is still the dismissed one. The system request
     * still goes out, and granting runs the listener.
     */
    @Test
    public void refusalIsRecordedAndNextRequestSkipsInterceptor() {
        AppCompatActivity activity = requestCamera();
        answer(activity, false);
        assertFalse(granted[0]);
        assertTrue(activity.getSharedPreferences("permissions", Context.MODE_PRIVATE).getBoolean(CAMERA, false));
        PopupWindow denied = latestPopup();
        assertTrue(popupText(denied, R.id.id_popup_title).contains("允许“相机”权限"));
        denied.getContentView().findViewById(R.id.id_dismiss).performClick();

        MyPermissionsUtils.requestPermissions(activity, "拍照识别", () -> granted[0] = true, CAMERA);
        assertSame(denied, latestPopup());
        answer(activity, true);
        assertTrue(granted[0]);
    }

    /**
     * The photograph screen starts with its permission hint showing. Pressing start and refusing
     * offers a button that opens the app details settings page while the preview stays hidden.
     * Granting meanwhile and returning with RESULT_CANCELED still shows the preview and hides the
     * hint, so the screen checks the permission again on return instead of relying on the result
     * code.
     */
    @Test
    public void grantOnTheSettingsPageOfferedAfterARefusalShowsThePreview() {
        PhotographActivity photograph = Robolectric.buildActivity(PhotographActivity.class).setup().get();
        View preview = photograph.findViewById(R.id.texture_view);
        assertEquals(View.VISIBLE, photograph.findViewById(R.id.tv_permission).getVisibility());
        photograph.findViewById(R.id.qib_start).performClick();
        answer(photograph, false);
        latestPopup().getContentView().findViewById(R.id.id_to_open).performClick();
        Intent settings = shadowOf(photograph).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertFalse(preview.getVisibility() == View.VISIBLE);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        shadowOf(photograph).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(View.GONE, photograph.findViewById(R.id.tv_permission).getVisibility());
    }

    /**
     * At the test's default SDK level, write external storage alone does not count; at level R it
     * is enough. Granting the three READ_MEDIA permissions makes the check pass again at the
     * default level.
     */
    @Test
    public void storagePermissionSetFollowsSdkLevel() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(MyPermissionsUtils.hasStoragePermission(activity));
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is restored in finally, so a failed assertion cannot leave level R in place for
        // later tests.
        try {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
            assertTrue(MyPermissionsUtils.hasStoragePermission(activity));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        assertTrue(MyPermissionsUtils.hasStoragePermission(activity));
    }

    /**
     * The wrapper returns the default of 1 while times is missing. After one increment, both a new
     * wrapper on the file named sp and SharedPreferences read directly give 2. PhotoTranslateTest
     * uses the same sp file and times key for its usage limit.
     */
    @Test
    public void timesCounterRoundTripsInStoreSp() {
        Context context = RuntimeEnvironment.getApplication();
        BaseSharedPreferencesUtils sp = new BaseSharedPreferencesUtils(context, "sp");
        assertEquals(1, sp.getValue("times", 1));
        sp.putValue("times", sp.getValue("times", 1) + 1);
        assertEquals(2, new BaseSharedPreferencesUtils(context, "sp").getValue("times", 1));
        assertEquals(2, context.getSharedPreferences("sp", Context.MODE_PRIVATE).getInt("times", 0));
    }

    /**
     * A 30 by 20 bitmap saved as JPG must land under the app's image folder with a .jpg name and
     * decode back at the same size; pixel colors are not compared, because JPG is lossy.
     */
    @Test
    public void savedJpgDecodesAndFileReadsBack() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        String path = ImageUtils.saveBitmapJPG(App.getContext(), bitmap);
        assertTrue(path.startsWith(App.getContext().getImgPath()) && path.endsWith(".jpg"));
        Bitmap decoded = BitmapFactory.decodeFile(path);
        assertEquals(30, decoded.getWidth());
        assertEquals(20, decoded.getHeight());

        File file = new File(App.getContext().getCacheTempPath(), "bytes.bin");
        // The 0xFF entry, cast to byte, checks that a negative byte survives the round trip;
        // reading a missing file returns null rather than throwing.
        byte[] bytes = {1, 2, 3, (byte) 0xFF};
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        assertArrayEquals(bytes, FileUtils.readFileByBytes(file.getPath()));
        assertNull(FileUtils.readFileByBytes(file.getPath() + ".missing"));
    }
}
