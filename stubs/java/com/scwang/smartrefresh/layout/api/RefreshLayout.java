// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (not served by any registry here; 2.x is): a thin name over the 2.x interface.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {}
