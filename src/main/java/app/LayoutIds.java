/*
 * Re-exports layout resource ids from the generated R class as int constants, so code in this
 * package can inflate the item and title layouts without importing R.
 */
package app;

import huaji.dddd.gcaiskdqe.R;

/** Layout ids of the diary adapters and title. */
public final class LayoutIds {
    public static final int adjustItem = R.layout.adjust_item;
    public static final int adjustStatsItem = R.layout.adjust_stats_item;
    public static final int listItem = R.layout.diary_article_item;
    public static final int diaryItem = R.layout.diary_item;
    public static final int diaryListItem = R.layout.diary_list_item;
    public static final int diaryTitleLayout = R.layout.diary_title_layout;
}
