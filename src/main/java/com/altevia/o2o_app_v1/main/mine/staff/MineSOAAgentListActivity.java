/*
 * Shows an agent's customers in three tabs (apply, repayment, overdue), fetched page by page into
 * a pull-to-refresh list. The intent extra picks the first tab. selectTab stores tabIndex, updates
 * the header, resets currentPage to 0 and calls loadCustomers. loadCustomers builds the URL from
 * tabTag, tabIndex + 1 and the page, then passes the parsed customers to showCustomers.
 * showCustomers merges them into customers, moves currentPage, and on its first call creates the
 * adapter and the XListView listeners. Tapping a row fetches that customer's preview data and then
 * opens MineCustomerDetailsActivity.
 */
package com.altevia.o2o_app_v1.main.mine.staff;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.adapter.ListMineItemAgentClientDetailsAdapter;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.AgentCustomerDetailsEntity;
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

public class MineSOAAgentListActivity extends BaseActivity {

    /**
     * 全局常量
     */
    public static final String S_TAG_INTENT = "tag_intent";
    /**
     * Values expected in the S_TAG_INTENT extra; each one picks the tab shown first.
     */
    public static final String S_TAB_APPLY = "tab_apply";
    public static final String S_TAB_REPAYMENT = "tab_repayment";
    public static final String S_TAB_OVERDUE = "tab_overdue";

    /**
     * Tab indexes; the server path uses index + 1, so apply is 1, refund is 2 and overdue is 3.
     */
    public static final int INDEX_APPLY = 0;
    public static final int INDEX_REFUND = 1;
    public static final int INDEX_OVERDUE = 2;

    /**
     * A page holding fewer than this many customers is treated as the last page.
     */
    private static int pageSize = 10;

    /**
     * UI相关
     */
    @Bind(R.id.ll_main_mine_soa_agent_list_title_root)
    LinearLayout titleRootLayout;

    //申请客户
    @Bind(R.id.btn_main_mine_soaf_agent_list_apply)
    Button applyButton;
    @Bind(R.id.view_main_mine_soaf_agent_list_apply)
    View applyIndicator;

    //还款客户
    @Bind(R.id.btn_main_mine_soaf_agent_list_refund)
    Button refundButton;
    @Bind(R.id.view_main_mine_soaf_agent_list_refund)
    View refundIndicator;

    //逾期客户
    @Bind(R.id.btn_main_mine_soaf_agent_list_overdue)
    Button overdueButton;
    @Bind(R.id.view_main_mine_soaf_agent_list_overdue)
    View overdueIndicator;

    @Bind(R.id.lv_main_mine_soa_agent_listview)
    ListView listView;

    private ListMineItemAgentClientDetailsAdapter adapter;
    private ArrayList<AgentCustomerDetailsEntity> customers = new ArrayList<>();
    /**
     * 0 means the next load fetches the first page; after a full first page it jumps to 2, then
     * grows by one per full page.
     */
    private int currentPage = 0;
    /**
     * Starts at -1, so the first selectTab call always differs from it and triggers a load.
     */
    private int tabIndex = -1;  //  [当前所选页面角标]
    /**
     * Emptied for the three known tab tags; any other extra value is kept, which shows the tab row
     * and inserts the tag into the list URL.
     */
    private String tabTag = "";

    /**
     * Looked up lazily in showCustomers the first time data arrives.
     */
    private XListView xListView = null;
    private TitleBarBuilder titleBar = null;

    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;

