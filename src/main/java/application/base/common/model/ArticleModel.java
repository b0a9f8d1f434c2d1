/*
 * Supplies ready-made lists of article entries for a list adapter. Each ArticleModel is a plain
 * holder whose item type is fixed at 0. The two static builders each return 30 entries that carry
 * only a relative file path, one set under the a1 folder and one under b2. Every call builds a new
 * ArrayList, so changing one returned list leaves later calls unaffected.
 */
package application.base.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements MultiItemEntity so it can feed a BaseRecyclerViewAdapterHelper multi-type adapter,
 * and Serializable so instances can go through Java serialization; all fields are public and
 * mutable.
 */
public class ArticleModel implements MultiItemEntity, Serializable {
    /**
     * img, title, des and time are left as empty strings in every entry the builders make, so
     * views bound to them show nothing unless they are set later.
     */
    public String img;
    public String title;
    public String des;
    public String time;
    /**
     * Relative path such as a1/t5.txt; in the built-in lists it is the only field with content.
     */
    public String filePath;

    /**
     * Every instance reports type 0, so an adapter that maps types to layouts renders all articles
     * with the same layout.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Stores the five arguments as given, with no checks, so null values are kept unchanged.
     */
    public ArticleModel(String img, String title, String des, String time, String filePath) {

        this.img = img;
        this.title = title;
        this.des = des;
        this.time = time;
        this.filePath = filePath;
    }

    /**
     * Builds the first set: 30 entries whose paths follow a1/tN.txt, with N running from 1 to 30
     * in list order, so index i holds a1/t(i+1).txt; for example, index 0 holds a1/t1.txt and
     * index 29 holds a1/t30.txt.
     */
    public static List<ArticleModel> getData() {
        List<ArticleModel> mData = new ArrayList<>();
        mData.add(new ArticleModel("", "", "", "", "a1/t1.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t2.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t3.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t4.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t5.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t6.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t7.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t8.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t9.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t10.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t11.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t12.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t13.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t14.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t15.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t16.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t17.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t18.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t19.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t20.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t21.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t22.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t23.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t24.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t25.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t26.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t27.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t28.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t29.txt"));
        mData.add(new ArticleModel("", "", "", "", "a1/t30.txt"));
        return mData;
    }
    /**
     * Same shape as getData but under b2, so index 4 holds b2/t5.txt; the two sets share no paths,
     * so a caller picks a set by picking the method.
     */
    public static List<ArticleModel> getData2() {
        List<ArticleModel> mData = new ArrayList<>();
        mData.add(new ArticleModel("", "", "", "", "b2/t1.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t2.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t3.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t4.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t5.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t6.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t7.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t8.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t9.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t10.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t11.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t12.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t13.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t14.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t15.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t16.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t17.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t18.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t19.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t20.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t21.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t22.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t23.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t24.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t25.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t26.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t27.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t28.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t29.txt"));
        mData.add(new ArticleModel("", "", "", "", "b2/t30.txt"));
        return mData;
    }

}
