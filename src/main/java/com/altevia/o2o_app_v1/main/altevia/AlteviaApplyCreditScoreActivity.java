/*
 * Shows the current customer's credit score with two count-up number views and a spinning dial
 * image, all timed over one shared duration. The user can then submit the current order or open a
 * share board. The score, the beat percentage, the order id and the token all come from the
 * UserInfoEntity.INSTANCE singleton. Leaving by the back key or either title-bar button always
 * passes through a confirm dialog, and the right button also opens the counselor tab of the main
 * navigation. A successful submit stores the returned counselor on the singleton and moves on to
 * the distribution-counselor screen.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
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
import com.altevia.o2o_app_v1.entities.MineCounselorEntity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.global.InterfaceConfig;
import com.altevia.o2o_app_v1.main.MainNavigationFragmentActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.RiseNumberTextView;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 客户信用分数展示
 */

public class AlteviaApplyCreditScoreActivity extends BaseActivity {

    /**
     * These six fields are filled by the ViewBinder during ButterKnife.bind and set back to null
     * by unbind in onDestroy.
     */
    @Bind(R.id.tv_altevia_apply_credit_score_credit_score)
    RiseNumberTextView creditScoreView;
    @Bind(R.id.tv_altevia_apply_credit_score_person_percent)
    TextView personPercentView;
    @Bind(R.id.btn_altevia_apply_credit_score_confirm)
    Button confirmButton;
    @Bind(R.id.btn_altevia_apply_credit_score_share)
    Button shareButton;
    @Bind(R.id.tv_altevia_apply_credit_score_anim)
    RiseNumberTextView animScoreView;
    @Bind(R.id.iv_altevia_apply_credit_score_anim)
    ImageView animImageView;

