/*
 * Detail screen for one BaikeModel that arrives as the Parcelable extra "MODEL". The title goes to
 * the top bar, the image is loaded with Glide, and one text block is built from pinyin, title,
 * type, description and base info.
 */
package baidu.translate.zero.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import application.base.common.ad.AdActivity;

import app.resource.LayoutIds;
import app.resource.ViewIds;

import baidu.translate.zero.model.BaikeModel;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

/**
 * @ClassName BaikeDetailsActivity
 */
public final class BaikeDetailsActivity extends AdActivity {

    // Views already looked up, keyed by id
    private HashMap viewCache;
    /**
     * Caches views by id. A null lookup result is stored but misses again, so findViewById is
     * retried.
     */
    public View viewById(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(resId);
        if (view == null) {
            view = findViewById(resId);
            viewCache.put(resId, view);
        }
        return view;
    }

    @Override
    protected int getContentViewId() {return LayoutIds.baikeDetails;}

    @Override
    protected void init() {
        // Without a model the activity finishes; the else branch keeps every model access out of
        // that path.
        BaikeModel model = getIntent().getParcelableExtra("MODEL");
        if (model == null) {
            this.finish();
        } else {
            ((QMUITopBarLayout) this.viewById(ViewIds.top_bar)).setTitle(model.getTitle());
            ((QMUITopBarLayout) this.viewById(ViewIds.top_bar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    BaikeDetailsActivity.this.finish();
                }
            });
            // Glide loads the image asynchronously into iv_image, so the text below is filled
            // before the picture appears.
            Glide.with(this).load(model.getImage()).into((ImageView) this.viewById(ViewIds.iv_image));
            ((TextView) this.viewById(ViewIds.tv_content)).setText("");
            // The text is cleared, then appended in this order: the pinyin and a newline if
            // present, the title, the type directly after the title with no separator, then a
            // blank line, the description, another blank line and the base info. For example, a
            // model with no pinyin and type "x" shows "Title" + "x", then the description.
            CharSequence pinyin = model.getPinyin();
            if (pinyin != null && pinyin.length() != 0) {
                ((TextView) this.viewById(ViewIds.tv_content)).append(model.getPinyin() + "\n");
            }
            ((TextView) this.viewById(ViewIds.tv_content)).append(model.getTitle());
            CharSequence type = model.getType();
            if (type != null && type.length() != 0) {
                ((TextView) this.viewById(ViewIds.tv_content)).append(model.getType());
            }
            ((TextView) this.viewById(ViewIds.tv_content)).append("\n\n" + model.getDes() + "\n\n");
            ((TextView) this.viewById(ViewIds.tv_content)).append(model.getBaseInfo());
        }
    }
}
