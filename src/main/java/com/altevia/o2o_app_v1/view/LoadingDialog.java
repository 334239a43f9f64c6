/*
 * A dimmed, transparent-background dialog with a frame animation and an optional message, plus
 * static helpers that track one shared instance. showDialog reuses, replaces or creates that
 * instance and records the caller's requestTag; tryDismissByTag closes it only for the request tag
 * that showed it, while tryDismissForContext closes it only for a matching context.
 */
package com.altevia.o2o_app_v1.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;

/**
 * Name: LoadingDialog
 * 讲解：加载动画提示框
 */
public class LoadingDialog extends Dialog {


    public LoadingDialog(Context context) {
        super(context, R.style.Custom_Progress);

        initWindow();
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);

        initWindow();
    }

    protected LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        initWindow();
    }

    private void initWindow() {
        setContentView(R.layout.loading_dialog);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the screen behind the dialog at half strength.
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(R.color.color_transparent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The animation is started on every focus change, gained or lost; the layout's image must
        // have an AnimationDrawable background or the cast fails.
        ImageView loadingView = (ImageView) findViewById(R.id.iv_loading_dialog_anim);
        AnimationDrawable ad = (AnimationDrawable) loadingView.getBackground();
        ad.start();
    }

    public LoadingDialog setMessage(CharSequence message) {
        TextView textView = (TextView) findViewById(R.id.tv_loading_dialog_msg);
        // A null or empty message hides the text view, so showDialogCancelable shows the animation
        // alone.
        if (message != null && message.length() > 0) {
            textView.setText(message);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * The dialog the static helpers manage, together with the tag of the request that last showed
     * it.
     */
    private static LoadingDialog instance;
    private static long requestTag;

    public static LoadingDialog createDialog(Context context, String msg) {

        // Overwrites instance without dismissing whatever it held before.
        instance = new LoadingDialog(context);
        instance.setMessage(msg);
        instance.setCancelable(true);
        instance.setCanceledOnTouchOutside(false);
        return instance;
    }

    /**
     * True means the caller may create a fresh dialog: either none exists, or the showing one
     * belonged to curTag and was dismissed. A hidden instance, or one showing for another tag,
     * gives false.
     */
    public static boolean tryDismissByTag(long curTag) {
        boolean success = false;
        if (instance == null) {
            success = true;
        } else if (isLoadingShowing() && requestTag == curTag) {
            success = dismissCurrent();
        }
        return success;
    }

    public static boolean tryDismissForContext(Context context) {
        if (instance == null) {
            return true;
        }
        // Returns false and leaves the dialog alone when the caller's context differs from the
        // dialog's.
        if (!instance.getContext().equals(context)) {
            return false;
        }
        return dismissCurrent();
    }

    private static boolean dismissCurrent() {
        if (instance == null) {
            return true;
        } else if (!isLoadingShowing()) {
            return false;
        } else {
            instance.dismiss();
            instance = null;
            return true;
        }
    }

    public static LoadingDialog getInstance() {
        return instance;
    }

    public static boolean isLoadingShowing() {
        return instance != null ? instance.isShowing() : false;
    }

    public static LoadingDialog showDialog(Context context, String message, boolean cancelable, long requestTag) {
        // Example: with a dialog showing for tag 5, a call with tag 7 from the same context gets
        // false here and matches no branch, so the existing dialog is reused, keeps its old
        // message, and its tag becomes 7.
        if (tryDismissByTag(requestTag)) {
            instance = createDialog(context, message);
        } else if (instance != null && !context.equals(instance.getContext())) {
            // 信息提示框被其它activity提示，并没有及时被隐藏，但是现在需要用本activity提示！
            instance.dismiss();
            instance = null;
            instance = createDialog(context, message);
        }
        // Set after every branch, so the next tryDismissByTag must match this call's tag.
        LoadingDialog.requestTag = requestTag;
        instance.setCancelable(cancelable);
        instance.show();
        return instance;
    }

    public static LoadingDialog showDialogCancelable(Context context, boolean cancelable, long requestTag) {
        return showDialog(context, "", cancelable, requestTag);
    }
}
