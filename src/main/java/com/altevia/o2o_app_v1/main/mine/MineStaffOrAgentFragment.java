/*
 * Shows a profile header and three tab buttons for agency or sales/employee accounts, and hosts
 * one child fragment per tab in a frame below them. Creating the view binds the fields, labels the
 * buttons by the stored user type, fires a profile request, fills the header from the shared
 * UserInfoEntity singleton and shows the client info tab. The request callback writes the response
 * into that singleton and into totalAgents, then redraws the header and rebuilds the client info
 * tab. Button clicks go through selectTab, which swaps the child fragment only when the tab
 * actually changes.
 */
package com.altevia.o2o_app_v1.main.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseFragment;
import com.altevia.o2o_app_v1.entities.MarketingAgentEntity;
import com.altevia.o2o_app_v1.entities.MineCounselorBasicInfoEntity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.main.mine.data.MineDataActivity;
import com.altevia.o2o_app_v1.main.mine.staff.MineSOAClientInfoFragment;
import com.altevia.o2o_app_v1.main.mine.staff.MineSOAHigherAgentFragment;
import com.altevia.o2o_app_v1.main.mine.staff.MineSOAMarketingRewardFragment;
import com.altevia.o2o_app_v1.main.mine.staff.MineSOATotalAgentFragment;
import com.altevia.o2o_app_v1.main.mine.user.MineUserIntroduceActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;

import java.util.ArrayList;

import junit.framework.Assert;

/**
 * 推广大使内页和业务员内页
 */
public class MineStaffOrAgentFragment extends BaseFragment {

    @Bind(R.id.iv_main_mine_soaf_pic)
    SimpleDraweeView portraitImage;
    @Bind(R.id.tv_main_mine_soaf_name)
    TextView nameText;
    @Bind(R.id.btn_main_mine_soaf_one)
    Button firstButton;
    @Bind(R.id.view_main_mine_soaf_one)
    View firstIndicator;
    @Bind(R.id.btn_main_mine_soaf_two)
    Button secondButton;
    @Bind(R.id.view_main_mine_soaf_two)
    View secondIndicator;
    @Bind(R.id.btn_main_mine_soaf_three)
    Button thirdButton;
    @Bind(R.id.view_main_mine_soaf_three)
    View thirdIndicator;
    @Bind(R.id.fl_main_mine_soa_fragment_root)
    FrameLayout fragmentRoot;
    @Bind(R.id.tv_main_mine_soaf_store)
    TextView storeText;
    @Bind(R.id.tv_main_mine_soaf_tishi)
    TextView tipsText;

    /**
     * Agent list filled by the profile request and handed to the total agent tab as its arguments,
     * so that tab shows what had loaded when it was created.
     */
    public ArrayList<MarketingAgentEntity> totalAgents = new ArrayList<>();
    /**
     * Index of the tab being shown, starting on client info; it is compared with the requested tab
     * so that a click on the current tab does nothing.
     */
    private int selectedTab = tabClientInfo;

