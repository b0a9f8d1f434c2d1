/*
 * Builds three fixed lists of category entries with Chinese titles. The two constructors fill
 * different field sets, so each list uses one style: the getImageType entries carry a
 * normal/selected drawable pair, while the other two lists use the single icon slot.
 */
package application.base.common.model;

import application.base.common.R;

import java.util.ArrayList;
import java.util.List;

public class CheckTypeModel {
    public String title;
    public int imgNor;
    public int imgSel;
    public String type;
    public String img;
    public int icon;

    /**
     * Fills title, imgNor, imgSel and type, leaving icon at 0 and img null; Java picks this
     * overload when the third argument is an int.
     */
    public CheckTypeModel(String title, int imgNor, int imgsel, String type) {
        this.title = title;
        this.imgNor = imgNor;
        this.imgSel = imgsel;
        this.type = type;
    }

    /**
     * Fills title, icon, type and img; imgNor and imgSel stay 0.
     */
    public CheckTypeModel(String title, int icon, String type, String img) {
        this.title = title;
        this.icon = icon;
        this.type = type;
        this.img = img;
    }

    /**
     * Here the icon slot holds the running position 0 to 4 rather than a resource id, and type and
     * img are empty.
     */
    public static List<CheckTypeModel> getMemeType() {
        List<CheckTypeModel> mTypes = new ArrayList<>();
        mTypes.add(new CheckTypeModel("热门", 0, "", ""));
        mTypes.add(new CheckTypeModel("精选", 1, "", ""));
        mTypes.add(new CheckTypeModel("搞笑", 2, "", ""));
        mTypes.add(new CheckTypeModel("创意", 3, "", ""));
        mTypes.add(new CheckTypeModel("热梗", 4, "", ""));
        return mTypes;
    }

    /**
     * All five entries share the same normal and selected drawables, and each entry's title and
     * type are the same text.
     */
    public static List<CheckTypeModel> getImageType() {
        int resId = R.mipmap.image_type01_nor;
        int sel = R.mipmap.image_type01_sel;
        List<CheckTypeModel> mTypes = new ArrayList<>();
        mTypes.add(new CheckTypeModel("美女", resId, sel, "美女"));
        mTypes.add(new CheckTypeModel("风景", resId, sel, "风景"));
        mTypes.add(new CheckTypeModel("动漫", resId, sel, "动漫"));
        mTypes.add(new CheckTypeModel("卡通", resId, sel, "卡通"));
        mTypes.add(new CheckTypeModel("游戏", resId, sel, "游戏"));
        return mTypes;
    }

    /**
     * type is given separately from title, and for the first entry they differ (男生 vs 男孩), so code
     * that reads type sees 男孩.
     */
    public static List<CheckTypeModel> getAvatarType() {
        int resId = R.mipmap.image_type01_nor;

        List<CheckTypeModel> mTypes = new ArrayList<>();
        mTypes.add(new CheckTypeModel("男生", resId, "男孩", ""));
        mTypes.add(new CheckTypeModel("女生", resId, "女生", ""));
        mTypes.add(new CheckTypeModel("情侣", resId, "情侣", ""));
        mTypes.add(new CheckTypeModel("明星", resId, "明星", ""));
        mTypes.add(new CheckTypeModel("风景", resId, "风景", ""));
        mTypes.add(new CheckTypeModel("动物", resId, "动物", ""));
        mTypes.add(new CheckTypeModel("卡通", resId, "卡通", ""));
        mTypes.add(new CheckTypeModel("文字", resId, "文字", ""));
        mTypes.add(new CheckTypeModel("其他", resId, "其他", ""));
        return mTypes;
    }
}
