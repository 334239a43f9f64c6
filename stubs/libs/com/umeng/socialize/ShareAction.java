/*
 * Stand-in for Umeng share's ShareAction (not served by any registry): a plain share service.
 * open() shows a share board (a dialog listing the display list's platforms); choosing one calls
 * the board listener. share() shows what would be sent to the platform; 分享 reports onResult,
 * 取消 onCancel, and content that cannot be shared (nothing to send, a link that is not http(s))
 * reports onError.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform = null;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private ShareBoardlistener boardListener = null;
    private UMShareListener callback = null;
    private String title = null;
    private String text = null;
    private String targetUrl = null;
    private UMImage media = null;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    /**
     * The platforms the share board lists, in this order.
     */
    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list == null ? new SHARE_MEDIA[0] : list.clone();
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    /**
     * The name a platform goes by on the board and in the share dialog.
     */
    static String showWord(SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "微信朋友圈";
            case QQ:
                return "QQ";
            case QZONE:
                return "QQ空间";
            case SINA:
                return "新浪微博";
            default:
                return media.name();
        }
    }

    /**
     * Shows the share board. Choosing a platform closes it and calls the board listener with
     * that platform; without a board listener the choice shares this action's content there.
     */
    public ShareAction open() {
        final SnsPlatform[] entries = new SnsPlatform[displayList.length];
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            entries[i] = new SnsPlatform(displayList[i], showWord(displayList[i]));
            names[i] = entries[i].mShowWord;
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SnsPlatform chosen = entries[which];
                        if (boardListener != null) {
                            boardListener.onclick(chosen, chosen.mPlatform);
                        } else {
                            setPlatform(chosen.mPlatform).share();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        return this;
    }

    /**
     * Shares this action's content to its platform (setPlatform must come first) and reports the
     * outcome to the callback.
     */
    public void share() {
        if (platform == null) {
            throw new IllegalStateException("ShareAction.share() needs setPlatform(...) first");
        }
        final SHARE_MEDIA target = platform;
        if (isEmpty(title) && isEmpty(text) && isEmpty(targetUrl) && media == null) {
            fail(target, "分享内容为空");
            return;
        }
        if (!isEmpty(targetUrl) && !(targetUrl.startsWith("http://") || targetUrl.startsWith("https://"))) {
            fail(target, "分享链接无效: " + targetUrl);
            return;
        }

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad / 2, pad, 0);
        StringBuilder summary = new StringBuilder();
        if (!isEmpty(title)) {
            summary.append(title).append('\n');
        }
        if (!isEmpty(text)) {
            summary.append(text).append('\n');
        }
        if (!isEmpty(targetUrl)) {
            summary.append(targetUrl);
        }
        TextView summaryView = new TextView(activity);
        summaryView.setText(summary.toString().trim());
        content.addView(summaryView);
        Bitmap picture = media == null ? null : media.asBitmap();
        if (picture != null) {
            ImageView pictureView = new ImageView(activity);
            pictureView.setImageBitmap(picture);
            pictureView.setAdjustViewBounds(true);
            pictureView.setMaxHeight(pad * 6);
            content.addView(pictureView);
        }

        final UMShareListener listener = callback;
        new AlertDialog.Builder(activity)
                .setTitle("分享到" + showWord(target))
                .setView(content)
                .setCancelable(false)
                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onResult(target);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel(target);
                        }
                    }
                })
                .show();
    }

    private void fail(SHARE_MEDIA target, String message) {
        if (callback != null) {
            callback.onError(target, new Throwable(message));
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
