/*
 * Full-screen text view for a single string. Callers go through Companion.start, which sends the
 * text as the "Content" extra. init adds a back button and shows the text, or closes the screen
 * right away when the extra is missing or empty.
 */
package baidu.translate.zero.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import application.base.common.ad.AdActivity;

import app.resource.LayoutIds;
import app.resource.ViewIds;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

/**
 * @ClassName BaikeActivity
 */
public final class BaikeActivity extends AdActivity {

    /**
     * A static holder, so callers write BaikeActivity.Companion.start(context, text) and need no
     * instance.
     */
    public static final BaikeActivity.Companion Companion = new BaikeActivity.Companion(null);

    // Views already looked up, keyed by id
    private HashMap viewCache;

    /**
     * A lookup that returns null is stored as null, so the next get misses again and findViewById
     * is called once more.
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
    protected int getContentViewId() {
        return LayoutIds.baike;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) viewById(ViewIds.top_bar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BaikeActivity.this.finish();
            }
        });
        // The key has to match the one Companion.start puts into the intent.
        CharSequence content = getIntent().getStringExtra("Content");
        if (content == null || content.length() == 0) {
            // The return keeps setText from running after the screen has been asked to close.
            finish();
            return;
        }
        ((TextView) viewById(ViewIds.tv_content)).setText(content);
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A null context does nothing at all. The content travels as a Kotlin Pair, which Anko
         * turns into an intent extra.
         */
        public final void start(Context context, String content) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, BaikeActivity.class, new Pair[]{TuplesKt.to("Content", content)});
            }
        }
    }

}
