/*
 * Lists the user's customers under three tabs (apply, refund, overdue) and loads each tab page by
 * page from the server. selectTab restyles the tab row, resets currentPage and calls loadClients,
 * whose reply feeds showClients. showClients merges pages into clientList and, on first use,
 * builds the adapter, the XListView listeners and the empty view. Tapping a customer row fetches
 * that customer's preview details and opens the customer details screen with them.
 */
package com.altevia.o2o_app_v1.main.mine.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.adapter.ListMineItemClientDetailsAdapter;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.CustomerDetailsEntity;
import com.altevia.o2o_app_v1.entities.CustomerPreviewDetailsEntity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.main.mine.customer.MineCustomerDetailsActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.ListEmptyInfoView;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;
import com.altevia.o2o_app_v1.view.xListView.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

/**
 * 客户明细
 */
public class MineUserClientDetailsActivity extends BaseActivity {
	/**
	 * The tab values also serve as the adapter's display mode, and the value plus one becomes the
	 * customer type in the list URL.
	 */
	public static final int TAB_APPLY = 0; // 申请
	public static final int TAB_REFUND = 1; // 还款
	public static final int TAB_OVERDUE = 2; // 逾期

	/**
	 * Number of rows asked for per page; a shorter reply is taken as the last page.
	 */
	private static int PAGE_SIZE = 10;

	/**
	 * 0 means the next reply replaces the list; a positive value is the page that load-more will
	 * request next.
	 */
	private int currentPage = 0;
	/**
	 * It starts at -1 so the first selectTab(TAB_APPLY) differs from it and triggers the first
	 * load.
	 */
	private int currentTab = -1;
	private XListView listView = null;
	private ArrayList<CustomerDetailsEntity> clientList = null;
	private ListMineItemClientDetailsAdapter adapter = null;
	private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;


