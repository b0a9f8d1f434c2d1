/*
 * Turns bytes into single-line Base64, with NO_WRAP leaving out every line break.
 */
package app.translate;

import android.util.Base64;

/**
 * 图片等二进制内容转 Base64（不换行），供识别与文字提取请求使用
 */
public class Base64Encoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
