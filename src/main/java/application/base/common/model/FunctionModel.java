/*
 * Holds a function entry with an int image, a title, a type and a string image; getData returns a
 * new empty list on every call.
 */
package application.base.common.model;

import java.util.ArrayList;
import java.util.List;

public class FunctionModel {
    public int img;
    public String title;
    public String type;
    public String image;

    public FunctionModel(int img, String title, String type,String image) {
        this.img = img;
        this.title = title;
        this.type = type;
        this.image = image;
    }

    public static List<FunctionModel> getData() {
        List<FunctionModel> mArrays = new ArrayList<>();
        return mArrays;
    }

}
