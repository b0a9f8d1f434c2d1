/*
 * Opens the system share chooser for plain text. FLAG_ACTIVITY_NEW_TASK lets the call work from a
 * context that is not an Activity, such as the Application.
 */
package application.base.common.util;

import android.content.Context;
import android.content.Intent;

/**
 * 通过系统分享发送文字
 */
public class ShareUtils {

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, "分享");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
