/*
 * A TextView that counts its shown number from startValue to a target over a set duration, using a
 * nineoldandroids ValueAnimator. The setters pick the target and whether whole numbers or
 * two-decimal values are shown; start launches one animation at a time, guarded by state, and each
 * update writes the current value into the text. When an update reaches the end fraction, state
 * returns to idle and the end listener, if any, is called.
 */
package com.altevia.o2o_app_v1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;

import java.text.DecimalFormat;

/**
 * Name: RiseNumberTextView
 * Explain：数字增长动画的TextView，使用nineoldandroids动画库实现
 */
public class RiseNumberTextView extends TextView implements IRiseNumberInterface {

    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    /**
     * 0 is idle and 1 running, matching the STATE_ constants; start does nothing while it is 1.
     */
    private int state = 0;

    private long duration = 1500L;
    /**
     * Defaults to float mode, matching MODE_FLOAT; setIntNumber and setFloatNumber switch it.
     */
    private int mode = 1;
    private DecimalFormat decimalFormat = new DecimalFormat("##0.00");
    private EndListener endListener = null;
    private static final int MODE_INT = 0;
    private static final int MODE_FLOAT = 1;
    /**
     * Start of the count; it stays at its default of 0 unless assigned.
     */
    private float startValue;
    private float endValue;
    /**
     * Largest value for each digit count from 1 to 10, used by getDigitCount.
     */
    static final int[] digitLimits = new int[]{9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};

    public RiseNumberTextView(Context context) {
        super(context);
    }
    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    //三个参数
    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isRunning() {
        return this.state == 1;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.decimalFormat = new DecimalFormat("##0.00");
    }

    @Override
    public void start() {
        // A call during an animation is ignored, so values set meanwhile apply only to the next
        // start.
        if (!this.isRunning()) {
            this.state = 1;
            if (this.mode == 0) {
                this.animateInt();
            } else {
                this.animateFloat();
            }
        }

    }

    private void animateFloat() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[]{this.startValue, this.endValue});
        valueAnimator.setDuration(this.duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example: an animated 1234.5 shows as 1234.50 and 0.5 as 0.50, since the pattern
                // forces two decimals and at least one integer digit.
                RiseNumberTextView.this.setText(RiseNumberTextView.this.decimalFormat.format(Float.parseFloat(animation.getAnimatedValue().toString())));
                if (animation.getAnimatedFraction() >= 1.0F) {
                    RiseNumberTextView.this.state = 0;
                    if(endListener!=null){
                        endListener.onEnd();
                    }
                }
            }
        });
        valueAnimator.start();
    }

    private void animateInt() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[]{(int) this.startValue, (int) this.endValue});
        valueAnimator.setDuration(this.duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Values here are whole numbers, so the text shows plain integers with no
                // formatting.
                RiseNumberTextView.this.setText(animation.getAnimatedValue().toString());
                // The listener is called from the last update, on the same thread as the animation
                // updates.
                if (animation.getAnimatedFraction() >= 1.0F) {
                    RiseNumberTextView.this.state = 0;
                    if(endListener!=null){
                        endListener.onEnd();
                    }
                }
            }
        });
        valueAnimator.start();
    }

    static int getDigitCount(int n) {
        int i;
        // Scans upward until n fits; e.g. 0 and 9 give 1, 10 gives 2, 12345 gives 5, a negative n
        // stops at the first limit and gives 1, and the Integer.MAX_VALUE limit ends the scan for
        // any int.
        for (i = 0; n > digitLimits[i]; ++i) {
            ;
        }
        ++i;
        return i;
    }

    @Override
    public void setFloatNumber(float number) {
        this.endValue = number;
        this.mode = 1;
    }

    @Override
    public void setIntNumber(int number) {
        this.endValue = (float) number;
        this.mode = 0;
    }

    @Override
    public void setDuration(long duration) {
        // Milliseconds, handed to ValueAnimator.setDuration at the next start.
        this.duration = duration;
    }


    @Override
    public void setOnEndListener(EndListener callback) {
        this.endListener = callback;
    }

    /***
     * 增长动画结束
     */
    public interface EndListener {
        /***
         * 增长动画结束
         */
        void onEnd();
    }
}
