/*
 * Shows a list of SOA referrers that the caller passes in through the fragment arguments under
 * TAG_INTENT. onCreateView inflates the layout only the first time and reuses it on later calls.
 * It then binds views and runs init, which fills the list through an adapter and attaches an
 * empty-state view.
 */
package com.altevia.o2o_app_v1.main.mine.staff;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.adapter.ListMainMineSoaTotalAgentFragmentAdapter;
import com.altevia.o2o_app_v1.base.BaseFragment;
import com.altevia.o2o_app_v1.view.ListEmptyInfoView;

import java.util.ArrayList;

/**
 * SOA推荐人列表
 */
public class MineSOATotalAgentFragment extends BaseFragment {

    /**
     * Argument key under which the caller must put a serializable list of referrers before the
     * fragment is shown.
     */
    public static final String TAG_INTENT = "tag_intent";
    @Bind(R.id.lv_main_mine_soa_total_agent_fragment_list)
    ListView listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView comes from BaseFragment and survives view recreation; a reused view is
        // detached first because a view can have only one parent.
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.main_mine_soa_total_agent_fragment, container, false);
        } else {
            removeViewFromParent(contentView);
        }
        ButterKnife.bind(this, contentView);
        // 初始化相关操作
        init();

        return contentView;
    }

    private void init() {
        initViews();
        initListeners();
        setupList();
    }

    private void initViews() {

    }

    private void initListeners() {

    }

    private void setupList() {
        // 获取数据
        Bundle bundle = getArguments();
        // The fragment needs an arguments bundle; without setArguments, getArguments returns null
        // and this line throws.
        ArrayList agents = (ArrayList) bundle.getSerializable(TAG_INTENT);

        ListMainMineSoaTotalAgentFragmentAdapter adapter = new ListMainMineSoaTotalAgentFragmentAdapter(contentView.getContext(), agents);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_main_mine_soa_total_agent_fragment_list);
        listView.setAdapter(adapter);

        // activity is inherited from BaseFragment; the empty view shows a no-referrer message and
        // picture for this list.
        ListEmptyInfoView.create(activity, listView).setInfo("暂无推荐人").setPicBackground(R.mipmap.no_info);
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

}