    /**
     * Tab indices used by selectedTab and switchTabFragment. tabTotalAgent has no button of its
     * own; the second button opens it for non-agency users.
     */
    public static final int tabClientInfo = 0;
    public static final int tabHigherAgent = 1;
    public static final int tabMarketingReward = 2;
    public static final int tabTotalAgent = 3;
    /**
     * Request code for opening MineDataActivity from the portrait, matched again in
     * onActivityResult.
     */
    public static final int requestCodeMineData = 1010;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. On reuse it is first detached from its
        // old parent, because a view can have only one parent and adding it to the new container
        // while still attached would throw.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.main_mine_staff_or_agent_fragment, container, false);
        } else {
            removeViewFromParent(contentView);
        }
        // Binding runs every time, since onDestroyView unbinds the fields while contentView itself
        // survives.
        ButterKnife.bind(this, contentView);
        initViews();
        return contentView;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Labels and the profile request come first, the header is then filled from whatever the
        // singleton already holds, and the first tab is shown; the request's callback later
        // repeats the header update with fresh data.
        initEmptyState();
        // 更新按钮文字
        updateButtonTexts();
        // 更新用户信息
        updateUserInfo();
        // 切换 Tab
        switchTabFragment();
    }

    private void initEmptyState() {
    }

    /**
     * 更新按钮文字
     */
    private void updateButtonTexts() {
        // Only "agency", "sales" and "employee" set labels; any other type keeps the labels from
        // the layout. The third label is the same for both groups.
        switch (UserInfoEntity.INSTANCE.getUserType()) {
            case "agency":
                firstButton.setText(R.string.title_mine_agency_yingxiaokehu);
                secondButton.setText(R.string.title_mine_agency_shangjidaili);
                thirdButton.setText(R.string.title_mine_yingxiaojiangli);
                break;
            case "sales":
            case "employee":
                firstButton.setText(R.string.title_mine_sales_employee_wodekehu);
                secondButton.setText(R.string.title_mine_sales_employee_yingxiaodaili);
                thirdButton.setText(R.string.title_mine_yingxiaojiangli);
                break;
            default:
                break;
        }

        // 加载人员信息
        loadStaffInfo();
    }

    /**
     * 更新头像和名称
     */
    private void updateUserInfo() {
        String userName = UserInfoEntity.INSTANCE.getUserAccountName();
        String userPortrait = UserInfoEntity.INSTANCE.getUserAccountPortrait();

        // 名称
        if (!CommonUtils.isEmpty(userName)) {
            nameText.setText(userName);
        }
        // 头像
        if (!CommonUtils.isEmpty(userPortrait)) {
            // The stored portrait value is passed through HttpUtil.buildFileUrl before parsing, so
            // the image view loads the URL that helper builds.
            portraitImage.setImageURI(Uri.parse(HttpUtil.buildFileUrl(UserInfoEntity.INSTANCE.getUserAccountPortrait())));
        }
        // 门店和团队
        if (UserInfoEntity.INSTANCE.getMineCounselorBasicInfoEntity() != null) {
            storeText.setText(UserInfoEntity.INSTANCE.getMineCounselorBasicInfoEntity().getSaleStoreAndTeam());
            tipsText.setText(UserInfoEntity.INSTANCE.getMineCounselorBasicInfoEntity().getSaleTips());
            String position = UserInfoEntity.INSTANCE.getMineCounselorBasicInfoEntity().getSaleLevelPosition() + " - " + userName;
            nameText.setText(position);
        }


    }

    /**
     * 切换 Tab
     */
    private void switchTabFragment() {
        BaseFragment f;
        // Unknown tab values fall back to the client info fragment.
        switch (selectedTab) {
            case tabClientInfo:
                f = new MineSOAClientInfoFragment();
                break;
            case tabHigherAgent:
                f = new MineSOAHigherAgentFragment();
                break;
            case tabMarketingReward:
                f = new MineSOAMarketingRewardFragment();
                break;
            case tabTotalAgent:
                // The total agent tab receives the current totalAgents list under the key
                // "tag_intent" as its arguments.
                MineSOATotalAgentFragment tmp = new MineSOATotalAgentFragment();
                f = tmp;
                Bundle data = new Bundle();
                data.putSerializable("tag_intent", totalAgents);
                f.setArguments(data);
                break;
            default:
                f = new MineSOAClientInfoFragment();
                break;
        }

        // 显示内容
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace drops the previous child fragment in the frame, so one tab fragment lives there
        // at a time. A new instance is built on every switch, so no tab state is carried over.
        transaction.replace(R.id.fl_main_mine_soa_fragment_root, f);
        transaction.commit();
        // 设置标识的显示隐藏
        firstIndicator.setVisibility(selectedTab == tabClientInfo ? View.VISIBLE : View.INVISIBLE);
        // The second indicator marks both the higher agent and total agent tabs, because the
        // second button opens one or the other by user type; e.g. selectedTab 3 lights only the
        // second indicator.
        secondIndicator.setVisibility(selectedTab == tabHigherAgent ? View.VISIBLE : (selectedTab == tabTotalAgent ? View.VISIBLE : View.INVISIBLE));
        thirdIndicator.setVisibility(selectedTab == tabMarketingReward ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 选择 Tab
     */
    public void selectTab(int tab) {
        selectTabOrForce(tab, false);
    }

    public void selectTabOrForce(int tab, boolean force) {
        // force lets a caller rebuild the current tab; without it, selecting the tab already shown
        // is ignored.
        if (force || selectedTab != tab) {
            selectedTab = tab;
            switchTabFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields when the view goes away; contentView is kept and rebound in
        // the next onCreateView.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.icf_btn_share, R.id.btn_main_mine_soaf_one, R.id.btn_main_mine_soaf_two, R.id.btn_main_mine_soaf_three, R.id.iv_main_mine_soaf_pic})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_main_mine_soaf_pic: // 更换头像
                // Opens MineDataActivity for a result with requestCodeMineData; the answer comes
                // back through onActivityResult.
                MineDataActivity.launchWithResult(activity, null, null, MineDataActivity.class, requestCodeMineData);
                break;
            case R.id.btn_main_mine_soaf_one: // 顶部跳转
                selectTab(tabClientInfo);
                break;
            case R.id.btn_main_mine_soaf_two: // 顶部跳转
                // 业务员不能看上级代理
                if (UserInfoEntity.INSTANCE.getUserType().equals("agency")) {
                    selectTab(tabHigherAgent);
                } else {
                    selectTab(tabTotalAgent);
                }
                break;
            case R.id.btn_main_mine_soaf_three: // 顶部跳转
                selectTab(tabMarketingReward);
                break;
            case R.id.icf_btn_share: // 分享
                MineUserIntroduceActivity.launch(activity, MineUserIntroduceActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 加载人员信息
     */
    private void loadStaffInfo() {
        final UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
        String baseApi;
        // Sales and employee accounts use the sale endpoint; every other type, including agency,
        // uses the agency endpoint.
        if (userInfo.getUserType().equals("sales") || userInfo.getUserType().equals("employee")) {
            baseApi = "/altevia/o2o/accounts/%s/mine/sale";
        } else {
            baseApi = "/altevia/o2o/accounts/%s/mine/agency";
        }
        // 请求参数
        String targetRes = String.format(baseApi, userInfo.getUserAccountId());
        // For example, account id 42 gives /altevia/o2o/accounts/42/mine/sale. The domain is then
        // prefixed and the token query appended.
        String url = HttpUtil.buildDomainUrl(targetRes) + userInfo.getAppendTokenQ();

        // The callbacks may run after this fragment's view was destroyed, which is why the success
        // path checks getView before touching any view.
        httpUtil.postEmpty(url, false, new RequestListener() {
            @Override
            public void onSuccess(String res) {
                CommonUtils.log(MineStaffOrAgentFragment.class, res);

                String resCode = JsonUtils.getString(res, "code");
                // A code the singleton rejects goes, together with the server message, to
                // launchOtherActivityByErrorStatus, and nothing is stored.
                if (userInfo.valideResCode(resCode)) {
                    // Name, mobile, email, portrait and reward are read from the data object; the
                    // sale block, customer counts, customer list and parent fields are read from
                    // the top level of the response.
                    String dataJson = JsonUtils.getString(res, "data");

                    // 名字 手机 邮箱 头像
                    String userName = JsonUtils.getString(dataJson, "name");
                    String userMobile = JsonUtils.getString(dataJson, "mobile");
                    String userEmail = JsonUtils.getString(dataJson, "email");
                    String userPortrait = JsonUtils.getString(dataJson, "headUrl");
                    userInfo.setUserAccountName(userName);
                    userInfo.setUserAccountMobile(userMobile);
                    userInfo.setUserAccountEmail(userEmail);
                    userInfo.setUserAccountPortrait(userPortrait);

                    // sale 信息
                    String subSaleJson = JsonUtils.getString(res, "sale");
                    MineCounselorBasicInfoEntity basicInfo = JsonUtils.parseObject(subSaleJson, MineCounselorBasicInfoEntity.class);
                    // junit's assertNotNull throws with this message when the sale block does not
                    // parse, which ends the callback before any later field is stored.
                    Assert.assertNotNull("销售基础数据不能为空!", basicInfo);

                    // Copies six fields onto the existing entity rather than replacing it, so
                    // other values already on it are kept; a new entity is made only when none
                    // exists yet.
                    MineCounselorBasicInfoEntity infoEntity = userInfo.getMineCounselorBasicInfoEntity();
                    if (infoEntity == null) {
                        infoEntity = new MineCounselorBasicInfoEntity();
                    }
                    // retain the part param
                    infoEntity.setSaleDepartment(basicInfo.getSaleDepartment());
                    infoEntity.setSaleLevel(basicInfo.getSaleLevel());
                    infoEntity.setSaleLevelPosition(basicInfo.getSaleLevelPosition());
                    infoEntity.setSaleNumber(basicInfo.getSaleNumber());
                    infoEntity.setSaleStoreAndTeam(basicInfo.getSaleStoreAndTeam());
                    infoEntity.setSaleTips(basicInfo.getSaleTips());
                    userInfo.setMineCounselorBasicInfoEntity(infoEntity);

                    String rewardJson = JsonUtils.getString(dataJson, "reward");
                    userInfo.setMyMarketingReward(rewardJson);

                    // 三项
                    String mycustomerRepay = JsonUtils.getString(res, "mycustomer_repay");
                    String mycustomerOverdue = JsonUtils.getString(res, "mycustomer_overdue");
                    String mycustomerApply = JsonUtils.getString(res, "mycustomer_apply");

                    userInfo.setMyCustomerRepay(mycustomerRepay);
                    userInfo.setMyCustomerOverdue(mycustomerOverdue);
                    userInfo.setMyCustomerApply(mycustomerApply);

                    // 集合
                    String customersJson = JsonUtils.getString(res, "customers");
                    // Cleared before refilling so a repeated load does not duplicate agents; an
                    // empty customers value leaves the list empty.
                    totalAgents.clear();
                    if (!CommonUtils.isEmpty(customersJson)) {
                        totalAgents.addAll((ArrayList) JsonUtils.parseArray(customersJson, MarketingAgentEntity.class));
                    }

                    // 上级信息
                    String name = JsonUtils.getString(res, "parent_name");
                    String address = JsonUtils.getString(res, "parent_address");
                    String user = JsonUtils.getString(res, "parent_account");
                    String mobile = JsonUtils.getString(res, "parent_mobile");

                    userInfo.setMyParentAccount(user);
                    userInfo.setMyParentAddress(address);
                    userInfo.setMyParentMobile(mobile);
                    userInfo.setMyParentName(name);

                    // Views are refreshed only while this fragment's view exists; the singleton
                    // and the list are updated either way.
                    if (getView() != null) {
                        refreshAfterLoad();
                    }
                } else {
                    userInfo.launchOtherActivityByErrorStatus(activity, resCode, JsonUtils.getString(res, "message"));
                }
            }

            @Override
            public void onError(String err) {
                // Errors only show a short toast; the header keeps whatever the singleton already
                // held.
                TooltipUtils.showShortToast(activity, err);
            }
        });
    }

    /**
     * 加载之后刷新
     */
    private void refreshAfterLoad() {
        updateUserInfo();
        // Setting -1 makes selectTab see a change even when client info is already showing, so
        // that tab's fragment is rebuilt after the fresh data has loaded.
        selectedTab = -1;
        selectTab(tabClientInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestCodeMineData:
                // Only result code 1011 redraws the header from the singleton; other results leave
                // it as it is.
                if (resultCode == 1011) {
                    updateUserInfo();
                }
                break;
            default:
                break;
        }
    }
}
