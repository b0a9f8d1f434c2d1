/*
 * Holds seven text fields of an encyclopedia-style entry and lets it pass through Android Parcels.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order. The two sequences must stay aligned, because Parcel
 * strings carry no field names and a mismatch would silently swap values. The no-argument
 * constructor plus the setters is the other way to fill an instance.
 */
package baidu.translate.zero.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BaikeModel implements Parcelable {

    private String pinyin;
    private String title;
    private String type;
    private String des;
    private String baseInfo;
    private String category;
    private String image;

    public BaikeModel() {
    }

    /**
     * Reads strings in exactly the order writeToParcel writes them: pinyin, title, type, des,
     * baseInfo, category, image. A new field has to go in at the same position in both places.
     */
    protected BaikeModel(Parcel in) {
        pinyin = in.readString();
        title = in.readString();
        type = in.readString();
        des = in.readString();
        baseInfo = in.readString();
        category = in.readString();
        image = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances, and createFromParcel hands
     * the work to the Parcel constructor.
     */
    public static final Creator<BaikeModel> CREATOR = new Creator<BaikeModel>() {
        @Override
        public BaikeModel createFromParcel(Parcel in) {
            return new BaikeModel(in);
        }

        @Override
        public BaikeModel[] newArray(int size) {
            // Returns an array of nulls of the requested size, to be filled by the caller.
            return new BaikeModel[size];
        }
    };

    public String getBaseInfo() {
        return baseInfo;
    }

    public String getCategory() {
        return category;
    }

    public String getDes() {
        return des;
    }

    public String getImage() {
        return image;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setBaseInfo(String baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returning 0 declares no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not read, and each field is written as a string that may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pinyin);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(des);
        dest.writeString(baseInfo);
        dest.writeString(category);
        dest.writeString(image);
    }
}
