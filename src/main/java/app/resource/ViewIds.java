/*
 * Gathers the view ids that adapters and screens pass to view lookups, so each id used by this
 * module has one named field. The first block holds literal int values, which Java inlines into
 * every caller as compile-time constants. The screen block copies its values from the generated
 * R.id class instead. The adapters in this module find their row views through the named fields at
 * the top, such as iconImage in FunctionAdapter and rootLayout in VoiceAdapter.
 */
package app.resource;

import baidu.translate.zero.R;

/** View ids of the module's layouts. */
public final class ViewIds {
    // items
    public static final int titleText = 2131297002;
    /**
     * FunctionAdapter looks this view up as an ImageView and shows it only for items with an icon,
     * so the layout behind LayoutIds.functionItemLayout must give this id to an ImageView; any
     * other view there makes the typed getView assignment throw a ClassCastException.
     */
    public static final int iconImage = 2131296600;
    /**
     * Bound as a TextView in FunctionAdapter, where it carries the item's emoji and is shown only
     * when the item has no icon.
     */
    public static final int emojiText = 2131297097;
    /**
     * Shared by two adapters: RecognitionResultAdapter writes the item's root here and
     * VoiceAdapter writes the translation, so both row layouts need a TextView with this id.
     */
    public static final int rootText = 2131297118;
    /**
     * Also shared: it receives the keyword in RecognitionResultAdapter and the item's content in
     * VoiceAdapter.
     */
    public static final int keywordText = 2131297117;
    /**
     * RecognitionResultAdapter only toggles this view's visibility, by whether the item's baike
     * info has a non-empty description.
     */
    public static final int baikeDescText = 2131297119;
    /**
     * VoiceAdapter casts this view to QMUILinearLayout to round its corners, so in the voice row
     * layout this id must belong to that layout class; any other view type throws a
     * ClassCastException when a row is bound.
     */
    public static final int rootLayout = 2131296850;

    /**
     * Literal ids: because these are constant expressions, a changed value reaches callers only
     * once those callers are recompiled, and each value must keep matching the id the layouts
     * declare, since nothing in this block reads it from R.
     */
    public static final int id_7f090163 = 2131296611;
    public static final int id_7f090316 = 2131297046;
    public static final int id_7f090164 = 2131296612;
    public static final int id_7f090317 = 2131297047;
    public static final int id_7f090165 = 2131296613;
    public static final int id_7f090319 = 2131297049;
    public static final int id_7f090166 = 2131296614;
    public static final int id_7f09031a = 2131297050;
    public static final int id_7f09017f = 2131296639;
    public static final int id_7f09031b = 2131297051;
    public static final int id_7f090180 = 2131296640;
    public static final int id_7f09031c = 2131297052;
    public static final int id_7f090220 = 2131296800;
    public static final int id_7f09031d = 2131297053;
    public static final int id_7f090228 = 2131296808;
    public static final int id_7f09031e = 2131297054;
    public static final int id_7f090237 = 2131296823;
    public static final int id_7f09031f = 2131297055;
    public static final int id_7f090238 = 2131296824;
    public static final int id_7f090320 = 2131297056;
    public static final int id_7f090239 = 2131296825;
    public static final int id_7f090321 = 2131297057;
    public static final int id_7f09023a = 2131296826;
    public static final int id_7f090322 = 2131297058;
    public static final int id_7f09023b = 2131296827;
    public static final int id_7f090324 = 2131297060;
    public static final int id_7f09023c = 2131296828;
    public static final int id_7f09032f = 2131297071;
    public static final int id_7f09023d = 2131296829;
    public static final int id_7f090335 = 2131297077;
    public static final int id_7f09023e = 2131296830;
    public static final int id_7f090336 = 2131297078;
    public static final int id_7f09023f = 2131296831;
    public static final int id_7f090241 = 2131296833;
    public static final int id_7f09034b = 2131297099;
    public static final int id_7f090242 = 2131296834;
    public static final int id_7f09035c = 2131297116;
    public static final int id_7f090243 = 2131296835;
    public static final int id_7f090245 = 2131296837;
    public static final int id_7f090247 = 2131296839;
    public static final int id_7f090248 = 2131296840;
    public static final int id_7f090360 = 2131297120;
    public static final int id_7f090249 = 2131296841;
    public static final int id_7f090361 = 2131297121;
    public static final int id_7f09024a = 2131296842;
    public static final int id_7f090369 = 2131297129;
    public static final int id_7f09024b = 2131296843;
    public static final int id_7f09036d = 2131297133;
    public static final int id_7f09004d = 2131296333;
    public static final int id_7f09024c = 2131296844;
    public static final int id_7f090374 = 2131297140;
    public static final int id_7f09004e = 2131296334;
    public static final int id_7f09024d = 2131296845;
    public static final int id_7f090375 = 2131297141;
    public static final int id_7f09007c = 2131296380;
    public static final int id_7f09024e = 2131296846;
    public static final int id_7f090376 = 2131297142;
    public static final int id_7f090082 = 2131296386;
    public static final int id_7f09037d = 2131297149;
    public static final int id_7f09008c = 2131296396;
    public static final int id_7f09026e = 2131296878;
    public static final int id_7f090383 = 2131297155;
    public static final int id_7f0900ae = 2131296430;
    public static final int id_7f09026f = 2131296879;
    public static final int id_7f09038b = 2131297163;
    public static final int id_7f0900c8 = 2131296456;
    public static final int id_7f090270 = 2131296880;
    public static final int id_7f090390 = 2131297168;
    public static final int id_7f0900c9 = 2131296457;
    public static final int id_7f090276 = 2131296886;
    public static final int id_7f0903af = 2131297199;
    public static final int id_7f0900ca = 2131296458;
    public static final int id_7f090277 = 2131296887;
    public static final int id_7f0903ba = 2131297210;
    public static final int id_7f0900cd = 2131296461;
    public static final int id_7f090278 = 2131296888;
    public static final int id_7f0900ec = 2131296492;
    public static final int id_7f09027b = 2131296891;
    public static final int id_7f0900f7 = 2131296503;
    public static final int id_7f09027e = 2131296894;
    public static final int id_7f0900fc = 2131296508;
    public static final int id_7f09027f = 2131296895;
    public static final int id_7f0900fe = 2131296510;
    public static final int id_7f090280 = 2131296896;
    public static final int id_7f09010b = 2131296523;
    public static final int id_7f090281 = 2131296897;
    public static final int id_7f090142 = 2131296578;
    public static final int id_7f090282 = 2131296898;
    public static final int id_7f090143 = 2131296579;
    public static final int id_7f090283 = 2131296899;
    public static final int id_7f090146 = 2131296582;
    public static final int id_7f090284 = 2131296900;
    public static final int id_7f090149 = 2131296585;
    public static final int id_7f090288 = 2131296904;
    public static final int id_7f09014c = 2131296588;
    public static final int id_7f090289 = 2131296905;
    public static final int id_7f09028d = 2131296909;
    public static final int id_7f090159 = 2131296601;
    public static final int id_7f090291 = 2131296913;
    public static final int id_7f09015a = 2131296602;
    public static final int id_7f090298 = 2131296920;
    public static final int id_7f09015f = 2131296607;
    public static final int id_7f0902e8 = 2131297000;
    public static final int id_7f090160 = 2131296608;
    public static final int id_7f090162 = 2131296610;
    public static final int id_7f0902f2 = 2131297010;

