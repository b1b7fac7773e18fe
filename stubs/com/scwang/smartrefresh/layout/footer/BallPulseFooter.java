// Stand-in for SmartRefreshLayout 1.1.x's com.scwang.smartrefresh.layout.footer.BallPulseFooter: a spinner shown while loading more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class BallPulseFooter extends ProgressBar {
    public BallPulseFooter(Context context) {
        this(context, null);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
