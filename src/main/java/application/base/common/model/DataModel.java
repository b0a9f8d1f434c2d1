/*
 * Describes one content record that can be stored with LitePal, shown in a multi-type list
 * adapter, and passed through Java serialization. It is a flat set of public fields: strings, two
 * string lists and a long id. Which fields are filled depends entirely on the code that creates
 * the record.
 */
package application.base.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.LitePalSupport;

public class DataModel extends LitePalSupport implements Serializable, MultiItemEntity {

    /**
     * Always returns 0, so every record shares one view type in the adapter.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String alias;
    public String img;
    public String gif;
    public String year;
    public String episodes;
    public String trailer;
    public String description;
    public String duration;
    public String status;
    public String directors;
    public String actors;
    public String category;
    public String releaseDate;
    public String rating;
    public String poster;
    public String content;
    public String videoUrl;
    public String cover;

    public String des; // 描述
    public String extra1;
    public String extra2;
    public String extra3;
    public String original;
    public String type; // 类型
    public String imageType;
    public List<String> imageList;
    public List<String> tags;
    public String author;
    public String username;
    public String nickname;
    public String avatar;
    public String gender;
    public String signature;
    public String createTime;
    public String updateTime;
    public String shortComment;
    public String firstComment;
    public String avatarOriginal;
    /**
     * LitePal treats a field named id as the row key and assigns it on save.
     */
    public long id;

    public String title;
    public String movieType;// 影片类型
    public String movieContentType;
    public String movieUrl;// 影片路径
    public String videoCover;   //video cover
    public String videoDuration;
    public String language;
    public String area;
}
