/*
 * A text switcher that cycles through an array of single-line texts, sliding each new one up from
 * below while the old one slides out the top. A main-thread Handler posts one self-rescheduling
 * runnable that advances a wrapping index every SHOW_DURATION. start() and stop() toggle a running
 * flag and the posted callback, and the attach and detach hooks pause and resume the loop. Size
 * and color are applied to the two child views the factory creates in the constructor.
 */
package com.altevia.o2o_app_v1.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * Name: MarqueeTextVerticalView
 * Explain：垂直滚动的单行文字（跑马灯），多条文字依次从下往上滚动切换。
 * 设置方法返回自身，可以链式调用：
 * <pre>
 * view.setTextColor(color).setTextSize(px).setTexts(texts).start();
 * </pre>
 * 由Handler定时驱动，stop() 停止；只有一条文字时不滚动。
 */
public class MarqueeTextVerticalView extends TextSwitcher {

    /** 每条文字停留的时间（毫秒） */
    private static final long SHOW_DURATION = 3000;
    /** 切换动画时长（毫秒） */
    private static final long ANIM_DURATION = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String[] texts = new String[0];
    private int index = 0;
    private boolean running = false;

    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            // Checking here ends the loop if stop() ran, or if the texts were replaced by fewer
            // than two while a post was pending.
            if (!running || texts.length < 2) {
                return;
            }
            // With three texts the index goes 0, 1, 2, then back to 0.
            index = (index + 1) % texts.length;
            setText(texts[index]);
            // Reposting itself keeps the cycle going; only removeCallbacks or the checks above end
            // it.
            handler.postDelayed(this, SHOW_DURATION);
        }
    };

    public MarqueeTextVerticalView(Context context) {
        this(context, null);
    }

    public MarqueeTextVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return textView;
            }
        });
        // Offsets are fractions of the view's own height: the incoming view moves from one height
        // below into place, and the outgoing view moves from its place to one height above.
        setInAnimation(createAnimation(1f, 0f));
        setOutAnimation(createAnimation(0f, -1f));
    }

    private static Animation createAnimation(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /**
     * 设置要滚动显示的文字，显示第一条
     */
    public MarqueeTextVerticalView setTexts(String[] texts) {
        this.texts = texts == null ? new String[0] : texts;
        index = 0;
        // setCurrentText shows the first text without animation; the loop is not posted here, so
        // start() is still needed.
        setCurrentText(this.texts.length > 0 ? this.texts[0] : "");
        return this;
    }

    /**
     * 设置文字大小（像素）
     */
    public MarqueeTextVerticalView setTextSize(int textSizePx) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        }
        return this;
    }

    /**
     * 设置文字颜色
     */
    public MarqueeTextVerticalView setTextColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(color);
        }
        return this;
    }

    /**
     * 设置控件的宽高（像素）
     */
    public MarqueeTextVerticalView setSize(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        setLayoutParams(lp);
        return this;
    }

    /**
     * 开始滚动（多于一条文字时）
     */
    public void start() {
        // Removing any pending post first keeps repeated start() calls from running two loops at
        // once.
        handler.removeCallbacks(nextRunnable);
        running = true;
        if (texts.length > 1) {
            handler.postDelayed(nextRunnable, SHOW_DURATION);
        }
    }

    /**
     * 停止滚动
     */
    public void stop() {
        running = false;
        handler.removeCallbacks(nextRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 视图被重新添加时继续滚动
        if (running) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // running stays true here, so onAttachedToWindow can tell that the loop was active and
        // restart it.
        handler.removeCallbacks(nextRunnable);
        super.onDetachedFromWindow();
    }
}
