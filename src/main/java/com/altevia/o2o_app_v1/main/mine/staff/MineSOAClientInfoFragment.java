/*
 * Shows three client counts for the current user and opens the agent list on a chosen tab. The
 * counts come from the UserInfoEntity singleton and are read again each time onCreateView runs.
 * Tapping one of the three views calls MineSOAAgentListActivity.launchWithData with the key
 * "tag_intent" and a tab value. The inflated view is kept in contentView and reused when the
 * fragment's view is recreated.
 */
package com.altevia.o2o_app_v1.main.mine.staff;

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

public class MineSOAClientInfoFragment extends BaseFragment {

    @Bind(R.id.tv_mine_soa_client_info_fragment_apply_client_number)
    TextView applyCountView;
    @Bind(R.id.tv_mine_soa_client_info_fragment_repayment_client_number)
    TextView repaymentCountView;
    @Bind(R.id.tv_mine_soa_client_info_fragment_overdue_client_number)
    TextView overdueCountView;

    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates. Later calls detach the cached view from its previous
        // parent, because an Android view can only have one parent, and then bind it again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.main_mine_soa_client_info_fragment, container, false);
        } else {
            removeViewFromParent(contentView);
        }
        ButterKnife.bind(this, contentView);
        initViews();
        return contentView;
    }

    private void initViews() {
        initLayout();
        bindCounts();
        initListeners();
    }

    private void initLayout() {
    }

    /**
     * The values are set exactly as returned by UserInfoEntity. They are not refreshed until the
     * view is created again.
     */
    private void bindCounts() {
        applyCountView.setText(userInfo.getMyCustomerApply());
        overdueCountView.setText(userInfo.getMyCustomerOverdue());
        repaymentCountView.setText(userInfo.getMyCustomerRepay());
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

    @OnClick({R.id.rl_mine_soa_client_info_fragment_apply_client,
            R.id.rl_mine_soa_client_info_fragment_repayment_client,
            R.id.tv_mine_soa_client_info_fragment_overdue_client})
    public void onClick(View v) {
        // Each id maps to one tab value: the apply row to "tab_apply", the repayment row to
        // "tab_repayment" and the overdue view to "tab_overdue". Any other id does nothing.
        switch (v.getId()) {
            case R.id.rl_mine_soa_client_info_fragment_apply_client:
                MineSOAAgentListActivity.launchWithData(activity, "tag_intent", "tab_apply", MineSOAAgentListActivity.class);
                break;
            case R.id.rl_mine_soa_client_info_fragment_repayment_client:
                MineSOAAgentListActivity.launchWithData(activity, "tag_intent", "tab_repayment", MineSOAAgentListActivity.class);
                break;
            case R.id.tv_mine_soa_client_info_fragment_overdue_client:
                MineSOAAgentListActivity.launchWithData(activity, "tag_intent", "tab_overdue", MineSOAAgentListActivity.class);
                break;
            default:
                break;
        }
    }
}
