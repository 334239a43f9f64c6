/*
 * Keeps the fast-scroll state callers ask for separately from the state it applies. Search mode
 * can then turn the fast scroller off and bring back the requested state when search ends.
 */
package com.altevia.o2o_app_v1.view.slistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Name: SListViewBaseView
 * Explain：可搜索的列表（如城市列表）。搜索模式下列表显示的是筛选结果，不使用快速滚动条。
 */
public class SListViewBaseView extends ListView {

    /** 调用方要求的快速滚动状态（不写初始值：父类构造时可能已按布局属性设置过） */
    private boolean fastScrollWanted;
    /** 是否处于搜索模式 */
    private boolean inSearchMode;

    public SListViewBaseView(Context context) {
        super(context);
    }

    public SListViewBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SListViewBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @return 设置的 SListViewBaseAdapter，没有时为null
     */
    public SListViewBaseAdapter getListViewBaseAdapter() {
        ListAdapter adapter = getAdapter();
        // Adding headers or footers wraps the adapter in a HeaderViewListAdapter, so it is
        // unwrapped before the type check.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SListViewBaseAdapter ? (SListViewBaseAdapter) adapter : null;
    }

    /**
     * 设置是否处于搜索模式：搜索模式下关闭快速滚动条，退出后恢复
     */
    public void setIsInSearchMode(boolean isInSearchMode) {
        this.inSearchMode = isInSearchMode;
        // Goes through super so fastScrollWanted is kept: wanted true with search on gives off,
        // and leaving search turns it back on.
        super.setFastScrollEnabled(fastScrollWanted && !isInSearchMode);
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        // Records every request, including any the ListView constructor makes from layout
        // attributes.
        fastScrollWanted = enabled;
        super.setFastScrollEnabled(enabled && !inSearchMode);
    }
}
