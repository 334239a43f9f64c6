/*
 * A ListView with a header and footer it builds itself. The header text's height follows the
 * finger at the top of the list: it grows by the drag distance divided by PULL_RATIO. On release
 * past refreshHeight the header holds open and onRefresh is called; otherwise it collapses. Load
 * more starts when scrolling goes idle with the last position visible, or when the footer is
 * tapped. It is guarded by the enabled, no-more-data, loading and refreshing flags. The caller
 * ends each state with stopRefresh or stopLoadMore, and until then the flags block repeated
 * callbacks.
 */
package com.altevia.o2o_app_v1.view.xListView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Name: XListView
 * Explain：支持下拉刷新、上拉加载更多的ListView。
 * 列表顶部有一个下拉头，在列表顶部向下拖动超过阈值后松手，回调 IXListViewListener.onRefresh；
 * 列表底部有一个加载更多的尾部，滑动到最后一项停下或点击尾部，回调 IXListViewListener.onLoadMore。
 * 请求结束后调用 stopRefresh / stopLoadMore 收起状态；没有更多数据时调用 setPullLoadEmptyData(true)。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 刷新、加载更多的回调
     */
    public interface IXListViewListener {
        /** 下拉刷新 */
        void onRefresh();

        /** 加载更多 */
        void onLoadMore();
    }

    /** 分页查询的第一页页码 */
    private static final int FIRST_PAGE = 1;
    /** 拖动距离与下拉头高度的比例（阻尼） */
    private static final float PULL_RATIO = 1.8f;
    /** 松手刷新的下拉高度（dp） */
    private static final int REFRESH_HEIGHT_DP = 60;
    /** 尾部高度（dp） */
    private static final int FOOTER_HEIGHT_DP = 48;

    private IXListViewListener listener;

    private TextView headerText;
    private LinearLayout footerView;
    private TextView footerText;
    private int refreshHeight;

    private boolean pullRefreshEnabled = true;
    /**
     * Off by default, so the footer stays hidden until setPullLoadEnable(true).
     */
    private boolean pullLoadEnabled = false;
    /** 没有更多数据 */
    private boolean noMoreData = false;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    /**
     * -1 means no touch is being tracked; a MOVE arriving without a DOWN starts from its own
     * position.
     */
    private float lastY = -1;

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        refreshHeight = dp(REFRESH_HEIGHT_DP);

        // 下拉头：高度随拖动变化，平时为0
        LinearLayout headerView = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        headerText.setTextColor(0xFF999999);
        // Starts at height 0 so the header takes no space; setHeaderHeight changes this height.
        headerView.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Added as a non-selectable item, so it occupies adapter position 0.
        addHeaderView(headerView, null, false);

        // 加载更多尾部
        footerView = new LinearLayout(context);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        footerText.setTextColor(0xFF999999);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerView.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(FOOTER_HEIGHT_DP)));
        // The footer is the last adapter position, which the idle check in onScrollStateChanged
        // relies on.
        addFooterView(footerView, null, false);
        // Applies the initial state, which hides the footer because load more is off.
        updateFooter();

        // The list is its own scroll listener; ListView keeps only one, so setting another on this
        // view stops idle-triggered loading.
        super.setOnScrollListener(this);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 60 dp at density 2.75 is 165.5, which becomes 165.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 根据当前已加载到的页码得到本次请求的页码（页码从1开始）。
     *
     * @param currentPage 调用方保存的页码：0 表示从第一页开始（首次加载或刷新），大于0 表示下一次要请求的页
     * @return 请求参数 currentPage 的值
     */
    public static int getRequestPage(int currentPage) {
        // 0 or -1 gives 1; 3 stays 3.
        return currentPage <= 0 ? FIRST_PAGE : currentPage;
    }

    /**
     * 设置刷新、加载更多的回调
     */
    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /**
     * 是否允许下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        // While refreshing, the header stays open until stopRefresh.
        if (!enable && !refreshing) {
            setHeaderHeight(0);
        }
    }

    /**
     * 是否允许加载更多（不允许时隐藏尾部）
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        updateFooter();
    }

    /**
     * 设置是否已没有更多数据：true 时尾部显示“没有更多数据”，不再加载更多
     */
    public void setPullLoadEmptyData(boolean isEmpty) {
        noMoreData = isEmpty;
        updateFooter();
    }

    /**
     * 结束刷新状态
     */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
        }
    }

    /**
     * 结束加载更多状态
     */
    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            updateFooter();
        }
    }

    private void setHeaderHeight(int height) {
        // An upward drag can compute a negative height.
        if (height < 0) {
            height = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        lp.height = height;
        headerText.setLayoutParams(lp);
        if (refreshing) {
            headerText.setText("正在刷新...");
        } else {
            // With refreshHeight 165, a height of 170 shows the release text and 100 shows the
            // pull text.
            headerText.setText(height > refreshHeight ? "松开立即刷新" : "下拉刷新");
        }
    }

    private int getHeaderHeight() {
        // The header's layout height is the only record of how far it is pulled.
        return headerText.getLayoutParams().height;
    }

    private void updateFooter() {
        if (!pullLoadEnabled) {
            footerText.setVisibility(View.GONE);
            return;
        }
        footerText.setVisibility(View.VISIBLE);
        // No-more-data takes precedence over the loading text.
        if (noMoreData) {
            footerText.setText("没有更多数据了");
        } else if (loadingMore) {
            footerText.setText("正在加载...");
        } else {
            footerText.setText("点击或上拉加载更多");
        }
    }

    private void startRefresh() {
        refreshing = true;
        // Holds the header open at the threshold height while the refresh runs.
        setHeaderHeight(refreshHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Stops repeated idle events or footer taps from starting a second load, and blocks
        // loading during a refresh.
        if (!pullLoadEnabled || noMoreData || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        updateFooter();
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    /** 列表是否在最顶部 */
    private boolean isAtTop() {
        // At top means position 0 (the header) is first and its top is not above the padding; an
        // empty list also counts.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Pulls when dragging down, or while the header is already open, so dragging up
                // shrinks it; a 36 px drag adds 20 px.
                if (pullRefreshEnabled && !refreshing && isAtTop() && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // 在顶部下拉：拉出下拉头
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / PULL_RATIO));
                    // Keeps the list pinned to the top while the header changes height.
                    setSelection(0);
                }
                break;
            default:
                // ACTION_UP / ACTION_CANCEL
                lastY = -1;
                // On release, past the threshold starts a refresh, otherwise the header collapses.
                if (pullRefreshEnabled && !refreshing && getHeaderHeight() > 0) {
                    if (getHeaderHeight() > refreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // The parent still gets every event, so normal scrolling continues alongside the pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑动停止时最后一项（尾部）可见则加载更多
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                && getAdapter() != null && getLastVisiblePosition() >= getAdapter().getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
