/*
 * A TextView that always reports itself as focused, so TextView behaviour gated on focus, such as
 * marquee scrolling, runs without the view holding real focus.
 */
package com.altevia.o2o_app_v1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/***
 * Name: MarqueeTextSimpleView
 * 这个类的作用: 来实现一个可以获取焦点的textview
 */
public class MarqueeTextSimpleView extends TextView {

    public MarqueeTextSimpleView(Context context) {
        super(context);
    }

    public MarqueeTextSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextSimpleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean isFocused() {
        return true;
    }
}
