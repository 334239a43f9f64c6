/*
 * Hosts a wide inner ruler view whose ticks map the scroll offset to a value. Each tick is
 * tickSpacing pixels wide and worth STEP. The ruler gets half the scroller's width of blank space
 * on each side, so the tick under the centre line sits at scrollX / tickSpacing. Scroll changes
 * become snapped values and reach the listener only when the value changes. scrollToPosition
 * reports at once; before layout it parks the value in pendingPosition until onLayout sees the
 * ruler at full width. After a touch ends with auto-align on, a polling runnable waits for scrollX
 * to stop changing and then snaps to the nearest tick.
 */
package com.altevia.o2o_app_v1.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Name: RulerScrollView
 * Explain：可横向滑动的刻度尺，中间的红线所指的刻度即当前值（position）。
 * 取值范围 0 ~ {@link #MAX_VALUE}，每一小格 {@link #STEP}（缴纳基数以100为单位，上限100000，
 * 与基数输入框的限额一致），每10小格一个长刻度并标注数值。
 * 值变化时回调 IPositionChangeListener.onPositionChange；scrollToPosition 滚动到指定值并回调一次。
 * 自动对齐（默认开启）时，手指离开且滑动停止后对齐到最近的刻度。
 */
public class RulerScrollView extends HorizontalScrollView {

    /**
     * 刻度值变化的回调
     */
    public interface IPositionChangeListener {
        void onPositionChange(int position);
    }

    /** 最大值 */
    public static final int MAX_VALUE = 100000;
    /** 每一小格的值 */
    public static final int STEP = 100;
    /** 每一小格的宽度（dp） */
    private static final int TICK_SPACING_DP = 10;
    /** 滑动停止检测间隔（毫秒） */
    private static final int SCROLL_CHECK_DELAY = 50;

    /**
     * Pixel width of one tick, rounded from 10 dp; at density 3 this is 30 px, so the 1000 ticks
     * span 30000 px before the side padding.
     */
    private final int tickSpacing;
    private final RulerView rulerView;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private IPositionChangeListener positionChangeListener;
    private boolean isAutoAlign = true;
    /**
     * Last value handed to the listener; -1 is below any real value, so the first computed value
     * is reported.
     */
    private int lastPosition = -1;
    /** 布局完成前请求的值，布局后再滚动 */
    private int pendingPosition = -1;
    /**
     * Scroll offset seen by the previous poll; reset to -1 on each touch end so the first poll
     * only records the offset.
     */
    private int lastCheckScrollX = -1;

    /**
     * Polls every 50 ms: two polls seeing the same scrollX count as stopped. With 30 px ticks,
     * scrollX 44 gives 1.47, which rounds to 1, so the value is 100 and the target is 30.
     */
    private final Runnable scrollStopChecker = new Runnable() {
        @Override
        public void run() {
            if (lastCheckScrollX == getScrollX()) {
                // 已停止：对齐到最近的刻度
                int target = valueToScrollX(scrollXToValue(getScrollX()));
                // Already on a tick: no scroll, and the loop ends because it is not reposted.
                if (target != getScrollX()) {
                    smoothScrollTo(target, 0);
                }
            } else {
                lastCheckScrollX = getScrollX();
                postDelayed(this, SCROLL_CHECK_DELAY);
            }
        }
    };

    public RulerScrollView(Context context) {
        this(context, null);
    }

    public RulerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to px, with +0.5 rounding to the nearest pixel.
        tickSpacing = (int) (TICK_SPACING_DP * getResources().getDisplayMetrics().density + 0.5f);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        indicatorPaint.setColor(0xFFE53935);
        indicatorPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        rulerView = new RulerView(context);
        // WRAP_CONTENT lets RulerView.onMeasure choose the full ruler width.
        addView(rulerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnPositionChangeListener(IPositionChangeListener listener) {
        this.positionChangeListener = listener;
    }

    /**
     * 是否在滑动停止后自动对齐到刻度
     */
    public void setIsAutoAlign(boolean isAutoAlign) {
        this.isAutoAlign = isAutoAlign;
    }

    /**
     * 滚动到指定的值（超出范围取边界值，按刻度取整），并回调当前值
     */
    public void scrollToPosition(int position) {
        // Clamps, then floors to a whole step: 12345 becomes 12300, -5 becomes 0, 200000 becomes
        // 100000.
        int value = Math.max(0, Math.min(MAX_VALUE, position)) / STEP * STEP;
        // Zero width means not laid out yet; scrolling now would be limited to the ruler's
        // unpadded width.
        if (getWidth() == 0) {
            // 尚未布局，布局后再滚动
            pendingPosition = value;
        } else {
            lastPosition = value;
            scrollTo(valueToScrollX(value), 0);
        }
        // Reported in both branches, so the caller gets the rounded value even before layout.
        notifyPosition(value);
    }

    private int valueToScrollX(int value) {
        // Number of whole ticks times the spacing: 12300 is 123 ticks, or 3690 px at 30 px.
        // Because the side padding equals half the width, that tick lands under the centre line.
        return value / STEP * tickSpacing;
    }

    private int scrollXToValue(int scrollX) {
        // Rounds to the nearest tick, then clamps into 0..MAX_VALUE.
        int ticks = Math.round((float) scrollX / tickSpacing);
        return Math.max(0, Math.min(MAX_VALUE, ticks * STEP));
    }

    private void notifyPosition(int value) {
        lastPosition = value;
        if (positionChangeListener != null) {
            positionChangeListener.onPositionChange(value);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 左右各留出半个控件宽度，使0和最大值都能滚到中间
        rulerView.setSidePadding(w / 2);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 两侧留白已计入刻度尺宽度后再滚动，否则会被截到较小的值
        if (pendingPosition >= 0 && rulerView.getWidth() >= MAX_VALUE / STEP * tickSpacing + getWidth() / 2 * 2) {
            int value = pendingPosition;
            // Cleared before scrolling so later scroll events report again; lastPosition already
            // holds this value, so no duplicate callback follows.
            pendingPosition = -1;
            scrollTo(valueToScrollX(value), 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // While a value is pending, offsets produced by layout would report a wrong value and
        // overwrite lastPosition.
        if (pendingPosition >= 0) {
            return;
        }
        int value = scrollXToValue(l);
        // Movement within half a tick keeps the same value and reports nothing.
        if (value != lastPosition) {
            notifyPosition(value);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The parent handles the event first, so a fling is already running when polling starts.
        boolean result = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (isAutoAlign && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            // Drops any earlier poll so that only one loop runs.
            removeCallbacks(scrollStopChecker);
            lastCheckScrollX = -1;
            postDelayed(scrollStopChecker, SCROLL_CHECK_DELAY);
        }
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops polling once the view leaves the window.
        removeCallbacks(scrollStopChecker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 中间的指示线
        float x = getScrollX() + getWidth() / 2f;
        canvas.drawLine(x, 0, x, getHeight(), indicatorPaint);
    }

    /**
     * 刻度尺本身：宽度 = 刻度总长 + 两侧留白，只绘制可见部分
     */
    private class RulerView extends View {
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect clip = new Rect();
        /**
         * Blank width on each side, equal to half the scroller's width.
         */
        private int sidePadding;

        RulerView(Context context) {
            super(context);
            float density = getResources().getDisplayMetrics().density;
            linePaint.setColor(0xFF999999);
            linePaint.setStrokeWidth(density);
            textPaint.setColor(0xFF666666);
            textPaint.setTextSize(11 * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        void setSidePadding(int padding) {
            if (sidePadding != padding) {
                sidePadding = padding;
                // Width depends on the padding, so a change must remeasure; an equal value does
                // nothing.
                requestLayout();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // With 30 px ticks and a 1080 px scroller: 30000 + 540 * 2 = 31080.
            int width = MAX_VALUE / STEP * tickSpacing + sidePadding * 2;
            setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            // getClipBounds returns false for an empty clip; the whole view is then used.
            if (!canvas.getClipBounds(clip)) {
                clip.set(0, 0, getWidth(), height);
            }
            int maxTick = MAX_VALUE / STEP;
            // Visible tick range widened by one tick on each side. With padding 540 and spacing
            // 30, clip.left 600 gives 60 / 30 - 1 = 1; clip.left 0 gives -18 - 1, clamped to 0.
            int first = Math.max(0, (clip.left - sidePadding) / tickSpacing - 1);
            int last = Math.min(maxTick, (clip.right - sidePadding) / tickSpacing + 1);
            for (int i = first; i <= last; i++) {
                float x = sidePadding + i * tickSpacing;
                // Every tenth tick, i.e. every 1000 in value, is long and labelled.
                boolean major = i % 10 == 0;
                float tickHeight = major ? height * 0.5f : height * 0.25f;
                canvas.drawLine(x, 0, x, tickHeight, linePaint);
                if (major) {
                    // Baseline at height minus descent keeps the label's lowest part at the view's
                    // bottom.
                    canvas.drawText(String.valueOf(i * STEP), x, height - textPaint.descent(), textPaint);
                }
            }
        }
    }
}
