/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh; 1.x is not served on Maven Central). */
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
