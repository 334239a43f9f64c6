/*
 * Builds custom-styled alert dialogs and shows messages through one shared Toast. Every showDialog
 * overload fills in defaults (outside-touch cancel and back-key cancel both true, no image, no
 * extra view) and ends in createDialog. createDialog inflates alert_dialog_msg, fills the title,
 * text, image and an optional view, picks a one- or two-button row from which labels are
 * non-empty, and returns the dialog already visible. The toast helpers run on the UI thread, pass
 * text through messageFilter when one is set, and reuse a single Toast. The cancelable flag lets
 * an uncancelable toast skip one cancelToast call.
 */
package com.altevia.o2o_app_v1.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.global.App;

public class TooltipUtils {
    /**
     * When set, each toast text passes through filter before display; when null, text is shown as
     * given.
     */
    public static MessageFilter messageFilter;
    /**
     * Created once, from the application context, and reused by every showToast call after that.
     */
    private static Toast toast = null;
    /**
     * Cleared by the uncancelable helpers; showToast and cancelToast set it back to true.
     */
    private static boolean cancelable = true;

    /**
     * Overloads chain from fewest to most arguments, each fixing one more default, until the full
     * showDialog calls createDialog; every dialog helper is synchronized on the class, so
     * concurrent calls build dialogs one at a time.
     */
    public synchronized static AlertDialog showDialog(Context context, String contentMsg, DialogInterface.OnClickListener onConfirmClickListener
            , DialogInterface.OnClickListener onCancelClickListener, String confirm, String cancel) {
        return showDialog(context, contentMsg, onConfirmClickListener, onCancelClickListener, confirm, cancel, true);
    }

    public synchronized static AlertDialog showDialog(Context context, String title, String contentMsg, DialogInterface.OnClickListener
            onConfirmClickListener, DialogInterface.OnClickListener onCancelClickListener, String confirm, String cancel) {
        return showDialog(context, title, contentMsg, onConfirmClickListener, onCancelClickListener, confirm, cancel, true);
    }

    public synchronized static AlertDialog showDialog(Context context, String contentMsg, DialogInterface.OnClickListener onConfirmClickListener
            , DialogInterface.OnClickListener onCancelClickListener, String confirm, String cancel, boolean canceledOnTouchOutside) {
        // Passes contentMsg in the title position and null as the content. createDialog then finds
        // no content and moves that text back into the message under the default title, so a call
        // with "Quit?" still shows "Quit?" as the message.
        return showDialog(context, contentMsg, null, onConfirmClickListener, onCancelClickListener, confirm, cancel, canceledOnTouchOutside);
    }

    public synchronized static AlertDialog showDialog(Context context, String title, String contentMsg, DialogInterface.OnClickListener
            onConfirmClickListener, DialogInterface.OnClickListener onCancelClickListener, String confirm, String cancel,
            boolean canceledOnTouchOutside) {
        return showDialog(context, title, contentMsg, onConfirmClickListener, onCancelClickListener, confirm, cancel, canceledOnTouchOutside,
                true);
    }

    public synchronized static AlertDialog showDialog(Context context, String title, String contentMsg, DialogInterface.OnClickListener
            onConfirmClickListener, DialogInterface.OnClickListener onCancelClickListener, String confirm, String cancel,
            boolean canceledOnTouchOutside, boolean cancelable) {
        return showDialog(context, title, contentMsg, 0, onConfirmClickListener, onCancelClickListener, confirm, cancel, canceledOnTouchOutside,
                cancelable);
    }

    public synchronized static AlertDialog showDialog(Context context, String title, String contentMsg, int resId, DialogInterface.OnClickListener
            onConfirmClickListener, DialogInterface.OnClickListener onCancelClickListener, String confirm, String cancel,
            boolean canceledOnTouchOutside, boolean cancelable) {
        return showDialog(context, title, contentMsg, resId, null, onConfirmClickListener, onCancelClickListener, confirm, cancel,
                canceledOnTouchOutside, cancelable);
    }

    /**
     * createDialog already shows the dialog, so what comes back is on screen, or null when nothing
     * could be built.
     */
    public synchronized static AlertDialog showDialog(Context context, String title, String contentMsg, int resId, View contentView, DialogInterface.OnClickListener
            onConfirmClickListener, DialogInterface.OnClickListener onCancelClickListener, String confirm, String cancel,
            boolean canceledOnTouchOutside, boolean cancelable) {
        AlertDialog dialog = createDialog(context, title, contentMsg, resId, contentView, onConfirmClickListener, onCancelClickListener, confirm, cancel,
                canceledOnTouchOutside, cancelable);

        return dialog;
    }

