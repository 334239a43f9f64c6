/*
 * Invitation screen that shares a fixed title, text and image with a per-user link to one of five
 * social platforms, chosen by which button is pressed. onClick maps the clicked button id to a
 * SHARE_MEDIA value and hands it to shareToPlatform. shareToPlatform builds a ShareAction, sets
 * shareListener as its callback and starts the share. onActivityResult forwards every result to
 * UMShareAPI so the share SDK can finish flows that return through another activity. Of the share
 * outcomes, only errors reach the user, as a toast.
 */
package com.altevia.o2o_app_v1.main.mine.user;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.global.InterfaceConfig;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

/**
 * @ClassName: MineUserIntroduceNewActivity
 * @Description: 邀请好友界面
 */
public class MineUserIntroduceNewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_item_introduce_new_activity);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void initViews() {
        initTitleBar();
        initData();
        setupListeners();
    }

    /**
     * Description: 设置titlebar的样式
     */
    private void initTitleBar() {
        new TitleBarBuilder(this, R.id.tb_mine_item_introduce_new_titlebar)
                .setTitle(R.string.title_mine_introduce)
                .setLeftIcon(R.string.icon_arrow_left).setDefaultLeftListener();
    }


    private void initData() {

    }


    private void setupListeners() {

    }

    @OnClick({R.id.ib_mine_item_introduce_new_activity_weichat_friend, R.id.ib_mine_item_introduce_new_activity_weichat_friendcircle, R.id.ib_mine_item_introduce_new_activity_qq, R.id.ib_mine_item_introduce_new_activity_qqzone, R.id.ib_mine_item_introduce_new_activity_microblog})
    public void onClick(View view) {

        // An unmatched id leaves this null, and shareToPlatform then does nothing.
        SHARE_MEDIA medium = null;
        switch (view.getId()) {
            case R.id.ib_mine_item_introduce_new_activity_weichat_friend:
                medium = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.ib_mine_item_introduce_new_activity_weichat_friendcircle:
                medium = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.ib_mine_item_introduce_new_activity_qq:
                medium = SHARE_MEDIA.QQ;
                break;
            case R.id.ib_mine_item_introduce_new_activity_qqzone:
                medium = SHARE_MEDIA.QZONE;
                break;
            case R.id.ib_mine_item_introduce_new_activity_microblog:
                medium = SHARE_MEDIA.SINA;
                break;
            default:
                break;
        }
        shareToPlatform(medium);
    }

    /**
     * Success and cancel are silent. An error toast shows the platform name, a dash, then the
     * throwable's message; a null message prints as "null".
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            TooltipUtils.showShortToast(MineUserIntroduceNewActivity.this, share_media.toString() + "-" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    public void shareToPlatform(SHARE_MEDIA medium) {
        // Guards against the null passed for an unknown button id, so no share starts.
        if (medium != null) {
            ShareAction openShare = new ShareAction(this);
            openShare.setPlatform(medium);
            openShare.withTitle(getString(R.string.share_introduce_title));
            openShare.withText(getString(R.string.share_introduce_content));
            // String.format fills the config's format specifier with the current user's account
            // id, so each user shares a link carrying their own account.
            openShare.withTargetUrl(String.format(InterfaceConfig.INTRODUCE_SHARE_URL, UserInfoEntity.INSTANCE.getUserAccountId()));
            // The bundled share icon is decoded again on every share.
            openShare.withMedia(new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_512_share)));
            openShare.setCallback(shareListener);
            openShare.share();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then the same request code, result code and data go to the share SDK,
        // which needs them to complete shares that returned through another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
