/*
 * Shows the user's service-fee details as a paged list that grows by pull-to-load and resets by
 * pull-to-refresh. loadBillDetails posts a request for the page derived from currentPage. The
 * reply's data array goes to showBillDetails, which merges it into billDetails and, on first use,
 * builds the adapter and the XListView listeners. currentPage is the shared paging state: 0 means
 * the next reply replaces the list, and a positive value is the page that load-more will ask for.
 */
package com.altevia.o2o_app_v1.main.mine.user;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.adapter.ListMineItemBillDetailsAdapter;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.BillDetailsEntity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.ListEmptyInfoView;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;
import com.altevia.o2o_app_v1.view.xListView.XListView;

import java.util.ArrayList;

/**
 * 服务费明细
 */
public class MineUserBillDetailsActivity extends BaseActivity {
	/**
	 * Number of rows asked for per page; a reply shorter than this is taken as the last page.
	 */
	private static int PAGE_SIZE = 10;

	private ArrayList<BillDetailsEntity> billDetails = new ArrayList<>();
	private ListMineItemBillDetailsAdapter adapter = null;
	private XListView listView = null;
	private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
	private int currentPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_item_bill_details_activity);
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
		initListeners();

		initData();
	}

	private void initTitleBar() {
		new TitleBarBuilder(this, R.id.tb_mine_item_bill_details_titlebar)
				.setTitle(R.string.title_mine_bill_details)
				.setLeftIcon(R.string.icon_arrow_left);
	}

	private void initListeners() {

	}

	private void initData() {
		loadBillDetails();
	}

	/**
	 * Merges a page into the list. Empty or null data clears the list, a short page ends paging,
	 * and a full page advances currentPage. With PAGE_SIZE 10, a full first page sets currentPage
	 * to 2 and a full second page makes it 3. A following reply of 4 rows is appended and resets
	 * it to 0.
	 */
	private void showBillDetails(ArrayList<BillDetailsEntity> data) {
		if (null != listView) {
			listView.stopLoadMore();
			listView.stopRefresh();
		}
		if (null == billDetails) {
			billDetails = new ArrayList<>();
		}

		if (CommonUtils.isEmptyList(data)) { // 空数据
			currentPage = 0;
			billDetails.clear();

		} else if (data.size() < PAGE_SIZE) { // 最后一页
			if (0 == currentPage) { // 首页
				billDetails.clear();
			}
			currentPage = 0;
			billDetails.addAll(data);

		} else { // 加载某一页内容
			if (0 == currentPage) { // 首页
				// The first page was page 1, so the next load-more asks for page 2.
				currentPage = 2;
				billDetails.clear();

			} else { // 加载中间页
				currentPage++;
			}
			billDetails.addAll(data);
		}

		// The adapter and listeners are set up only once, on the first reply; later replies only
		// change the shared list.
		if (null == adapter) {
			adapter = new ListMineItemBillDetailsAdapter(this, billDetails);
			if (null == listView) {
				listView = (XListView) findViewById(R.id.lv_mine_item_bill_details_activity);
			}
			listView.setPullLoadEnable(true);
			listView.setPullRefreshEnable(true);
			listView.setXListViewListener(new XListView.IXListViewListener() {
				@Override
				public void onRefresh() {
					// Resetting first makes the reply replace the list instead of appending to it.
					currentPage = 0;
					loadBillDetails();
				}

				@Override
				public void onLoadMore() {
					loadBillDetails();
				}
			});
			listView.setAdapter(adapter);
			ListEmptyInfoView
					.create(this, listView)
					.setPicBackground(R.mipmap.no_info)
					.setInfo("暂无服务费明细");
		}
		// At page 0 there is nothing further to load, so load-more is marked as having no data.
		listView.setPullLoadEmptyData(currentPage <= 0);
		adapter.notifyDataSetChanged();
	}

	private void loadBillDetails() {
		if (currentPage >= 0) {
			String url = String.format("/altevia/o2o/accounts/%s/billDetails?currentPage=%s&count=%s",
										userInfo.getUserAccountId(),
										XListView.getRequestPage(currentPage),
										PAGE_SIZE);
			mHttpUtil.postEmpty(HttpUtil.buildDomainUrl(url) + userInfo.getAppendTokenA(), false, new RequestListener() {
				@Override
				public void onSuccess(String jsonDataString) {
					CommonUtils.log(MineUserBillDetailsActivity.class, jsonDataString);

					String code = JsonUtils.getString(jsonDataString, "code");
					if (userInfo.valideResCode(code)) {
						String billDetailsString = JsonUtils.getString(jsonDataString, "data");
						ArrayList<BillDetailsEntity> data = JsonUtils.parseArray(billDetailsString, BillDetailsEntity.class);

						// An empty page past the first keeps the rows already shown and only marks
						// the end of the data.
						if (currentPage > 0 && CommonUtils.isEmptyList(data)) {
							listView.setPullLoadEmptyData(true);

						} else {
							showBillDetails(data);
						}
					} else {
						// A rejected code shows the server's message and, like a network error,
						// clears the list back to page 0.
						String message = JsonUtils.getString(jsonDataString, "message");
						TooltipUtils.showShortToast(MineUserBillDetailsActivity.this, message);
						showBillDetails(null);
					}
				}

				@Override
				public void onError(String errorMessage) {
					TooltipUtils.showShortToast(MineUserBillDetailsActivity.this, errorMessage);
					showBillDetails(null);
				}
			});
		}
	}

	/**
	 * The more button requests the page held in currentPage, the same as a pull-to-load.
	 */
	@OnClick(R.id.btn_mine_item_bill_details_activity_more)
	public void onClick() {
		loadBillDetails();
	}
}
