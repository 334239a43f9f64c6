/*
 * Shows the counselor and store assigned to the current order and lets the user call or chat with
 * that counselor. All displayed data is read from the counselor entity on the shared
 * UserInfoEntity singleton, which the outlet screen fills before launching this one. onCreate
 * inflates the layout and has ButterKnife fill the view fields, then fills the title bar and the
 * text labels. The call button opens a confirmation dialog that dials the stored mobile number.
 * The chat button opens a RongIM private chat with the counselor.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.main.MainNavigationFragmentActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import io.rong.imkit.RongIM;

public class AlteviaApplyDistributionCounselorActivity extends BaseActivity {

    public static final String TAG_INTENT = "tag_intent";
    @Bind(R.id.iv_altevia_apply_distribution_counselor_activity_photo)
    ImageView photoView;
    @Bind(R.id.tv_altevia_apply_distribution_counselor_activity_name)
    TextView nameView;
    @Bind(R.id.tv_altevia_apply_distribution_counselor_activity_department)
    TextView departmentView;
    @Bind(R.id.tv_altevia_apply_distribution_counselor_activity_phone)
    TextView phoneView;
    @Bind(R.id.tv_altevia_apply_distribution_counselor_activity_address)
    TextView addressView;

    //data
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.altevia_apply_distribution_counselor_activity);
        // Must follow setContentView, since the binder finds the views in the layout just
        // inflated.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound view fields so the destroyed activity holds no views.
        ButterKnife.unbind(this);
    }

    //界面初始化
    private void initViews() {
        // Runs after binding, so every view field used here is already set.
        this.initTitleBar();
        this.showCounselorInfo();
        this.initListeners();
    }

    //初始化标题栏
    private void initTitleBar() {
        new TitleBarBuilder(this, R.id.tb_altevia_apply_distribution_counselor_activity_titlebar)
                .setTitle(R.string.title_altevia_distribution_counselor).setLeftIcon(R.string.icon_arrow_left).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes this screen directly, without a confirmation dialog.
                finish();
            }
        }).setRightText(R.string.title_credit_counselor).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right title text opens the counselor tab of the main navigation and then
                // closes this screen.
                MainNavigationFragmentActivity.startAtTab(AlteviaApplyDistributionCounselorActivity.this, R.id.ll_main_navigation_bottom_tab_counselor);
                finish();
            }
        });
    }

    //显示取消订单对话框
    private void showCancelApplyDialog(final boolean toCounselorTab) {
        TooltipUtils.showDialog(this, getString(R.string.dialog_title_cancel_apply),
                getString(R.string.dialog_msg_cancel_apply),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (toCounselorTab) {
                            MainNavigationFragmentActivity.startAtTab(AlteviaApplyDistributionCounselorActivity.this, R.id.ll_main_navigation_bottom_tab_counselor);
                        }
                        finish();
                    }
                }, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel));
    }

    @Override
    public void onBackPressed() {
        // The back key also closes the screen without asking.
        finish();
    }

    //显示申请信息
    private void showCounselorInfo() {
        // Each label is read from the shared counselor entity at display time, so it reflects the
        // latest submit response.
        nameView.setText(userInfo.getMineCounselorEntity().getCounselorName());
        phoneView.setText(userInfo.getMineCounselorEntity().getCounselorMobile());
        addressView.setText(userInfo.getMineCounselorEntity().getStoreAddress());
        departmentView.setText(userInfo.getMineCounselorEntity().getStoreName());
    }

    //事件初始化
    private void initListeners() {

    }

    //显示呼叫窗口
    private void showCallDialog() {
        // The dialog has no title; its message is the counselor's mobile number, and its positive
        // button is labelled for calling.
        TooltipUtils.showDialog(this, null, userInfo.getMineCounselorEntity().getCounselorMobile(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The number is read again when the button is pressed, rather than
                        // captured when the dialog opens.
                        CommonUtils.callPhone(AlteviaApplyDistributionCounselorActivity.this, userInfo.getMineCounselorEntity().getCounselorMobile());
                    }
                }, null, getString(R.string.dialog_btn_call), getString(R.string.dialog_btn_cancel));
    }

    @OnClick({R.id.btn_altevia_apply_distribution_counselor_activity_tel, R.id.btn_altevia_apply_distribution_counselor_activity_sms})
    public void onClick(View view) {
        // The two bound buttons share this handler; any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.btn_altevia_apply_distribution_counselor_activity_tel:
                showCallDialog();
                break;
            case R.id.btn_altevia_apply_distribution_counselor_activity_sms:
                startChat();
                break;
        }
    }

    public void startChat() {
        // The counselor id is the RongIM target user, and the counselor name is passed as the chat
        // title.
        RongIM.getInstance().startPrivateChat(this, userInfo.getMineCounselorEntity().getCounselorId(), userInfo.getMineCounselorEntity().getCounselorName());
    }
}