    public synchronized static AlertDialog createDialog(Context context, String title, String contentMsg, int resId, DialogInterface.OnClickListener
            onConfirmClickListener, DialogInterface.OnClickListener onCancelClickListener, String confirm, String cancel,
            boolean canceledOnTouchOutside, boolean cancelable) {
        return createDialog(context, title, contentMsg, resId, null, onConfirmClickListener, onCancelClickListener, confirm, cancel,
                canceledOnTouchOutside , cancelable);
    }

    public synchronized static AlertDialog createDialog(Context context, String title, String contentMsg, int resId, View contentView, DialogInterface.OnClickListener
            onConfirmClickListener, DialogInterface.OnClickListener onCancelClickListener, String confirm, String cancel,
            boolean canceledOnTouchOutside, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // A null or empty title falls back to the default title string.
        String dialogTitle = TextUtils.isEmpty(title) ? context.getString(R.string.dialog_info_title_hint) : title;
        // Content counts as present when there is message text, a positive image resource or a
        // view; for example, empty text with resId 0 and a null view gives false.
        boolean showContent = !(TextUtils.isEmpty(contentMsg) && resId <= 0 && null == contentView);
        String contentMessage = contentMsg;
        // Null comes back only if dialogTitle is still empty even after the default fallback, and
        // in that case no dialog is built or shown.
        if (!showContent) {
            if (TextUtils.isEmpty(dialogTitle)) {
                return null;
            }

            // without content the title text is shown as the message under the default title
            contentMessage = dialogTitle;
            dialogTitle = context.getString(R.string.dialog_info_title_hint);
            showContent = true;
        }

        // Created without builder content; the custom layout is attached after show below.
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(cancelable);
        // The layout holds both a one-button and a two-button row, and only one of them is made
        // visible below.
        View contentLayout = View.inflate(context, R.layout.alert_dialog_msg, null);

        LinearLayout twoButtonRootLayout = (LinearLayout)contentLayout.findViewById(R.id.ll_alert_dialog_msg_two_btn_root);
        LinearLayout oneButtonRootLayout = (LinearLayout)contentLayout.findViewById(R.id.ll_alert_dialog_msg_one_btn_root);
        RelativeLayout contentRootLayout = (RelativeLayout)contentLayout.findViewById(R.id.rl_alert_dialog_msg_root);
        TextView titleTextView = (TextView)contentLayout.findViewById(R.id.tv_alert_dialog_msg_title);
        TextView contentTextView = (TextView)contentLayout.findViewById(R.id.tv_alert_dialog_msg_msg);
        ImageView contentImageView = (ImageView)contentLayout.findViewById(R.id.iv_alert_dialog_msg_image);
        Button confirmButton = (Button)contentLayout.findViewById(R.id.btn_alert_dialog_msg_one_ok);
        Button doubleConfirmButton = (Button)contentLayout.findViewById(R.id.btn_alert_dialog_msg_two_ok);
        Button doubleCancelButton = (Button)contentLayout.findViewById(R.id.btn_alert_dialog_msg_two_cancel);
        LinearLayout buttonsContainer = (LinearLayout)contentLayout.findViewById(R.id.ll_alert_dialog_msg_btns_root);

        // title
        titleTextView.setText(dialogTitle);

        // content
        contentRootLayout.setVisibility(showContent ? View.VISIBLE : View.GONE);
        // showContent is always true here, because the block above either finds content or forces
        // it on, so the text and image views are always visible.
        contentTextView.setVisibility(showContent ? View.VISIBLE : View.GONE);
        contentImageView.setVisibility(showContent ? View.VISIBLE : View.GONE);
        if (showContent) {
            contentTextView.setText(TextUtils.isEmpty(contentMessage) ? "" : contentMessage);
            // Non-positive ids become 0, which leaves the image view with no drawable.
            contentImageView.setImageResource(resId > 0 ? resId : 0);
        }
        // A supplied view is appended to the content area and keeps that area visible.
        if (null != contentView) {
            contentRootLayout.addView(contentView);
            contentRootLayout.setVisibility(View.VISIBLE);
        }

        // Missing listeners become no-ops, so the button handlers below can call them without null
        // checks.
        if (null == onCancelClickListener) {
            onCancelClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            };
        }

