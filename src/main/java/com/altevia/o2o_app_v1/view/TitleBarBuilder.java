/*
 * Wraps an already inflated title bar found by id. init caches its child views once, and each
 * setter then changes them directly and returns this for chaining. The owning Activity is taken
 * directly or by unwrapping the view's context, and the default left click calls its
 * onBackPressed. The right side shows its text followed by its icon as one string: setRightText
 * and setRightIcon each store their part and rebuild it, and the view is hidden when both parts
 * are empty.
 */
package com.altevia.o2o_app_v1.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;

/**
 * Name: TitleBarBuilder
 * Explain：标题栏构造器，操作页面中 include 进来的 common_title_bar 布局。
 * 每个设置方法立即生效并返回自身，可以链式调用：
 * <pre>
 * new TitleBarBuilder(this, R.id.tb_xxx_titlebar)
 *         .setTitle(R.string.xxx)
 *         .setLeftIcon(R.string.icon_arrow_left)
 *         .setRightText(R.string.xxx)
 *         .setRightClickListener(listener);
 * </pre>
 * 左侧视图默认的点击行为等同于返回键（所在Activity的onBackPressed，默认即关闭页面），
 * 调用 setLeftClickListener 可以替换，setDefaultLeftListener 可以恢复。
 * 左右两侧视图在设置内容之前不显示。
 */
public class TitleBarBuilder {

    /** 标题栏所在的Activity，取不到时为null（此时左侧默认返回不起作用） */
    private Activity activity;
    /** include 进来的标题栏根视图 */
    private View titleBarView;
    /** 左侧图标/文字 */
    private IconFontView leftView;
    /** 标题 */
    private TextView titleView;
    /** 右侧文字和图标 */
    private IconFontView rightView;
    /** 右侧未读消息红点 */
    private View unreadView;
    /** 标题栏下方的进度条 */
    private ProgressBar progressBar;

    /** 右侧的文字部分，空串表示没有 */
    private String rightText = "";
    /** 右侧的图标部分（图标字体字符），空串表示没有；显示在文字之后 */
    private String rightIcon = "";

    /**
     * 左侧默认点击：按返回键处理
     */
    private final View.OnClickListener defaultLeftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // activity is null when no Activity was found in the context chain; the click then
            // does nothing.
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    };

    /**
     * @param activity 页面
     * @param resId    页面布局中 include 标题栏时使用的id
     */
    public TitleBarBuilder(Activity activity, int resId) {
        this.activity = activity;
        // A missing id yields null here, and init then throws.
        init(activity.findViewById(resId), resId);
    }

    /**
     * @param contentView 包含标题栏的视图（如Fragment的根视图）
     * @param resId       include 标题栏时使用的id
     */
    public TitleBarBuilder(View contentView, int resId) {
        // The view's context may wrap the Activity instead of being it, so it is unwrapped.
        this.activity = findActivity(contentView.getContext());
        init(contentView.findViewById(resId), resId);
    }

    private static Activity findActivity(Context context) {
        // Walks base contexts and returns the first Activity; it stops with null at a context that
        // is not a ContextWrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void init(View barView, int resId) {
        if (barView == null) {
            // Fails at construction, with the id in hex, instead of on the first setter call.
            throw new IllegalStateException("title bar not found in layout, id=0x" + Integer.toHexString(resId));
        }
        titleBarView = barView;
        // The casts require these ids to be an IconFontView, a TextView and a ProgressBar in the
        // layout.
        leftView = (IconFontView) barView.findViewById(R.id.tv_common_title_bar_left);
        titleView = (TextView) barView.findViewById(R.id.tv_common_title_bar_title);
        rightView = (IconFontView) barView.findViewById(R.id.tv_common_title_bar_right);
        unreadView = barView.findViewById(R.id.v_common_title_bar_unread);
        progressBar = (ProgressBar) barView.findViewById(R.id.pb_common_title_bar_progress);
        // Installed here so the left view acts as back without any setup call.
        leftView.setOnClickListener(defaultLeftListener);
    }

    private String getString(int resId) {
        // Resolved through the bar's own context, which both constructors provide.
        return titleBarView.getContext().getString(resId);
    }

    /**
     * 设置标题
     */
    public TitleBarBuilder setTitle(int resId) {
        titleView.setText(resId);
        return this;
    }

    /**
     * 设置标题，null 清空
     */
    public TitleBarBuilder setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * 设置左侧图标（图标字体字符串资源，也可以是普通文字），0 隐藏
     */
    public TitleBarBuilder setLeftIcon(int resId) {
        if (resId == 0) {
            leftView.setText(null);
            leftView.setVisibility(View.GONE);
        } else {
            leftView.setText(resId);
            leftView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * 设置左侧点击事件
     */
    public TitleBarBuilder setLeftClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
        return this;
    }

    /**
     * 左侧点击恢复为默认的返回（所在页面的onBackPressed）
     */
    public TitleBarBuilder setDefaultLeftListener() {
        leftView.setOnClickListener(defaultLeftListener);
        return this;
    }

    /**
     * 设置右侧文字，0 清除文字（没有图标时右侧隐藏）
     */
    public TitleBarBuilder setRightText(int resId) {
        // 0 becomes the empty string without a resource lookup.
        rightText = resId == 0 ? "" : getString(resId);
        updateRightView();
        return this;
    }

    /**
     * 设置右侧文字，null 清除文字（没有图标时右侧隐藏）
     */
    public TitleBarBuilder setRightText(String text) {
        rightText = text == null ? "" : text;
        updateRightView();
        return this;
    }

    /**
     * 设置右侧图标（图标字体字符串资源），显示在右侧文字之后，0 清除图标
     */
    public TitleBarBuilder setRightIcon(int resId) {
        rightIcon = resId == 0 ? "" : getString(resId);
        updateRightView();
        return this;
    }

    private void updateRightView() {
        // Text "Save" with no icon gives "Save" and VISIBLE; both parts empty gives "" and GONE.
        String content = rightText + rightIcon;
        rightView.setText(content);
        rightView.setVisibility(content.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置右侧点击事件
     */
    public TitleBarBuilder setRightClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
        return this;
    }

    /**
     * 显示/隐藏右侧的未读消息红点
     */
    public TitleBarBuilder setUnreadMarkVisible(boolean visible) {
        unreadView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 标题栏下方显示/关闭不确定进度的loading条
     */
    public TitleBarBuilder setLoading(boolean isLoading) {
        // Hiding also turns indeterminate off, leaving the bar ready for determinate use through
        // getProgressBar.
        progressBar.setIndeterminate(isLoading);
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 标题栏下方的进度条（默认隐藏），如网页加载进度
     */
    public ProgressBar getProgressBar() {
        // The same bar that setLoading changes; setLoading(true) switches it back to
        // indeterminate.
        return progressBar;
    }
}
