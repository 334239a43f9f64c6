/*
 * Displays the current user's parent agent and opens the screen that changes it. The name, mobile
 * and address labels are filled from UserInfoEntity when the view is created. They are filled
 * again whenever a started activity returns, which is how the values saved by
 * MineSOAChangeHigherAgentActivity reach this screen.
 */
package com.altevia.o2o_app_v1.main.mine.staff;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseFragment;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;

public class MineSOAHigherAgentFragment extends BaseFragment {

    /**
     * Request code passed when starting MineSOAChangeHigherAgentActivity for a result.
     */
    public static final int REQUEST_CHANGE_AGENT = 1005;

    @Bind(R.id.tv_main_mine_soa_higher_agent_name)
    TextView nameView;
    @Bind(R.id.tv_main_mine_soa_higher_agent_mobile)
    TextView mobileView;
    @Bind(R.id.tv_main_mine_soa_higher_agent_address)
    TextView addressView;
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the cached view after the first inflation, detaching it from its old parent
        // before it is returned again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.main_mine_soa_higher_agent_fragment, container, false);
        } else {
            removeViewFromParent(contentView);
        }
        ButterKnife.bind(this, contentView);
        initViews();
        return contentView;
    }

    private void initViews() {
        initLayout();
        initListeners();
        bindAgentInfo();
    }

    private void initLayout() {
    }

    private void initListeners() {
    }

    private void bindAgentInfo() {
        nameView.setText(userInfo.getMyParentName());
        mobileView.setText(userInfo.getMyParentMobile());
        addressView.setText(userInfo.getMyParentAddress());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_main_mine_soa_higher_agent_fragment_change)
    public void onClick() {
        // Started for a result, so onActivityResult runs when the change screen finishes, whether
        // or not the change succeeded.
        startActivityForResult(new Intent(activity, MineSOAChangeHigherAgentActivity.class), REQUEST_CHANGE_AGENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebinds whatever UserInfoEntity currently holds, whatever the request or result code.
        bindAgentInfo();
    }
}