	@Bind(R.id.btn_main_item_client_details_list_apply)
	Button btnApply;
	@Bind(R.id.view_main_item_client_details_list_apply)
	View viewApply;
	@Bind(R.id.btn_main_item_client_details_list_refund)
	Button btnRefund;
	@Bind(R.id.view_main_item_client_details_list_refund)
	View viewRefund;
	@Bind(R.id.btn_main_item_client_details_list_overdue)
	Button btnOverdue;
	@Bind(R.id.view_main_item_client_details_list_overdue)
	View viewOverdue;
	@Bind(R.id.ll_main_item_client_details_list_title_root)
	LinearLayout titleRoot;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_item_client_details_activity);
		ButterKnife.bind(this);
		// 初始化相关操作
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	private void init() {
		// 标题栏
		initTitleBar();

		// This must run after ButterKnife.bind, because updateTabStyles touches the bound tab
		// views.
		selectDefaultTab();

		initList();
	}

	private void initTitleBar() {
		new TitleBarBuilder(this, R.id.tb_mine_item_client_details_titlebar)
				.setTitle(R.string.title_mine_client_details)
				.setLeftIcon(R.string.icon_arrow_left);
	}

	private void selectDefaultTab() {
		selectTab(TAB_APPLY);
	}

	private void initList() {

	}

	/**
	 * Choosing the tab already shown does nothing. A new tab resets paging so its first reply
	 * replaces the previous tab's rows.
	 */
	public void selectTab(int tab) {
		if (currentTab != tab) {
			currentTab = tab;

			// 更新样式
			updateTabStyles();

			currentPage = 0;
			loadClients();
		}
	}

	/**
	 * Only the selected tab shows its indicator and blue text; the other tabs are hidden and gray.
	 */
	private void updateTabStyles() {
		titleRoot.setVisibility(View.VISIBLE);
		viewApply.setVisibility((currentTab == TAB_APPLY ? View.VISIBLE : View.GONE));
		viewRefund.setVisibility((currentTab == TAB_REFUND ? View.VISIBLE : View.GONE));
		viewOverdue.setVisibility((currentTab == TAB_OVERDUE ? View.VISIBLE : View.GONE));

		btnApply.setTextColor(getResources().getColor(currentTab == TAB_APPLY ? R.color.color_blue_4a90e2 : R.color.color_gray_666666));
		btnRefund.setTextColor(getResources().getColor(currentTab == TAB_REFUND ? R.color.color_blue_4a90e2 : R.color.color_gray_666666));
		btnOverdue.setTextColor(getResources().getColor((currentTab == TAB_OVERDUE ? R.color.color_blue_4a90e2 : R.color.color_gray_666666)));
	}

	/**
	 * Paging works as follows. With PAGE_SIZE 10, a full first page sets currentPage to 2 and a
	 * full later page adds one. A short page is appended and resets it to 0. Empty or null data
	 * clears the list.
	 */
	private void showClients(ArrayList<CustomerDetailsEntity> data) {
		if (null != listView) {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
		if (null == clientList) {
			clientList = new ArrayList<>();
		}

		if (CommonUtils.isEmptyList(data)) { // 空数据
			currentPage = 0;
			clientList.clear();

		} else if (data.size() < PAGE_SIZE) { // 最后一页
			if (0 == currentPage) { // 首页
				clientList.clear();
			}
			currentPage = 0;
			clientList.addAll(data);

		} else { // 加载某一页内容
			if (0 == currentPage) { // 首页
				currentPage = 2;
				clientList.clear();

			} else { // 加载中间页
				currentPage++;
			}
			clientList.addAll(data);
		}

		if (null == adapter) {
			// The clicked row's tag must hold the customer's account id string; if it is empty,
			// the JUnit assertion throws before any request is made.
			adapter = new ListMineItemClientDetailsAdapter(this, clientList, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String accountId = (String) v.getTag();
					Assert.assertTrue("客户的AccountId不能为空", !CommonUtils.isEmpty(accountId));
					openClientDetails(accountId);
				}
			});
			if (null == listView) {
				listView = (XListView) findViewById(R.id.lv_mine_item_client_details_activity);
			}
			listView.setPullLoadEnable(true);
			listView.setPullRefreshEnable(true);
			listView.setXListViewListener(new XListView.IXListViewListener() {
				@Override
				public void onRefresh() {
					// Resetting first makes the refresh reply replace the list instead of
					// appending to it.
					currentPage = 0;
					loadClients();
				}

				@Override
				public void onLoadMore() {
					loadClients();
				}
			});
			listView.setAdapter(adapter);
			ListEmptyInfoView
					.create(this, listView)
					.setPicBackground(R.mipmap.no_people)
					.setInfoRes(R.string.title_tips_no_customer);
		}
		// At page 0 there is nothing further to load, so load-more is marked as having no data.
		listView.setPullLoadEmptyData(currentPage <= 0);
		adapter.setDisplayMode(currentTab);
	}

	private void loadClients() {
		final UserInfoEntity userInfo = UserInfoEntity.INSTANCE;

		// The customer type path segment is currentTab + 1, so TAB_REFUND requests
		// .../customers/2/list.
		String url = String.format("/altevia/o2o/accounts/%s/customer/customers/%s/list",
				userInfo.getUserAccountId(),
				(currentTab + 1)) + ("?currentPage=" + XListView.getRequestPage(currentPage) + "&count=" + PAGE_SIZE);
		mHttpUtil.postEmpty(HttpUtil.buildDomainUrl(url) + userInfo.getAppendTokenA(), false, new RequestListener() {
			@Override
			public void onSuccess(String jsonDataString) {
				String code = JsonUtils.getString(jsonDataString, "code");
				if (userInfo.valideResCode(code)) {
					String clientListString = JsonUtils.getString(jsonDataString, "customers");
					ArrayList<CustomerDetailsEntity> data = JsonUtils.parseArray(clientListString, CustomerDetailsEntity.class);

					// An empty page past the first keeps the rows already shown and only marks the
					// end of the data.
					if (currentPage > 0 && CommonUtils.isEmptyList(data)) {
						listView.setPullLoadEmptyData(true);

					} else {
						showClients(data);
					}
				} else {
					// A rejected code shows the server's message and, like a network error, clears
					// the list back to page 0.
					String message = JsonUtils.getString(jsonDataString, "message");
					TooltipUtils.showShortToast(MineUserClientDetailsActivity.this, message);
					showClients((ArrayList<CustomerDetailsEntity>) null);
				}
			}

			@Override
			public void onError(String errorMessage) {
				TooltipUtils.showShortToast(MineUserClientDetailsActivity.this, errorMessage);
				showClients((ArrayList<CustomerDetailsEntity>) null);
			}
		});
	}

	/**
	 * This requests the customer's preview entries. On success, it opens
	 * MineCustomerDetailsActivity with a map holding the account id and the parsed preview list. A
	 * failure only shows a toast.
	 */
	private void openClientDetails(final String accountId) {
		String url = String.format("/altevia/o2o/accounts/%s/customer/%s/information",
				userInfo.getUserAccountId(),
				accountId);
		mHttpUtil.postEmpty(HttpUtil.buildDomainUrl(url), false, new RequestListener() {
			@Override
			public void onSuccess(String jsonDataString) {
				String code = JsonUtils.getString(jsonDataString, "code");
				if (userInfo.valideResCode(code)) {
					String dataString = JsonUtils.getString(jsonDataString, "data");
					List<CustomerPreviewDetailsEntity> data = JsonUtils.parseArray(dataString, CustomerPreviewDetailsEntity.class);

					Map<String, Object> map = new HashMap<String, Object>();
					map.put("accountId", accountId);
					map.put("customerDetailsPreview", data);

					// The map is passed under this tag key, so the details screen must read it
					// with the same key.
					BaseActivity.launchWithData(
						MineUserClientDetailsActivity.this,
						"s_tag_intent_mine_customer_details_activity",
						map,
						MineCustomerDetailsActivity.class);
				} else {
					String message = JsonUtils.getString(jsonDataString, "message");
					TooltipUtils.showShortToast(MineUserClientDetailsActivity.this, message);
				}
			}

			@Override
			public void onError(String errorMessage) {
				TooltipUtils.showShortToast(MineUserClientDetailsActivity.this, errorMessage);
			}
		});
	}


	@OnClick({R.id.btn_main_item_client_details_list_apply,
			R.id.btn_main_item_client_details_list_refund,
			R.id.btn_main_item_client_details_list_overdue})
	public void onClick(View v) {
		// The three tab buttons share this handler, and the view id decides which tab to select.
		switch (v.getId()) {
			case R.id.btn_main_item_client_details_list_apply:
				selectTab(TAB_APPLY);
				break;
			case R.id.btn_main_item_client_details_list_refund:
				selectTab(TAB_REFUND);
				break;
			case R.id.btn_main_item_client_details_list_overdue:
				selectTab(TAB_OVERDUE);
				break;
		}
	}
}
