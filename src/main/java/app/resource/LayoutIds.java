/*
 * Re-exports layout ids of this module's fragments, screens and list items from the generated R
 * class. Six constants have names that differ from their layouts; for example, functionItemLayout
 * is item_baidu_function and photograph is activity_photograph. When tracing which layout a screen
 * inflates, read the right-hand side of each line.
 */
package app.resource;

import baidu.translate.zero.R;

/** Layout ids of the module's screens and items. */
public final class LayoutIds {
    public static final int fragment_baidu_tool = R.layout.fragment_baidu_tool;
    public static final int fragment_trans = R.layout.fragment_trans;
    public static final int functionItemLayout = R.layout.item_baidu_function;
    public static final int activity_translate_photograph = R.layout.activity_translate_photograph;
    public static final int photograph = R.layout.activity_photograph;
    public static final int activity_recognition = R.layout.activity_recognition;
    public static final int recognitionItemLayout = R.layout.item_recognition;
    public static final int baike = R.layout.activity_baike;
    public static final int baikeDetails = R.layout.activity_baike_details;
    public static final int fragment_extract = R.layout.fragment_extract;
    public static final int voiceItemLayout = R.layout.voice_item_chinese;
}
