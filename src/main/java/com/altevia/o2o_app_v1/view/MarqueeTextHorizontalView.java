/*
 * A single-line TextView that scrolls its own text left, one pixel per run with runs posted 5 ms
 * apart, and can then hold a centered message for some seconds. startScroll resets the flags,
 * measures the text and posts the first run; each run advances the scroll and reposts itself until
 * the text has moved past its width, then resets the offset. If a static display text is set, it
 * replaces the text, the view waits staticDisplayTime seconds, calls the listener once and posts
 * nothing more until startScroll runs again.
 */
package com.altevia.o2o_app_v1.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/***
 * Name: MarqueeTextHorizontalView
 * 这个类的作用: 可以调节移动时停顿停留时间的TextView
 * 增加滚动到最后时停留的时长以及停留时显示的文字
 */
public class MarqueeTextHorizontalView extends TextView implements Runnable{

    /**
     * Pixels scrolled so far; restart sets it to 0, while startScroll alone keeps it.
     */
    private int scrollOffset;
    private int scrollStep = 1;
    private int textWidth;
    private boolean paused = false;
    private boolean textWidthMeasured = false;
    /**
     * Seconds to hold the static text; the setter ignores values of 0 or below.
     */
    private int staticDisplayTime = 1;
    private String staticDisplayText;
    private IOnStaticDisplayTextTimeOverListener onTimeOverListener = null;
    private boolean inStaticDisplay = false;

    public MarqueeTextHorizontalView(Context context) {
        super(context);
    }

    public MarqueeTextHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Measures again at the first draw after each startScroll, once the text and single-line
        // setting are in place.
        if (!textWidthMeasured){
            getTextWidth();
            textWidthMeasured = true;
        }
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    private void getTextWidth(){
        // Width of the whole text in pixels at the current paint size; a lap ends once the scroll
        // passes it.
        textWidth = (int) getPaint().measureText(getText().toString());
    }

    @Override
    public void run() {
        // Reached only after the hold delay; nothing is posted again, so scrolling stays stopped
        // until startScroll.
        if (inStaticDisplay){
            if (this.onTimeOverListener != null){
                onTimeOverListener.onTimeOver();// 停留显示时间结束回调时间点
            }
        }else {
            // The step is applied before the paused check, so one more pixel moves after pause is
            // called, then no further runs are posted.
            scrollOffset += scrollStep;
            scrollTo(scrollOffset, 0);
            if (!this.paused) {
                // Example: with textWidth 300 the lap ends at offset 301, after 301 runs spaced at
                // least 5 ms apart, roughly 1.5 s.
                if (getScrollX() > this.textWidth) {
                    scrollOffset = 0;
                    scrollTo(scrollOffset, 0);
                    if (!TextUtils.isEmpty(staticDisplayText)) {
                        inStaticDisplay = true;// 进入停留显示环节
                        setGravity(Gravity.CENTER_HORIZONTAL);// 显示文字居中
                        // The text itself is replaced, so a later startScroll measures and scrolls
                        // the static text unless the caller sets the text again.
                        setText(staticDisplayText);// 滚动到终点时，能控制其停留后要显示的文字
                        postDelayed(this, this.staticDisplayTime * 1000);// 指定停留时间
                        return;
                    }
                }
                postDelayed(this, 5);// 继续下一步滚动
            }
        }
    }

    /***
     * 开始滚动
     */
    public void startScroll(){
        paused = false;
        textWidthMeasured = false;
        inStaticDisplay = false;
        // Clears a pending step or hold so it does not keep running beside the new loop.
        removeCallbacks(this);
        setGravity(Gravity.LEFT);
        setSingleLine();
        getTextWidth();
        post(this);
    }

    /***
     * 停止滚动
     */
    public void pause(){
        paused = true;
    }

    /***
     * 重新开始
     */
    public void restart(){
        scrollOffset = 0;
        startScroll();
    }

    /***
     * 滚到末尾后，在最后停留时显示的文字
     * @return
     */
    public String getStaticDisplayText() {
        return staticDisplayText;
    }

    /***
     * 设置滚到末尾后，在最后停留时显示的文字
     * @param staticDisplayText
     */
    public void setStaticDisplayText(String staticDisplayText) {
        this.staticDisplayText = staticDisplayText;
    }

    /***
     * 滚到末尾后，停留时的时长，默认1s
     * @return
     */
    public int getStaticDisplayTextTime() {
        return this.staticDisplayTime;
    }

    /***
     * 设置滚到末尾后，停留时的时长，默认1s
     * @param staticDisplayTime
     */
    public void setStaticDisplayTextTime(int staticDisplayTime) {
        if (staticDisplayTime > 0){
            this.staticDisplayTime = staticDisplayTime;
        }
    }

    /***
     * 获取末尾停留时长完毕后，要触发的回调
     * @return
     */
    public IOnStaticDisplayTextTimeOverListener getOnStaticDisplayTextTimeOverListener() {
        return this.onTimeOverListener;
    }

    /***
     * 监听停留时长完毕后，要触发的回调
     * @param onTimeOverListener
     */
    public void setOnStaticDisplayTextTimeOverListener(IOnStaticDisplayTextTimeOverListener onTimeOverListener) {
        this.onTimeOverListener = onTimeOverListener;
    }


    /***
     * 停留时长完毕后，要触发的回调
     */
    public interface IOnStaticDisplayTextTimeOverListener {
        /***
         * 停留时长完毕后，要触发的回调
         */
        void onTimeOver();
    }
}
