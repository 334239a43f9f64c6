/*
 * Lists service halls for a city. The city comes first from the location service and can be
 * changed through a city chooser launched for a result, and each change triggers a new query.
 * fetchLobbies URL-encodes the city and calls the stores endpoint with the user's token; on a
 * valid result code it parses the data into a list and hands it to showLobbyList. showLobbyList
 * builds the adapter, list view and empty view on first use and refills the same list afterwards.
 */
package com.altevia.o2o_app_v1.main.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.adapter.MoreItemBusinessLobbyAdapter;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.BusinessLobbyInfo;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.global.App;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.VerifyUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.ListEmptyInfoView;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 查询营业厅<BR>
 */
public class MoreItemBusinessLobbyActivity extends BaseActivity {

	public static final String TAG_NOTIFICATION_ENTITY = "tag_notification_entity";
	/**
	 * This field is set with findViewById in showLobbyList, not bound by ButterKnife, so it stays
	 * null until the first result arrives.
	 */
	ListView listView;
	private ArrayList<BusinessLobbyInfo> lobbyList = null;
	private String cityName = null;
	private MoreItemBusinessLobbyAdapter adapter = null;
	private TitleBarBuilder titleBar = null;
	private ListEmptyInfoView emptyView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_item_business_lobby_activity);
		ButterKnife.bind(this);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The empty view exists only after the first showLobbyList call, hence the null checks in
		// these lifecycle methods.
		if (emptyView != null) {
			emptyView.resume();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (emptyView != null) {
			emptyView.pause();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
		if (emptyView != null) {
			emptyView.destroy();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned data is treated as a city choice whatever the request or result code; it
		// updates the title text and reloads the list.
		if (data != null) {
			cityName = (String) data.getExtras().get(
					"tag_more_item_city_choose_city_name");
			titleBar.setRightText(cityName);
			// 按所选城市重新查询营业厅
			fetchLobbies();
		}
		
	}
	
	/**
	 * The title bar comes first because initCity writes to it, and initCity runs before initData
	 * so that fetchLobbies sees the city.
	 */
	private void initViews() {
		initTitleBar();
		initCity();
		initData();
	}
	
	private void initTitleBar() {
		titleBar = new TitleBarBuilder(this,
				R.id.tb_more_item_business_lobby_titlebar)
				.setTitle(R.string.more_item_business_lobby_str)
				.setLeftIcon(R.string.icon_arrow_left)
				.setRightIcon(R.string.icon_arrow_down)
				.setRightText(cityName)
				.setDefaultLeftListener()
				.setRightClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Opens the city chooser with request code 1; its answer comes back in
						// onActivityResult.
						MoreItemCityChooseActivity.launchWithResult(
								MoreItemBusinessLobbyActivity.this, null, null,
								MoreItemCityChooseActivity.class, 1);
					}
				});
	}
	
	private void initCity() {
		cityName = App.getInstance().locationService.getCity();
		titleBar.setRightText(cityName);
	}
	
	private void initData() {
		fetchLobbies();
	}

	private void showLobbyList(ArrayList<BusinessLobbyInfo> list) {
		// The adapter keeps a reference to lobbyList, so the list is cleared and refilled in place
		// rather than replaced; a null input leaves it empty.
		if (lobbyList == null) {
			lobbyList = new ArrayList<BusinessLobbyInfo>();
		}
		lobbyList.clear();
		if (list != null) {
			lobbyList.addAll(list);
		}
		if (adapter == null) {
			adapter = new MoreItemBusinessLobbyAdapter(this, lobbyList);
			listView = (ListView) findViewById(R.id.lv_more_item_business_lobby);
			listView.setAdapter(adapter);
			emptyView = ListEmptyInfoView.create(this, listView)
					.setPicBackground(R.mipmap.no_mendian)
					.setInfoRes(R.string.title_tips_no_mendian);
		}
		adapter.notifyDataSetChanged();
	}
	
	private void fetchLobbies() {
		// When no city is known, the list is shown empty and no request is sent.
		if (CommonUtils.isEmpty(cityName)) {
			showLobbyList(null);
		} else {
			final UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
			//URLEncode
			String curCityUEncode = cityName;
			try {
				// Encoding makes the city fit a path segment: "New York" becomes "New+York", which
				// gives /common/query/New+York/stores. If encoding fails, the raw name is used.
				curCityUEncode = URLEncoder.encode(cityName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				CommonUtils.log(getClass(), "curCityUEncodeError:" + e.getMessage());
			}
			String requestUrl = String.format("/common/query/%s/stores", curCityUEncode);
			requestUrl = HttpUtil.buildDomainUrl(requestUrl) + userInfo.getAppendTokenQ();
			mHttpUtil.get(requestUrl, new RequestListener() {
				
				@Override
				public void onSuccess(String data) {
					CommonUtils.log(MoreItemBusinessLobbyActivity.class, data);
					String resultCode = JsonUtils.getString(data, "code");
					String resultVal = JsonUtils.getString(data, "data");
					ArrayList<BusinessLobbyInfo> resultList = null;
					// A rejected code yields a null list, which showLobbyList turns into an empty
					// display.
					if (userInfo.valideResCode(resultCode)) {
						resultList = JsonUtils.parseArray(resultVal,
								BusinessLobbyInfo.class);
					} else {
						JsonUtils.getString(data, "message");
						resultList = null;
					}
					showLobbyList(resultList);
				}
				
				@Override
				public void onError(String error) {
					// On a network error only a toast appears, and the list keeps its previous
					// contents.
					TooltipUtils.showShortToast(MoreItemBusinessLobbyActivity.this, error);
				}
			});
		}
	}
}
