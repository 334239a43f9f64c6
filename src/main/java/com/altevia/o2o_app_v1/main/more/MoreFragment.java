/*
 * Shows the "more" tab: a titled page with five rows, each of which opens its own activity through
 * one reused Intent. The inflated view is cached in contentView. Later onCreateView calls
 * therefore rebind and rerun setup on the same view instead of inflating again.
 */
package com.altevia.o2o_app_v1.main.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseFragment;
import com.altevia.o2o_app_v1.main.OnTabItemClickListener;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

/**
 * 更多<BR>
 */
public class MoreFragment extends BaseFragment implements OnTabItemClickListener {

	/**
	 * These fields are filled by ButterKnife.bind in onCreateView and nulled on unbind, so they
	 * are null outside that window.
	 */
	@Bind(R.id.rl_main_more_fragment_about) RelativeLayout aboutLayout;
	@Bind(R.id.rl_main_more_fragment_question) RelativeLayout questionLayout;
	@Bind(R.id.rl_main_more_fragment_suggest) RelativeLayout suggestLayout;
	@Bind(R.id.rl_main_more_fragment_query) RelativeLayout queryLayout;
	@Bind(R.id.rl_main_more_fragment_setting) RelativeLayout settingLayout;
	/**
	 * One Intent serves every click; setClass replaces the target each time, so no earlier
	 * component carries over.
	 */
	private Intent intent = new Intent();

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first creation inflates without attaching (false), because the returned view is
		// attached by the fragment machinery.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.main_more_fragment,
					container, false);

		} else {
			// A cached view may still belong to the old container, and Android refuses to add a
			// view that already has a parent, so it is detached first.
			removeViewFromParent(contentView);
		}
		// Binding must come before initView, and it also installs the row click listeners.
		ButterKnife.bind(this, contentView);
		initView();
		return contentView;
	}

	private void initView() {
		initTitleBar();
		initData();
		initEvents();
	}

	private void initTitleBar() {
		new TitleBarBuilder(contentView, R.id.tb_main_more_fragment_titlebar)
			.setTitle(R.string.main_navigation_more_str);
	}

	private void initData() {}

	private void initEvents() {}
	
	@Override
	public void onTabReselected() {}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// This call and the one in onDestroy both null the same fields; whichever runs second
		// finds them already null.
		ButterKnife.unbind(this);
	}

	@OnClick({ R.id.rl_main_more_fragment_about,
			R.id.rl_main_more_fragment_question,
			R.id.rl_main_more_fragment_suggest,
			R.id.rl_main_more_fragment_query,
			R.id.rl_main_more_fragment_setting })
	public void onClick(View view) {
		// Each case sets the target activity class and starts it; an id outside the five cases
		// starts nothing.
		switch (view.getId()) {
		// 关于
		case R.id.rl_main_more_fragment_about:
			intent.setClass(getActivity(), MoreItemAboutActivity.class);
			startActivity(intent);
			break;
		// 常见问题
		case R.id.rl_main_more_fragment_question:
			intent.setClass(getActivity(), MoreItemFaqActivity.class);
			startActivity(intent);
			break;
		// 投诉建议
		case R.id.rl_main_more_fragment_suggest:
			intent.setClass(getActivity(), MoreItemFeedbackActivity.class);
			startActivity(intent);
			break;
		// 查询营业厅
		case R.id.rl_main_more_fragment_query:
			intent.setClass(getActivity(),
					MoreItemBusinessLobbyActivity.class);
			startActivity(intent);
			break;
		// 设置
		case R.id.rl_main_more_fragment_setting:
			intent.setClass(getActivity(), MoreItemSettingActivity.class);
			startActivity(intent);
			break;
		}
	}

}
