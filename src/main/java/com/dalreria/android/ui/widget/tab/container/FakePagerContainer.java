/*
 * Fixes PagerContainer's listener type to PageSelectListener and declares addPageListener with
 * that type.
 */
package com.dalreria.android.ui.widget.tab.container;

import app.pager.PagerContainer;
import app.pager.listener.PageSelectListener;

/**
 * 不滑动、只切换的页面容器：只报告选中了哪一页
 */
public interface FakePagerContainer extends PagerContainer<PageSelectListener> {

    void addPageListener(PageSelectListener listener);
}