    // screens (values from R)
    public static final int top_bar = R.id.top_bar;
    /**
     * From top_bar on, each value is taken from R.id, so these fields follow whatever ids the
     * resource build generates rather than being fixed by hand like the block above.
     */
    public static final int tv_count = R.id.tv_count;
    public static final int rv_fun = R.id.rv_fun;
    public static final int cv_image_to_txt = R.id.cv_image_to_txt;
    public static final int tv_image_to_txt = R.id.tv_image_to_txt;
    public static final int ll_photograph = R.id.ll_photograph;
    public static final int ll_translate_photograph = R.id.ll_translate_photograph;
    public static final int ll_translate_record = R.id.ll_translate_record;
    public static final int ll_translate_voice = R.id.ll_translate_voice;
    public static final int tv_language1 = R.id.tv_language1;
    public static final int tv_language2 = R.id.tv_language2;
    public static final int iv_swap = R.id.iv_swap;
    public static final int iv_copy = R.id.iv_copy;
    public static final int iv_share = R.id.iv_share;
    public static final int tv_translate = R.id.tv_translate;
    public static final int tv_start_translate = R.id.tv_start_translate;
    public static final int tv_clear = R.id.tv_clear;
    public static final int et_translate = R.id.et_translate;
    public static final int fl_feed = R.id.fl_feed;
    public static final int rl_photograph = R.id.rl_photograph;
    public static final int qib_back = R.id.qib_back;
    public static final int qib_flash = R.id.qib_flash;
    public static final int qib_photograph = R.id.qib_photograph;
    public static final int qib_start = R.id.qib_start;
    public static final int qtv_language1 = R.id.qtv_language1;
    public static final int qtv_language2 = R.id.qtv_language2;
    public static final int qib_swap = R.id.qib_swap;
    public static final int texture_view = R.id.texture_view;
    public static final int tv_permission = R.id.tv_permission;
    public static final int fl_banner1 = R.id.fl_banner1;
    public static final int fl_banner2 = R.id.fl_banner2;
    public static final int qib_camera = R.id.qib_camera;
    public static final int camera_focus_view = R.id.camera_focus_view;
    public static final int rg_type = R.id.rg_type;
    public static final int rb_type1 = R.id.rb_type1;
    public static final int rb_type2 = R.id.rb_type2;
    public static final int rb_type3 = R.id.rb_type3;
    public static final int qib_album = R.id.qib_album;
    public static final int topbar = R.id.topbar;
    public static final int recycler_recognition = R.id.recycler_recognition;
    public static final int iv_picture = R.id.iv_picture;
    public static final int tv_content = R.id.tv_content;
    public static final int iv_image = R.id.iv_image;
    public static final int ll_extract1 = R.id.ll_extract1;
    public static final int cv_extract1 = R.id.cv_extract1;
    public static final int ll_extract2 = R.id.ll_extract2;
    public static final int cv_extract2 = R.id.cv_extract2;
    public static final int ll_extract3 = R.id.ll_extract3;
    public static final int cv_extract3 = R.id.cv_extract3;
}
