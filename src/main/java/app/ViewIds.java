/*
 * Re-exports view resource ids from the generated R class for the item rows and title of the diary
 * adapters. Each constant equals the R.id of the same name, so these are the values findViewById
 * looks up inside an inflated item, and renaming an id in a layout means changing it here too.
 */
package app;

import huaji.dddd.gcaiskdqe.R;

/** View ids of the diary adapters' items and title. */
public final class ViewIds {
    public static final int titleText = R.id.titleText;
    public static final int subtitleText = R.id.subtitleText;
    public static final int coverImage = R.id.coverImage;
    public static final int viewsText = R.id.viewsText;
    public static final int iconText = R.id.iconText;
    public static final int itemTitle = R.id.itemTitle;
    public static final int itemDesc = R.id.itemDesc;
    public static final int readText = R.id.readText;
    public static final int valueText = R.id.valueText;
    public static final int contentText = R.id.contentText;
    public static final int timeText = R.id.timeText;
    public static final int checkBox = R.id.checkBox;
    public static final int recordTitle = R.id.recordTitle;
    public static final int deleteButton = R.id.deleteButton;
}