    /**
     * Duration in milliseconds, shared by both number animations and the rotation so that all
     * three finish together.
     */
    private int animationDuration = 5000; // 动画时长

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.altevia_apply_credit_score_activity);
        // Binding has to happen before initViews, because loadScore and the animations write to
        // the bound fields at once and would hit null without it.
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
        // The score is loaded and animated during onCreate, so the animations start as soon as the
        // screen is created.
        loadScore();
        initExtras();
    }

    private void initTitleBar() {
        new TitleBarBuilder(this, R.id.tb_altevia_apply_credit_result_titlebar)
                .setTitle(R.string.title_altevia_show_credit_score)
                .setLeftIcon(R.string.icon_arrow_left)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The left button passes false, so confirming only closes this screen.
                        showCancelDialog(false);
                    }
                })
                .setRightText(R.string.title_credit_counselor)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The right button passes true, so confirming first opens the main
                        // navigation on the counselor tab and then closes this screen.
                        showCancelDialog(true);
                    }
                });
    }

    /**
     * The flag is captured by the confirm listener; either way the activity finishes after the
     * user confirms, and the cancel button gets no listener of its own.
     */
    private void showCancelDialog(final boolean cancel) {
        TooltipUtils.showDialog(this,
                getString(R.string.dialog_title_cancel_apply),
                getString(R.string.dialog_msg_cancel_apply),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancel)
                            MainNavigationFragmentActivity.startAtTab(AlteviaApplyCreditScoreActivity.this, R.id.ll_main_navigation_bottom_tab_counselor);
                        finish();
                    }
                },
                null,
                getString(R.string.dialog_btn_ok),
                getString(R.string.dialog_btn_cancel)
        );
    }

    @Override
    public void onBackPressed() {
        // The back key does not finish the screen directly; it asks for confirmation, just like
        // the left title-bar button.
        showCancelDialog(false);
    }

    private void loadScore() {
        UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
        String score = userInfo.getCurCustomerScore();
        // An empty or missing score falls back to "0" so parseInt gets a number; any other
        // non-numeric text still reaches parseInt and throws NumberFormatException.
        if (CommonUtils.isEmpty(score)) score = "0";
        // The beat percentage is shown exactly as stored, with no formatting.
        personPercentView.setText(userInfo.getCurCustomerScoreBeatPercent());

        int grade = Integer.parseInt(score);
        startScoreAnimation(grade);
    }

    private void initExtras() {

    }

    /**
     * Both number views count up to the same grade over animationDuration, and the dial spins over
     * the same span.
     */
    private void startScoreAnimation(int grade) {
        animScoreView.setIntNumber(grade);
        animScoreView.setDuration(animationDuration);
        animScoreView.start();

        creditScoreView.setIntNumber(grade);
        creditScoreView.setDuration(animationDuration);
        creditScoreView.start();

        startRotateAnimation(grade);
    }

    /**
     * The end angle is five full turns plus the grade modulo 360. For example, grade 650 gives r =
     * 290 and endAngle = 290 + 1800 = 2090, while grade 0 gives 1800, so the dial stops back where
     * it started. The pivot values of 0.5 relative to the view put the pivot at the image centre.
     */
    private void startRotateAnimation(int grade) {
        float startAngle = 0f;
        int times = 5;
        int r = grade % 360;
        float endAngle = r + 360 * times;
        // 按照中心点旋转动画
        RotateAnimation rotateAnimation = new RotateAnimation(startAngle, endAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(animationDuration);
        // 保持最后动画的状态
        rotateAnimation.setFillAfter(true);
        animImageView.startAnimation(rotateAnimation);
    }

    /**
     * Both ids are also wired by the ViewBinder through debounced listeners, and this switch picks
     * the action by the id of the clicked view.
     */
    @OnClick({R.id.btn_altevia_apply_credit_score_confirm, R.id.btn_altevia_apply_credit_score_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_altevia_apply_credit_score_confirm:
                submitOrder();
                break;
            case R.id.btn_altevia_apply_credit_score_share:
                // The argument is only checked for null; the board lists four platforms, and the
                // platform the user taps is the one that is shared to.
                showShareBoard(SHARE_MEDIA.QZONE);
                break;
        }
    }

    private void submitOrder() {
        final UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
        // No body fields are added, so an empty JSON object is posted and the order is identified
        // only by the path.
        Map<String, Object> params = new WeakHashMap<>();

        // For example, order id 123 gives "/altevia/o2o/orders/123/submitting", which is passed to
        // HttpUtil.buildDomainUrl and then followed by the token query from getAppendTokenQ.
        String format = String.format("/altevia/o2o/orders/%s/submitting", userInfo.getCurOrderId());
        mHttpUtil.postJson(HttpUtil.buildDomainUrl(format) + userInfo.getAppendTokenQ(), params, new RequestListener() {
            @Override
            public void onSuccess(String content) {
                String code = JsonUtils.getString(content, "code");
                // valideResCode decides success. The data field is then parsed into a
                // MineCounselorEntity and stored on the singleton before the next screen is
                // launched.
                if (userInfo.valideResCode(code)) {
                    // 绑定分单员信息
                    String data = JsonUtils.getString(content, "data");
                    MineCounselorEntity counselor = JsonUtils.parseObject(data, MineCounselorEntity.class);
                    userInfo.setMineCounselorEntity(counselor);
                    // 跳转到已分单员界面
                    BaseActivity.launch(AlteviaApplyCreditScoreActivity.this, AlteviaApplyDistributionCounselorActivity.class);
                    // Finishing here removes this screen, so pressing back on the distribution
                    // screen does not come back to it.
                    finish();
                } else {
                    String message = JsonUtils.getString(content, "message");
                    // A failure code and its server message are passed to
                    // launchOtherActivityByErrorStatus, which chooses what to do next.
                    userInfo.launchOtherActivityByErrorStatus(AlteviaApplyCreditScoreActivity.this, code, message);
                }
            }

            @Override
            public void onError(String error) {
                // On a request error the user stays on this screen with a toast and can press
                // confirm again.
                TooltipUtils.showShortToast(AlteviaApplyCreditScoreActivity.this, error);
            }
        });
    }

    private void jumpToDistribution() {
        launch(this, AlteviaApplyDistributionCounselorActivity.class);
        finish();
    }

    /**
     * These field initializers run when the activity object is constructed, so the score and
     * percentage used in the share URL are the values held at that time, not at share time.
     */
    ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        String curScore = UserInfoEntity.INSTANCE.getCurCustomerScore();
        String beatPercent = UserInfoEntity.INSTANCE.getCurCustomerScoreBeatPercent();

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            ShareAction shareAction = new ShareAction(AlteviaApplyCreditScoreActivity.this)
                    .setPlatform(share_media)
                    .setCallback(shareResultListener)
                    .withTitle(getString(R.string.share_grade_title))
                    .withText(getString(R.string.share_grade_content))
                    .withTargetUrl(String.format(InterfaceConfig.scoreResultUrl, curScore, beatPercent))
                    .withMedia(new UMImage(AlteviaApplyCreditScoreActivity.this,
                            BitmapFactory.decodeResource(getResources(), R.mipmap.icon_512_share)));
            shareAction.share();
        }
    };

    /**
     * Only failures are shown, as a toast of the form "platform-message"; success and cancel
     * produce no feedback.
     */
    UMShareListener shareResultListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            TooltipUtils.showShortToast(AlteviaApplyCreditScoreActivity.this, share_media.toString() + "-" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    /**
     * The share board offers WeChat, WeChat Circle, QQ and QZone, and the tapped platform reaches
     * shareBoardListener.onclick, which builds and sends the actual share.
     */
    public void showShareBoard(SHARE_MEDIA shareMedia) {
        if (shareMedia != null) {
            SHARE_MEDIA[] platforms = new SHARE_MEDIA[]{
                    SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.QQ,
                    SHARE_MEDIA.QZONE
            };
            ShareAction shareAction = new ShareAction(this)
                    .setDisplayList(platforms)
                    .setShareboardclickCallback(shareBoardListener)
                    .open();
        }
    }
}
