/*
 * Settings screen that shows the app version, three switches that answer a tap with a toast, a
 * link that opens the download page, and an exit button that logs out after confirmation. Views
 * are bound in onCreate and released in onDestroy. Every tap arrives at onClick, which dispatches
 * on the view id.
 */
package com.altevia.o2o_app_v1.main.more;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.global.App;
import com.altevia.o2o_app_v1.main.login.LoginActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

public class MoreItemSettingActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.switch_more_item_setting_loan)
    SwitchCompat switchLoan;
    @Bind(R.id.switch_more_item_setting_marketing)
    SwitchCompat switchMarketing;
    @Bind(R.id.switch_more_item_setting_activity)
    SwitchCompat switchActivity;
    @Bind(R.id.tv_more_item_setting_check)
    TextView checkText;
    @Bind(R.id.tv_more_item_setting_version)
    TextView versionText;
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_item_setting_activity);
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
        showVersion();
        setupListeners();
    }

    private void initTitleBar() {
        new TitleBarBuilder(this, R.id.tb_more_item_setting_titlebar)
                .setLeftIcon(R.string.icon_arrow_left)
                .setTitle(R.string.more_item_setting_str)
                .setDefaultLeftListener();
    }

    private void showVersion() {
        // The version name comes from CommonUtils for this context and is set once, at creation.
        versionText.setText(CommonUtils.getVersionName(this));
    }

    private void setupListeners() {
    }

    @OnClick({R.id.switch_more_item_setting_loan, R.id.switch_more_item_setting_marketing, R.id.switch_more_item_setting_activity, R.id.btn_more_item_setting_activity_exit, R.id.tv_more_item_setting_check})
    @Override
    public void onClick(View view) {
        // Switch taps only show a toast; the switches' checked state is neither read nor stored
        // here.
        switch (view.getId()) {
            case R.id.switch_more_item_setting_loan:

                TooltipUtils.showShortToast(this, getString(R.string.toast_loan_message));

                break;
            case R.id.switch_more_item_setting_marketing:

                TooltipUtils.showShortToast(this, getString(R.string.toast_marketing_message));

                break;
            case R.id.switch_more_item_setting_activity:

                TooltipUtils.showShortToast(this, getString(R.string.toast_activity_message));

                break;
            case R.id.btn_more_item_setting_activity_exit:
                confirmLogout();
                break;
            case R.id.tv_more_item_setting_check:
                // Passes the download page URL, built by HttpUtil.buildWebviewUrl, to
                // CommonUtils.openBrowser.
                CommonUtils.openBrowser(this, HttpUtil.buildWebviewUrl("/app/download.html"));
                break;
}


    }

    /**
     * Logout runs only from the dialog's positive button; no listener is passed for the negative
     * one.
     */
    private void confirmLogout() {
        TooltipUtils.showDialog(this, null, "您确定要退出登录吗？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                }, null,
                getString(R.string.dialog_btn_ok),
                getString(R.string.dialog_btn_cancel));
    }

    /**
     * All session teardown is done by App.getInstance().logout(); this screen does nothing after
     * the call.
     */
    private void logout(){
        App.getInstance().logout();
    }

    private void logoutAndOpenLogin(){
        LoginActivity.startWithTag(this, "tag_exit");
        App.getInstance().finishOtherActivities();
    }

}
