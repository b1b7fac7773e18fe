/*
 * Gives every item a bottom gap of space and no extra side spacing. The first item's left and the
 * last item's right use 0dp converted through ScreenUtil, and all other sides are 0.
 */
package com.quavovik.aiqiu.custom.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.utils.ScreenUtil;
import com.quavovik.aiqiu.SoftApplication;

public class SpacesItemDecoration3 extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemDecoration3(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {

        int tot = parent.getAdapter().getItemCount();
        int index = parent.getChildAdapterPosition(view);

        //第一个
        if (index == 0)
            outRect.left = ScreenUtil.dip2px(SoftApplication.mContext, 0);
        else
            outRect.left = 0;

        //最后一个
        if (index == tot - 1)
            outRect.right = ScreenUtil.dip2px(SoftApplication.mContext, 0);
        else
            outRect.right = 0;

        //底部
        outRect.bottom = space;

    }

}
