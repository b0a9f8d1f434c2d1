/*
 * Shows one article with a title, a subtitle and an expanded body, taken either from text passed
 * in the intent or from content looked up by a type key. init first resolves a single Article and
 * then feeds its title to the top bar and its fields to the three text views. The body goes
 * through DetailBody.expand together with the title and subtitle.
 */
package weather.diary.qt.activity;

import android.view.View;
import android.widget.TextView;

import app.diary.core.LayoutIds;
import app.diary.core.ViewIds;
import app.diary.DiaryBarKt;

import application.base.common.ad.AdActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.text.StringsKt;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import weather.diary.qt.model.AdjustContent;
import weather.diary.qt.model.DetailBody;
import weather.diary.qt.model.HealContent;

public final class ArticleDetailActivity extends AdActivity {
    private HashMap viewCache;

    /**
     * Memoizes findViewById by id. A null result is cached as null and is therefore searched again
     * on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected int getContentViewId() {
        return LayoutIds.activity_article_detail;
    }

    @Override
    protected void init() {
        String title = this.getIntent().getStringExtra("title");
        String subtitle = this.getIntent().getStringExtra("subtitle");
        String body = this.getIntent().getStringExtra("body");
        // A null, empty or whitespace-only title counts as absent. With such a title even a full
        // body is ignored and the type lookup is used instead.
        boolean hasTitle = title != null && !StringsKt.isBlank(title);
        String type = "";
        final AdjustContent.Article article;
        // A passed title and body are shown as they are, otherwise the article is looked up by its type
        if (hasTitle && body != null && !StringsKt.isBlank(body)) {
            // A missing subtitle becomes an empty string, so the subtitle view is given "" rather
            // than null.
            article = new AdjustContent.Article(title, subtitle == null ? "" : subtitle, body);
        } else {
            // With no type extra, type stays the empty string and ends up in the AdjustContent
            // branch.
            String typeExtra = this.getIntent().getStringExtra("type");
            if (typeExtra != null) {
                type = typeExtra;
            }

            // The prefix check is case-sensitive: type "heal_sleep" goes to HealContent, while
            // "Heal_sleep", "" or any other value goes to AdjustContent.
            if (StringsKt.startsWith(type, "heal_", false)) {
                article = HealContent.INSTANCE.article(type);
            } else {
                article = AdjustContent.INSTANCE.article(type);
            }
        }

        QMUITopBarLayout topBar = (QMUITopBarLayout)this.findCachedView(ViewIds.topBar);
        Intrinsics.checkNotNullExpressionValue(topBar, "topBar");
        final class BackAction extends Lambda implements Function0 {
            BackAction() {
                super(0);
            }

            public final void goBack() {
                ArticleDetailActivity.this.finish();
            }

            @Override
            public Object invoke() {
                goBack();
                return Unit.INSTANCE;
            }
        }
        DiaryBarKt.setupDiaryBar(topBar, article.getTitle(), new BackAction());
        TextView titleView = (TextView)this.findCachedView(ViewIds.tv_article_title);
        Intrinsics.checkNotNullExpressionValue(titleView, "tv_article_title");
        titleView.setText(article.getTitle());
        TextView subtitleView = (TextView)this.findCachedView(ViewIds.tv_article_sub);
        Intrinsics.checkNotNullExpressionValue(subtitleView, "tv_article_sub");
        subtitleView.setText(article.getSubtitle());
        TextView bodyView = (TextView)this.findCachedView(ViewIds.tv_article_body);
        Intrinsics.checkNotNullExpressionValue(bodyView, "tv_article_body");
        bodyView.setText(DetailBody.INSTANCE.expand(article.getTitle(), article.getSubtitle(), article.getBody()));
    }
}
