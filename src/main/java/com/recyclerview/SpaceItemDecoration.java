/*
 * Grid spacing in which every cell gives up the same width. Facing edges of neighbouring columns
 * add up to horizontalSpace, outer edges get none, and each row after the first gets verticalSpace
 * above it.
 */
package com.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格等间距：列间距 horizontalSpace，行间距 verticalSpace（dimen 资源），两侧不留边
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;
    private final int spanCount;

    public SpaceItemDecoration(Context context, int horizontalSpaceRes, int verticalSpaceRes, int spanCount) {
        this.horizontalSpace = context.getResources().getDimensionPixelSize(horizontalSpaceRes);
        this.verticalSpace = context.getResources().getDimensionPixelSize(verticalSpaceRes);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A negative value means no adapter position, as for a view being removed. The offsets are
        // left as they are.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // Assumes each item spans one column. For example, with spanCount 3 and 30 px: column 0
        // gets 0/20, column 1 gets 10/10 and column 2 gets 20/0. Each cell loses 20 px and each
        // pair of facing edges sums to 30.
        outRect.left = column * horizontalSpace / spanCount;
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
        outRect.top = position >= spanCount ? verticalSpace : 0;
    }
}