        if (null == onConfirmClickListener) {
            onConfirmClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            };
        }

        // button
        if (TextUtils.isEmpty(confirm) && TextUtils.isEmpty(cancel)) {
            // With no labels at all the button row is hidden, so the dialog can only be closed by
            // touching outside or pressing back, as canceledOnTouchOutside and cancelable allow.
            buttonsContainer.setVisibility(View.GONE);
        } else {
            // With both labels set there are two buttons. They pass -2 and -1, the values of
            // DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE, and each dismisses the dialog
            // after its listener runs.
            if (!TextUtils.isEmpty(confirm) && !TextUtils.isEmpty(cancel)) {
                buttonsContainer.setVisibility(View.VISIBLE);
                oneButtonRootLayout.setVisibility(View.GONE);
                twoButtonRootLayout.setVisibility(View.VISIBLE);

                doubleCancelButton.setText(cancel);
                doubleConfirmButton.setText(confirm);
                // Final copies are needed because the parameters were reassigned above, and
                // anonymous classes can only capture effectively final locals.
                final DialogInterface.OnClickListener negativeListener = onCancelClickListener;
                doubleCancelButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        negativeListener.onClick(dialog, -2);
                        dialog.dismiss();
                    }
                });
                final DialogInterface.OnClickListener positiveListener = onConfirmClickListener;
                doubleConfirmButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        positiveListener.onClick(dialog, -1);
                        dialog.dismiss();
                    }
                });
            } else {
                // With one label, a single button shows whichever label is set; for example, a
                // cancel label alone gives a button reading that text, yet a tap always calls the
                // confirm listener with -1.
                buttonsContainer.setVisibility(View.VISIBLE);
                oneButtonRootLayout.setVisibility(View.VISIBLE);
                twoButtonRootLayout.setVisibility(View.GONE);

                confirmButton.setText(TextUtils.isEmpty(confirm) ? cancel : confirm);

                final DialogInterface.OnClickListener positiveListener = onConfirmClickListener;
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positiveListener.onClick(dialog, -1);
                        dialog.dismiss();
                    }
                });
            }
        }

        // 设置透明
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // setContentView must follow show, because AlertDialog installs its own layout when first
        // shown and would replace a view set earlier.
        dialog.show();
        dialog.setContentView(contentLayout);

        return dialog;
    }

    public static void showQuitDialog(final Context context) {
        // Confirm exits through App.exitApp; cancel has no listener and just closes the dialog.
        showDialog(context, context.getString(R.string.dialog_msg_quit_app), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                App.getInstance().exitApp(context);
            }
        }, null, context.getString(R.string.dialog_btn_ok), context.getString(R.string.dialog_btn_cancel));
    }

    /**
     * 短显示Toast
     *
     * @param context
     * @param message
     */
    public static void showShortToast(final Activity context, String message) {
        showToast(context, message, false, Toast.LENGTH_SHORT);
    }

    /**
     * 长显示Toast
     *
     * @param context
     * @param message
     */
    public static void showLongToast(final Activity context, String message) {
        showToast(context, message, false, Toast.LENGTH_LONG);
    }

    /**
     * Shows the toast first, then clears cancelable. On the UI thread, runOnUiThread has already
     * run the show, including its reset to true, so the false set here stands and the next
     * cancelToast leaves this toast up.
     */
    public static void showShortToastUncancelable(final Activity context, String message) {
        showShortToast(context, message);
        cancelable = false;
    }

    /**
     * Same ordering as the short variant, but with the long duration.
     */
    public static void showLongToastUncancelable(final Activity context, String message) {
        showLongToast(context, message);
        cancelable = false;
    }

    /**
     * 显示Toast
     *
     * @param context
     * @param message
     */
    public static void showToast(final Activity context, final String message, final boolean gravity, final int duration) {
        // Filtered on the caller's thread, before the post to the UI thread.
        final String toastMessage = null != messageFilter ? messageFilter.filter(message) : message;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each new toast becomes cancelable again unless an uncancelable helper clears the
                // flag afterwards.
                cancelable = true;
                if (toast == null) {
                    // Uses the application context so the shared static toast does not hold on to
                    // the activity.
                    toast = Toast.makeText(context.getApplication(), toastMessage, duration);
                }
                toast.setText(toastMessage);
                toast.setDuration(duration);
                // Center gravity is only ever set and never reset, so once a centered toast is
                // shown, later toasts from this shared object stay centered.
                if (gravity) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        });
    }

    /**
     * Cancels only when a toast exists and the flag allows it, then always resets the flag, so an
     * uncancelable toast survives exactly one cancelToast call; for example,
     * showShortToastUncancelable followed by two cancelToast calls cancels the toast on the second
     * call.
     */
    public static void cancelToast() {
        try {
            if (null != toast && cancelable) {
                toast.cancel();
            }
            cancelable = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook for rewriting toast text: assign an implementation to messageFilter, and showToast
     * applies it to every message.
     */
    public interface MessageFilter {
        public String filter(String message);
    }
}
