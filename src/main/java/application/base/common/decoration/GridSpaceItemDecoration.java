/*
 * Gives a grid equal-width columns. Each item gets the same total of left plus right inset, split
 * by column so that gaps between columns equal spacing and the outer gaps equal edge. Rows get
 * edge above the first row and below the last, and spacing above every other row.
 */
package application.base.common.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距：列间与行间为 spacing，四周留 edge，每列宽度相同
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mSpacing;
    private final int mEdge;

    public GridSpaceItemDecoration(int spanCount, int spacing, int edge) {
        this.mSpanCount = spanCount;
        this.mSpacing = spacing;
        this.mEdge = edge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed has no adapter position (-1) and gets no offsets set here.
        if (position < 0) {
            return;
        }
        int column = position % mSpanCount;
        // 每项分到的左右留白之和
        int perItem = (2 * mEdge + (mSpanCount - 1) * mSpacing) / mSpanCount;
        // Example with 3 columns, spacing 10 and edge 20: perItem is (40 + 20) / 3 = 20, so the
        // columns get left/right of 20/0, 10/10 and 0/20. Neighbouring insets add up to 10, and
        // both outer ones are 20.
        outRect.left = mEdge + column * (mSpacing - perItem);
        outRect.right = perItem - outRect.left;
        outRect.top = position < mSpanCount ? mEdge : mSpacing;
        int itemCount = state.getItemCount();
        // This is the index of the first item in the last row. With 7 items and 3 columns it is 6
        // - 6 % 3 = 6, so only item 6 gets edge below. With 8 items it is 7 - 1 = 6, so items 6
        // and 7 get it.
        int lastRowStart = itemCount - 1 - (itemCount - 1) % mSpanCount;
        outRect.bottom = position >= lastRowStart ? mEdge : 0;
    }
}
