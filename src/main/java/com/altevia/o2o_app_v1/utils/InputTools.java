/*
 * Helpers for the soft keyboard and for edit boxes: hiding the keyboard through the input method
 * service using a view's window token, and filling an edit box with the cursor placed after the
 * text.
 */
package com.altevia.o2o_app_v1.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入框与软键盘工具
 */
public class InputTools {

    /**
     * 收起该视图所在窗口的软键盘
     */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 收起界面上的软键盘（当前有焦点的视图，没有时用界面的根视图）
     */
    public static void hideKeyboard(Activity activity) {
        // Any view of the window carries its token, so the decor view will do when nothing has
        // focus.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(view);
    }

    /**
     * 设置输入框文字，光标移到末尾
     */
    public static void setText(EditText editText, String text) {
        editText.setText(text == null ? "" : text);
        editText.setSelection(editText.getText().length());
    }
}
