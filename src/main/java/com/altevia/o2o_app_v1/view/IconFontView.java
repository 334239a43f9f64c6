/*
 * A TextView drawn with an icon font from the app's assets that can swap to a second glyph and
 * color while pressed. The pressed glyph and color come from layout attributes. When the view
 * mirrors its parent's pressed state, dispatchSetPressed saves the current text and color at the
 * start of a press, shows the pressed ones, and restores the saved ones on release. onTouchEvent
 * also records the current text and color on each touch down.
 */
package com.altevia.o2o_app_v1.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.utils.CommonUtils;

/**
 * Name: IconFontView
 * Explain：自定义的可以添加图标的View
 * How to use：
 * <com.altevia.o2o_app_v1.view.IconFontView
 * android:layout_width="wrap_content"
 * android:layout_height="wrap_content"
 * android:gravity="center"
 * android:text="&#xe626;"
 * android:textAllCaps="false"
 * android:textColor="@color/color_343434"
 * android:textSize="@dimen/generic_dimen_17"
 * <p>
 * bap:IFV_pressed_text="&#xa095;"
 * bap:IFV_pressed_textColor="@color/color_ff5555"/>
 */
public class IconFontView extends TextView {
    /**
     * Kept from the constructor to load the font asset and read the styled attributes.
     */
    private Context context;
    private String normalText;
    private String pressedText;
    private int normalTextColor;
    private int pressedTextColor;
    /** True from the press that saved normalText and normalTextColor until the release. */
    private boolean pressedShown = false;
    private boolean enabled = true;

    public IconFontView(Context context) {
        this(context,null);
    }
    public IconFontView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    //三个参数
    public IconFontView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The layout preview gets neither the icon font nor the pressed attributes.
        if (this.isInEditMode())
            return;

        this.setTypeface(
                Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf"));
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs){
        // Reads the pressed glyph and color; the array is recycled right after, as TypedArray
        // requires.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IconFontViewAttr);
        pressedText = ta.getString(R.styleable.IconFontViewAttr_IFV_pressed_text);
        // 0 stands for no pressed color, so a fully transparent color given in the layout is
        // treated as absent too.
        pressedTextColor = ta.getColor(R.styleable.IconFontViewAttr_IFV_pressed_textColor, 0);
        ta.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only saves values; the swap itself happens in dispatchSetPressed.
            normalText = getText().toString();
            normalTextColor = getCurrentTextColor();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        // Only a view that takes its pressed state from its parent swaps glyph or color.
        if (isDuplicateParentStateEnabled()) {
            CommonUtils.log(IconFontView.class,"dispatchSetPressed"+pressed);
            if (pressed) {
                // Save the current text and color once per press, so that releasing can restore
                // them; a parent may report the same press more than once.
                if (!pressedShown) {
                    normalText = getText().toString();
                    normalTextColor = getCurrentTextColor();
                    pressedShown = true;
                }
                // With no pressed text attribute the glyph is left as is; the same holds for a 0
                // color below.
                if (pressedText != null) {
                    setText(pressedText);
                }
                if (pressedTextColor != 0) {
                    setTextColor(pressedTextColor);
                }
            } else if (pressedShown) {
                // Restores the values saved when the press began.
                pressedShown = false;
                setText(normalText);
                setTextColor(normalTextColor);
            }
        }
    }
}
