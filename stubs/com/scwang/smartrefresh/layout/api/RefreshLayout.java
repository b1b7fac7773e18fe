// Stand-in for SmartRefreshLayout 1.1.x's com.scwang.smartrefresh.layout.api.RefreshLayout (the layout handed to its listeners).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