    // ************************************************************************************
    // 【重写：生命周期】
    // ************************************************************************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_mine_soa_agent_list_activity);
        ButterKnife.bind(this);
        initViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }


    // ************************************************************************************
    // 【私有方法】
    // ************************************************************************************

    /**
     * 初始化组件及数据
     */
    private void initViews() {
        initTitleBar();
        // initTab calls selectTab, and updateTabUi can set titleBar's title, so the title bar must
        // be built first.
        initTab();
        initData();
    }

    /**
     * 初始化标题信息
     */
    private void initTitleBar() {
        titleBar = new TitleBarBuilder(this, R.id.tb_main_mine_soa_agent_list_titlebar)
                .setTitle(R.string.title_mine_dailikehu)
                .setLeftIcon(R.string.icon_arrow_left);
    }

    /**
     * 初始化Tab选项
     */
    private void initTab() {
        int index = INDEX_APPLY;
        this.tabTag = this.getIntent().getStringExtra(S_TAG_INTENT);
        // A known tag clears tabTag and picks its tab; an unknown tag is kept and the apply tab is
        // used.
        switch (tabTag) {
            case S_TAB_APPLY:
                this.tabTag = "";
                break;
            case S_TAB_OVERDUE:
                this.tabTag = "";
                index = INDEX_OVERDUE;
                break;
            case S_TAB_REPAYMENT:
                this.tabTag = "";
                index = INDEX_REFUND;
                break;
            default:
                break;
        }
        // Because tabIndex is still -1, this selects the tab and starts the first load.
        selectTab(index);
    }

    /**
     * 初始化数据
     */
    private void initData() {
    }


    /**
     * 展示客户数据
     */
    private void showCustomers(ArrayList<AgentCustomerDetailsEntity> arrayList) {
        // Stops both pull indicators before the list is changed.
        if (xListView != null) {
            xListView.stopRefresh();
            xListView.stopLoadMore();
        }
        // A null or empty result clears the list and resets paging to the first page.
        if (CommonUtils.isEmptyList(arrayList)) {
            currentPage = 0;
            customers.clear();
        } else if (arrayList.size() < pageSize) {
            if (currentPage == 0) {
                customers.clear();
            }
            currentPage = 0;
            customers.addAll(arrayList);
        } else {
            // For example, a full page at currentPage 0 replaces the list and sets 2; the next
            // full page sets 3, and a later short page appends and resets to 0.
            if (currentPage == 0) {
                customers.clear();
                //指向第三页为下拉加载更多数据
                currentPage = 2;
            } else {
                currentPage++;
            }
            customers.addAll(arrayList);
        }
        // The adapter and list listeners are set up only once; later calls reuse them.
        if (adapter == null) {
            adapter = new ListMineItemAgentClientDetailsAdapter(this, customers, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String accountId = (String) v.getTag();
                    // The row's tag must hold the customer's account ID; an empty one makes the
                    // JUnit assertion throw.
                    Assert.assertTrue("客户的AccountId不能为空", !CommonUtils.isEmpty(accountId));
                    openCustomerDetails(accountId);
                }
            });
            if (xListView == null) {
                // Same view as the bound listView field, cast to XListView to reach its pull and
                // paging methods.
                xListView = (XListView) findViewById(R.id.lv_main_mine_soa_agent_listview);
            }
            xListView.setPullLoadEnable(true);
            xListView.setPullRefreshEnable(true);
            xListView.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onRefresh() {
                    // onRefresh() restarts from page 0, while onLoadMore() requests the page
                    // currently stored in currentPage.
                    currentPage = 0;
                    loadCustomers();
                }

                @Override
                public void onLoadMore() {
                    loadCustomers();
                }
            });
            xListView.setAdapter(adapter);
            ListEmptyInfoView.create(this, xListView)
                    .setPicBackground(R.mipmap.no_people)
                    .setInfoRes(R.string.title_tips_no_customer);
        }

        // true is passed when currentPage is 0, after an empty, short or failed load, and false
        // while more pages may follow.
        xListView.setPullLoadEmptyData(currentPage > 0 ? false : true);
        // The adapter renders rows according to the current tab.
        adapter.setDisplayMode(tabIndex);
    }


    /**
     * 更新Tab Ui
     */
    private void updateTabUi() {
        // With no tag, the tab row is hidden and the title names the current tab; otherwise the
        // tab row is shown and the current tab is highlighted.
        if (CommonUtils.isEmpty(tabTag)) {
            this.titleRootLayout.setVisibility(View.GONE);
            //  [根据当前界面来设置标题栏]
            switch (tabIndex) {
                case INDEX_APPLY:
                    titleBar.setTitle(R.string.title_mine_shenqingkehu);
                    break;
                case INDEX_REFUND:
                    titleBar.setTitle(R.string.title_mine_huankuankehu);
                    break;
                case INDEX_OVERDUE:
                    titleBar.setTitle(R.string.title_mine_yuqikehu);
                    break;
            }
        } else {
            this.titleRootLayout.setVisibility(View.VISIBLE);
            // For example, tabIndex 1 shows only the refund indicator and colours only the refund
            // button blue, leaving the others gray.
            this.applyIndicator.setVisibility(tabIndex == INDEX_APPLY ? View.VISIBLE : View.GONE);
            this.refundIndicator.setVisibility(tabIndex == INDEX_REFUND ? View.VISIBLE : View.GONE);
            this.overdueIndicator.setVisibility(tabIndex == INDEX_OVERDUE ? View.VISIBLE : View.GONE);

            this.applyButton.setTextColor(getResources().getColor(tabIndex == INDEX_APPLY ? R.color.color_blue_4a90e2 : R.color.color_gray_666666));
            this.refundButton.setTextColor(getResources().getColor(tabIndex == INDEX_REFUND ? R.color.color_blue_4a90e2 : R.color.color_gray_666666));
            this.overdueButton.setTextColor(getResources().getColor(tabIndex == INDEX_OVERDUE ? R.color.color_blue_4a90e2 : R.color.color_gray_666666));
        }
    }

    // ************************************************************************************
    // 【UI点击实现】
    // ************************************************************************************

    /**
     * 显示指定Tab项
     * 0:申请客户 1:还款客户 2:逾期客户
     */
    public void selectTab(int index) {
        // Re-selecting the current tab does nothing, so it does not reload.
        if (this.tabIndex != index) {
            this.tabIndex = index;
            updateTabUi();             //更新Ui
            // A new tab always restarts from the first page.
            currentPage = 0;
            loadCustomers();
        }
    }

    /**
     * Tab栏点击监听
     */
    @OnClick({R.id.btn_main_mine_soaf_agent_list_apply, R.id.btn_main_mine_soaf_agent_list_refund, R.id.btn_main_mine_soaf_agent_list_overdue})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_mine_soaf_agent_list_apply:  //申请客户
                selectTab(INDEX_APPLY);
                break;
            case R.id.btn_main_mine_soaf_agent_list_refund:  //还款客户
                selectTab(INDEX_REFUND);
                break;
            case R.id.btn_main_mine_soaf_agent_list_overdue:   //逾期客户
                selectTab(INDEX_OVERDUE);
                break;
        }
    }


    // ************************************************************************************
    // 【网络方法】
    // ************************************************************************************

    /**
     * 加载客户数据
     */
    private void loadCustomers() {
        if (currentPage < 0) return;

        final UserInfoEntity entity = UserInfoEntity.INSTANCE;
        // For example, account "a", tabIndex 2 and an empty tag give
        // /altevia/o2o/accounts/a/customers/3/list; tag "t" gives .../customers/t/3/list.
        String url = CommonUtils.isEmpty(tabTag) ?
                String.format("/altevia/o2o/accounts/%s/customers/%s/list", entity.getUserAccountId(), this.tabIndex + 1) :
                String.format("/altevia/o2o/accounts/%s/customers/%s/%s/list", entity.getUserAccountId(), tabTag, this.tabIndex + 1);
        // currentPage is converted by XListView.getRequestPage before it is sent, and the count is
        // always pageSize.
        url = url + "?currentPage=" + XListView.getRequestPage(currentPage) + "&count=" + pageSize;
        mHttpUtil.postEmpty(HttpUtil.buildDomainUrl(url) + entity.getAppendTokenA(), false, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                String code = JsonUtils.getString(response, "code");
                if (entity.valideResCode(code)) {
                    String data = JsonUtils.getString(response, "customers");
                    ArrayList<AgentCustomerDetailsEntity> arrayList = JsonUtils.parseArray(data, AgentCustomerDetailsEntity.class);
                    // An empty load-more result keeps the shown customers and only marks the list
                    // as having no more data.
                    if (currentPage > 0 && CommonUtils.isEmptyList(arrayList)) {
                        xListView.setPullLoadEmptyData(true);
                    } else {
                        showCustomers(arrayList);
                    }
                } else {
                    TooltipUtils.showShortToast(MineSOAAgentListActivity.this, JsonUtils.getString(response, "message"));
                    // A rejected code shows the server message, then clears the list through
                    // showCustomers(null).
                    showCustomers(null);
                }
            }

            @Override
            public void onError(String msg) {
                TooltipUtils.showShortToast(MineSOAAgentListActivity.this, msg);
                // A request error is handled like a rejected code: a toast, then an empty list.
                showCustomers(null);
            }
        });
    }

    /**
     * 打开客户详情界面
     */
    private void openCustomerDetails(final String accountId) {
        // accountId comes from the tapped row's tag, checked in the adapter's click listener.
        String url = String.format("/altevia/o2o/accounts/%s/customer/%s/information", userInfo.getUserAccountId(), accountId);
        mHttpUtil.postEmpty(HttpUtil.buildDomainUrl(url), false, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                String code = JsonUtils.getString(response, "code");
                if (userInfo.valideResCode(code)) {
                    String data = JsonUtils.getString(response, "data");
                    List<CustomerPreviewDetailsEntity> list = JsonUtils.parseArray(data, CustomerPreviewDetailsEntity.class);
                    // The preview list and account ID are handed to MineCustomerDetailsActivity
                    // under a fixed intent key.
                    Map<String, Object> extras = new HashMap<>();
                    extras.put("accountId", accountId);
                    extras.put("customerDetailsPreview", list);
                    BaseActivity.launchWithData(MineSOAAgentListActivity.this, "s_tag_intent_mine_customer_details_activity", extras, MineCustomerDetailsActivity.class);
                } else {
                    TooltipUtils.showShortToast(MineSOAAgentListActivity.this, JsonUtils.getString(response, "message"));
                }
            }

            @Override
            public void onError(String msg) {
                TooltipUtils.showShortToast(MineSOAAgentListActivity.this, msg);
            }
        });
    }

}
