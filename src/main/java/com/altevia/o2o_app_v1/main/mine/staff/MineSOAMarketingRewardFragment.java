/*
 * Shows the user's marketing reward amount and offers withdraw and account buttons. The amount is
 * read from UserInfoEntity each time the view is created. The withdraw button only shows a toast.
 * The account button opens MineUserBillDetailsActivity through a single Intent kept in a field.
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
import com.altevia.o2o_app_v1.main.mine.user.MineUserBillDetailsActivity;
import com.altevia.o2o_app_v1.utils.TooltipUtils;

public class MineSOAMarketingRewardFragment extends BaseFragment {
    @Bind(R.id.tv_main_mine_soa_marketing_reward_fragment_money)
    TextView moneyView;


    /**
     * One Intent is reused for every account tap. onClick sets its target class before each start,
     * and it carries no extras.
     */
    private Intent accountIntent = new Intent();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is inflated once and detached from its previous parent on later calls,
        // so it can be returned again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.main_mine_soa_marketing_reward_fragment, container, false);
        } else {
            removeViewFromParent(contentView);
        }
        ButterKnife.bind(this, contentView);
        initViews();
        return contentView;
    }

    private void initViews() {
        initLayout();
        bindReward();
        initListeners();
    }

    private void initLayout() {
    }

    private void bindReward() {
        UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
        // The amount is set as returned by UserInfoEntity and is not refreshed until the view is
        // created again.
        moneyView.setText(userInfo.getMyMarketingReward());
    }

    private void initListeners() {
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

    @OnClick({R.id.btn_main_mine_soa_marketing_reward_fragment_withdraw, R.id.btn_main_mine_soa_marketing_reward_fragment_account})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_main_mine_soa_marketing_reward_fragment_withdraw:
                // Withdraw sends no request and starts no screen; it only shows the toast string.
                TooltipUtils.showShortToast(activity, getString(R.string.toast_withdraw));
                break;
            case R.id.btn_main_mine_soa_marketing_reward_fragment_account:
                // This branch passes getActivity(), while the withdraw toast uses the base class's
                // activity field.
                accountIntent.setClass(getActivity(), MineUserBillDetailsActivity.class);
                startActivity(accountIntent);
                break;
            default:
                break;
        }
    }
}
