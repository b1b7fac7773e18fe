// Stand-in for SmartRefreshLayout 1.1.x's com.scwang.smartrefresh.layout.footer.ClassicsFooter: a "loading" line shown while loading more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsFooter extends TextView {
    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Fixed here; the library's footer changes text as its state changes.
        setText("正在加载...");
    }
}
