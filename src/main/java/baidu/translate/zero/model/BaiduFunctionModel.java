/*
 * Describes one feature entry shown to the user: an emoji, a title, a numeric type code taken from
 * the FUNC_ constants and an optional icon resource. getData builds a fresh list of the five
 * entries in a fixed order, and getFunData returns a new empty list.
 */
package baidu.translate.zero.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度功能展示
 */
public class BaiduFunctionModel {

    public static final int FUNC_PHOTO_RECOGNIZE = 5001;  // 拍照识图
    public static final int FUNC_PHOTO_TRANSLATE = 5002;  // 拍照翻译
    public static final int FUNC_RECORD_TRANSLATE = 5003; // 录音翻译
    public static final int FUNC_VOICE_TRANSLATE = 5004; // 对话翻译
    public static final int FUNC_IMAGE_TO_TEXT = 5005; // 图片转文字

    public String emoji; // 表情符号

    public String title; // 功能标题

    public String image;

    public int type;

    public int iconRes; // 图标资源Res

    public BaiduFunctionModel(String emoji, String title, int type, int iconRes) {
        this.emoji = emoji;
        this.title = title;
        this.type = type;
        this.iconRes = iconRes;
        this.image = "";
    }

    /**
     * A resource id of 0 counts as no icon, and every entry built by getData passes 0, so this
     * returns false for all of them.
     */
    public boolean hasIcon() {
        return iconRes != 0;
    }

    /**
     * Each call returns a new mutable list, so a caller may change it without affecting later
     * calls.
     */
    public static List<BaiduFunctionModel> getData() {
        List<BaiduFunctionModel> data = new ArrayList<>();
        data.add(new BaiduFunctionModel("📷", "拍照识图", FUNC_PHOTO_RECOGNIZE, 0));
        data.add(new BaiduFunctionModel("🌐", "拍照翻译", FUNC_PHOTO_TRANSLATE, 0));
        data.add(new BaiduFunctionModel("🎙️", "录音翻译", FUNC_RECORD_TRANSLATE, 0));
        data.add(new BaiduFunctionModel("💬", "对话翻译", FUNC_VOICE_TRANSLATE, 0));
        data.add(new BaiduFunctionModel("📝", "图片转文字", FUNC_IMAGE_TO_TEXT, 0));
        return data;
    }

    public static List<BaiduFunctionModel> getFunData() {
        List<BaiduFunctionModel> data = new ArrayList<>();
        return data;
    }

}
