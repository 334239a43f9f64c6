/*
 * Shows the current user's credit score screen in one of two modes: a no-data panel with a message
 * from the launching Intent, or the loan limit, handling rate, percentile and an animated score
 * read from the UserInfoEntity singleton. onCreate inflates the layout, binds the views and then
 * fills the data, which starts two counting texts and a spinning image that share one duration.
 * The share button opens a platform board. Picking a platform sends a link that embeds the score
 * and percentile captured when the activity was created, and share errors appear in a toast.
 */
package com.altevia.o2o_app_v1.main.mine.data;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.global.InterfaceConfig;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.view.RiseNumberTextView;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

// 信用分展示页
public class MineDataCreditScoreActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_data_credit_score_activity);
        // Binding must happen before initViews, because fillData writes to the bound fields
        // straight away.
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
        fillData();
        initListeners();
    }

    private void initTitleBar() {
        new TitleBarBuilder(this, R.id.tb_mine_data_credit_result_titlebar)
                .setTitle(R.string.title_altevia_show_credit_score)
                .setLeftIcon(R.string.icon_arrow_left);
    }

    /**
     * Extra key for the message shown in the no-data panel; launching with any extras at all
     * switches the screen to that panel.
     */
    public static final String INTENT_TAG_KEY = "s_tag_intent";

    @Bind(R.id.ll_mine_data_credit_score_root)
    LinearLayout dataRoot;

    @Bind(R.id.ll_mine_data_credit_score_no_data_root)
    LinearLayout noDataRoot;

    @Bind(R.id.tv_mine_data_credit_score_empty_info)
    TextView emptyInfoText;

    private void fillData() {
        boolean isNoData = false;
        Intent intent = getIntent();
        // Any extras bundle selects the no-data panel, even when INTENT_TAG_KEY is absent; in that
        // case getString returns null and the message text is left blank.
        if (intent != null && intent.getExtras() != null) {
            String tag = intent.getExtras().getString(INTENT_TAG_KEY);
            emptyInfoText.setText(tag);
            isNoData = true;
        }

        // Exactly one of the two roots is visible at a time.
        noDataRoot.setVisibility(isNoData ? View.VISIBLE : View.GONE);
        dataRoot.setVisibility(isNoData ? View.GONE : View.VISIBLE);

        // 填充其它基础数据
        String curMoney = UserInfoEntity.INSTANCE.getCurOrderLoanMoney();

        // The limit, rate and percentile below are filled even in no-data mode, so they are set
        // but hidden.
        maxLimitText.setText(CommonUtils.formatMoney(curMoney));
        // The rate is shown as a percentage by appending a literal percent sign, so "1.5" becomes
        // "1.5%".
        handlingRateText.setText(String.format("%s%%", UserInfoEntity.INSTANCE.getCurOrderHandlingRate()));
        handlingRateRoot.setVisibility(UserInfoEntity.INSTANCE.getCurOrderHandlingRateNeedShow() ? View.VISIBLE : View.GONE);
        personPercentText.setText(UserInfoEntity.INSTANCE.getCurCustomerScoreBeatPercent());

        String score = UserInfoEntity.INSTANCE.getCurCustomerScore();
        // An empty score counts as zero; any other text must be a decimal integer, or
        // Integer.parseInt throws NumberFormatException here and onCreate fails.
        if (CommonUtils.isEmpty(score))
            score = "0";
        // 启动分数滚动增长的动画
        startScoreAnimation(Integer.parseInt(score));
    }

    private void initListeners() {

    }


    // 最大额度
    @Bind(R.id.tv_mine_data_altevia_apply_result_max_limit)
    TextView maxLimitText;
    // 手续费
    @Bind(R.id.tv_mine_data_altevia_apply_result_handling_rate)
    TextView handlingRateText;
    // 手续费的ROOT
    @Bind(R.id.ll_mine_data_altevia_apply_result_handling_rate_root)
    LinearLayout handlingRateRoot;
    // 信用分动画图片
    @Bind(R.id.iv_mine_data_altevia_apply_credit_score_anim)
    ImageView creditScoreAnimImage;
    // +分动画文字
    @Bind(R.id.tv_mine_data_altevia_apply_credit_score_anim)
    RiseNumberTextView creditScoreAnimText;
    // 信用分
    @Bind(R.id.tv_mine_data_altevia_apply_credit_score_credit_score)
    RiseNumberTextView creditScoreText;
    // 超过/低于xx% 的人
    @Bind(R.id.tv_mine_data_credit_score_person_percent)
    TextView personPercentText;
    @Bind(R.id.btn_mine_data_credit_score_share)
    Button shareButton;


    // 动画过程时间
    private int animDuration = 5000;

    /**
     * Both counters and the image run for the same animDuration, so they finish together.
     */
    private void startScoreAnimation(int score) {
        creditScoreText.setIntNumber(score);
        creditScoreText.setDuration(animDuration);
        creditScoreText.start();

        creditScoreAnimText.setIntNumber(score);
        creditScoreAnimText.setDuration(animDuration);
        creditScoreAnimText.start();

        rotateImage(score);
    }

    private void rotateImage(int score) {
        // The image turns five full circles plus the score modulo 360. For a score of 650 that is
        // 290 + 1800 = 2090 degrees, ending at 290 degrees; a score of 0 turns 1800 degrees and
        // ends where it started.
        int dstDegrees = score % 360;
        dstDegrees += 360 * 5;
        // The pivot sits at half the view's own width and height, so the image spins about its
        // centre.
        RotateAnimation anim = new RotateAnimation(0, dstDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(animDuration);
        // 设置旋转不能还原
        anim.setFillAfter(true);
        creditScoreAnimImage.startAnimation(anim);
    }

    @OnClick({R.id.btn_mine_data_credit_score_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_mine_data_credit_score_share:
                showShareBoard();
                break;
        }
    }

    public void showShareBoard() {
        SHARE_MEDIA[] displayList = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE
        };

        ShareAction action = new ShareAction(this);
        action.setDisplayList(displayList);
        action.setShareboardclickCallback(shareBoardListener);
        action.open();
    }

    /**
     * Score and percentile are read once, when the activity object is constructed and before
     * onCreate runs, so later changes to UserInfoEntity do not reach the shared link.
     */
    ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        private String score = UserInfoEntity.INSTANCE.getCurCustomerScore();
        private String beatPercent = UserInfoEntity.INSTANCE.getCurCustomerScoreBeatPercent();

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            ShareAction action = new ShareAction(MineDataCreditScoreActivity.this);
            action.setPlatform(share_media);
            action.setCallback(shareListener);
            action.withTitle(getString(R.string.share_grade_title));
            action.withText(getString(R.string.share_grade_content));
            // InterfaceConfig.scoreResultUrl is used as a format string that takes the score and
            // then the percentile.
            action.withTargetUrl(String.format(InterfaceConfig.scoreResultUrl, score, beatPercent));
            // The share image is decoded from resources again on every platform pick.
            action.withMedia(new UMImage(MineDataCreditScoreActivity.this, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_512_share)));
            action.share();
        }
    };

    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Shows the platform name and the error message joined by a dash; success and cancel
            // produce no feedback.
            TooltipUtils.showShortToast(MineDataCreditScoreActivity.this, share_media.toString() + "-" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

}
