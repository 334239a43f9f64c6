/*
 * A LinearLayout whose children can be cut off from touch input: while childClickable is false,
 * onInterceptTouchEvent claims each touch for the layout itself, so no child sees it, and
 * setChildClickable switches this on or off at any moment.
 */
package com.altevia.o2o_app_v1.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/***
 * Name: ChildClickableLinearLayout
 * 这个类的作用: 子控件是否可被点击的布局控制
 */
public class ChildClickableLinearLayout extends LinearLayout {

    /**
     * Defaults to true, so the layout behaves like a plain LinearLayout until told otherwise.
     */
    private boolean childClickable = true;

    public ChildClickableLinearLayout(Context context) {
        super(context);
    }

    public ChildClickableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildClickableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ChildClickableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the gesture before any child gets it; the flag is read per event,
        // so a change applies from the next event on.
        return !childClickable;
    }


    /***
     * 设置子控件是否可点击
     * @param childClickable
     */
    public void setChildClickable(boolean childClickable) {
        this.childClickable = childClickable;
    }

    /***
     * 获得子控件是否可点击
     * @return
     */
    public boolean getChildClickable(){
        return this.childClickable;
    }
}
