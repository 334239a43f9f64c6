package com.altevia.o2o_app_v1.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseFragmentActivity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.global.App;
import com.altevia.o2o_app_v1.main.counselor.CounselorFragment;
import com.altevia.o2o_app_v1.main.counselor.CounselorSelfFragment;
import com.altevia.o2o_app_v1.main.home.HomeCounselorFragment;
import com.altevia.o2o_app_v1.main.home.HomeFragment;
import com.altevia.o2o_app_v1.main.mine.MineStaffOrAgentFragment;
import com.altevia.o2o_app_v1.main.mine.MineUserFragment;
import com.altevia.o2o_app_v1.main.more.MoreFragment;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.EncryptUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;

/**
 * 应用的主界面，由四个Fragment组成
 */
public class MainNavigationFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG_INTENT_EXTRA = "tag_intent";
    private static final int DEFAULT_TAB_INDEX = 0;

    public static boolean hasRongCloudUnread = false;

    private HashMap<Integer, Submodule> submodules;//底部tab
    private Submodule currentSubmodule;//当前所在子模块

    private MyRongCloudConnectFailedListener connectFailedListener=null;
    private int tokenRetryCount=2;//token错误重试次数
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_navigation_fragment_activity);
        ButterKnife.bind(this);

        initTabs();

        // startAtTab 打开新的主界面时，显示它带来的 tab
        int tabIndex = getIntent().getIntExtra(TAG_INTENT_EXTRA, DEFAULT_TAB_INDEX);
        if (tabIndex != DEFAULT_TAB_INDEX) {
            selectSubmodule(submodules.get(tabIndex));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                App.getInstance().locationService.start();
            }
        }, 2000);
    }

    /**
     * 底部tab初始化
     */
    private void initTabs() {
        //初始化底部tab
        submodules = new HashMap<>();

        //初始化各个Fragment(用于填充子模块区域的自定义Fragment)
        Fragment childFragment;

        //首页Fragment
        //根据用户类型决定填充首页fragment的实现类型
        childFragment = "customer".equals(UserInfoEntity.INSTANCE.getUserType()) ? new HomeFragment() : new HomeCounselorFragment();
        submodules.put(R.id.ll_main_navigation_bottom_tab_home,
                new Submodule(
                (TextView) findViewById(R.id.tv_main_navigation_bottom_tab_home_iconfont),
                new int[]{R.string.icon_main_home_selected, R.string.icon_main_home},
                (TextView) findViewById(R.id.tv_main_navigation_bottom_tab_home_text),
                childFragment));

        //我的
        childFragment = UserInfoEntity.INSTANCE.getUserType().equals("customer") ?
                new MineUserFragment() : new MineStaffOrAgentFragment();
        submodules.put(R.id.ll_main_navigation_bottom_tab_mine,
                new Submodule(
                (TextView) findViewById(R.id.tv_main_navigation_bottom_tab_mine_iconfont),
                new int[]{R.string.icon_main_mine_selected, R.string.icon_main_mine},
                (TextView) findViewById(R.id.tv_main_navigation_bottom_tab_mine_text),
                childFragment));

        //顾问
        childFragment = null;
        int[] bottomImageResIds = null;//底部tab图标的string资源id，依次为选中状态、未选中状态
        TextView tvCounselorTabLabel = (TextView) findViewById(R.id.tv_main_navigation_bottom_tab_counselor_text);
        switch (UserInfoEntity.INSTANCE.getUserType()) {
            case "customer"://客户
            case "agency"://中介，显示的也是客户身份的tab
                childFragment = new CounselorFragment();
                bottomImageResIds = new int[]{R.string.icon_main_counselor_selected, R.string.icon_main_counselor};
                break;
            case "employee"://员工
            case "sales"://销售
                childFragment = new CounselorSelfFragment();
                tvCounselorTabLabel.setText(R.string.main_navigation_counselor_online_chat_str);//底部文字改为 在线聊天
                bottomImageResIds = new int[]{R.string.icon_main_counselor_online_chat_selected, R.string.icon_main_counselor_online_chat};
                break;
        }
        submodules.put(R.id.ll_main_navigation_bottom_tab_counselor,
                new Submodule(
                (TextView) findViewById(R.id.tv_main_navigation_bottom_tab_counselor_iconfont),
                bottomImageResIds,
                tvCounselorTabLabel,
                childFragment));

        //更多
        submodules.put(R.id.ll_main_navigation_bottom_tab_more,
                new Submodule(
                (TextView) findViewById(R.id.tv_main_navigation_bottom_tab_more_iconfont),
                new int[]{R.string.icon_main_more_selected, R.string.icon_main_more},
                (TextView) findViewById(R.id.tv_main_navigation_bottom_tab_more_text),
                new MoreFragment()));


        //初始显示首页
        // 如果用户类型为agency，则"顾问"子模块不可点击
        selectSubmodule(submodules.get(R.id.ll_main_navigation_bottom_tab_home));
        switch (UserInfoEntity.INSTANCE.getUserType()) {
            case "customer":
            case "employee":
            case "sales":
                findViewById(R.id.ll_main_navigation_bottom_tab_counselor).setEnabled(true);
                initRongCloud();//初始化融云
                break;
            case "agency":
                findViewById(R.id.ll_main_navigation_bottom_tab_counselor).setEnabled(false);
                break;
        }
    }

    private void selectSubmodule(Submodule submodule) {
        if (submodule != null) {
            if (submodule.getFragment() != null) {
                if (currentSubmodule == submodule) {
                    if (submodule.getFragment() instanceof OnTabItemClickListener) {
                        ((OnTabItemClickListener) submodule.getFragment()).onTabReselected();
                        return;
                    }
                }

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fl_main_navigation_child_container, submodule.getFragment());
                ft.commit();
            }

            if (currentSubmodule != null) {
                currentSubmodule.setSelectedState(false);
            }
            submodule.setSelectedState(true);

            currentSubmodule = submodule;
        }
    }

    @OnClick({R.id.ll_main_navigation_bottom_tab_home,
            R.id.ll_main_navigation_bottom_tab_mine,
            R.id.ll_main_navigation_bottom_tab_counselor,
            R.id.ll_main_navigation_bottom_tab_more})
    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.ll_main_navigation_bottom_tab_home:
            case R.id.ll_main_navigation_bottom_tab_mine:
            case R.id.ll_main_navigation_bottom_tab_counselor:
            case R.id.ll_main_navigation_bottom_tab_more:
                selectSubmodule(submodules.get(v.getId()));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        currentSubmodule.getFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        hasRongCloudUnread = false;//使用完后清空

        if(connectFailedListener!=null){
            connectFailedListener=null;
        }
    }

    @Override
    public void onBackPressed() {
        App.getInstance().handleBackPressed(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainNavigationFragmentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void startAtDefaultTab(Context context) {
        startAtTab(context, DEFAULT_TAB_INDEX);
    }

    public static void startAtTab(Context context, int defaultTabIndex) {
        switch (defaultTabIndex) {
            case DEFAULT_TAB_INDEX:
            case R.id.ll_main_navigation_bottom_tab_home:
            case R.id.ll_main_navigation_bottom_tab_mine:
            case R.id.ll_main_navigation_bottom_tab_counselor:
            case R.id.ll_main_navigation_bottom_tab_more:
                break;
            default:
                defaultTabIndex = R.id.ll_main_navigation_bottom_tab_home;
                break;
        }

        Intent intent = new Intent();
        intent.putExtra(TAG_INTENT_EXTRA, defaultTabIndex);
        intent.setClass(context, MainNavigationFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        int defaultTabIndex = intent.getIntExtra(TAG_INTENT_EXTRA, R.id.ll_main_navigation_bottom_tab_home);
        if (defaultTabIndex != DEFAULT_TAB_INDEX) {
            selectSubmodule(submodules.get(defaultTabIndex));
        }
    }

    private void initRongCloud() {
        if (CommonUtils.isEmpty(UserInfoEntity.INSTANCE.getRongCloudToken())) {
            fetchImToken();
        } else {
            connectRongCloud();
        }
    }

    private void setRongCloudUserInfoProvider() {
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String s) {
                return provideUserInfo(s);
            }
        }, true);
    }

    private UserInfo provideUserInfo(String s) {
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(s);
        if (userInfo == null) {
            refreshUserInfoCache2(s);
        }

        return userInfo;
    }

    /**
     * 连接融云
     */
    private void connectRongCloud() {
        if(connectFailedListener==null){
            connectFailedListener=new MyRongCloudConnectFailedListener();
        }
        //连接融云
        App.getInstance().connectRongCloud(UserInfoEntity.INSTANCE.getRongCloudToken(), connectFailedListener);

        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
        }

        App.getInstance().setUnreadMsgStatusListener(new OnRongCloudUnreadMsgStatusListener() {
            @Override
            public void onUnreadCountChanged(int unreadCount) {
                findViewById(R.id.rl_main_navigation_fragment_rong_cloud_msg_root).setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
                hasRongCloudUnread = unreadCount > 0;
                updateCounselorUnreadState();
            }
        });

        setRongCloudUserInfoProvider();
    }

    private void fetchImToken() {
        final UserInfoEntity userInfoEntity = UserInfoEntity.INSTANCE;

        //获取token
        String formatUrl = String.format("/altevia/o2o/accounts/%s/IMToken", userInfoEntity.getUserAccountId());
        httpUtil.get(HttpUtil.buildDomainUrl(formatUrl) + userInfoEntity.getAppendTokenQ(),
                new RequestListener() {
                    @Override
                    public void onSuccess(String response) {
                        String code = JsonUtils.getString(response, "code");
                        if (userInfoEntity.valideResCode(code)) {
                            String token = JsonUtils.getString(response, "IM_token");
                            token = EncryptUtils.decrypt(token);//解密
                            token = token.substring("acmeapp".length()/*去掉固定前缀*/);
                            userInfoEntity.setRongCloudToken(token);

                            connectRongCloud();//连接融云
                        }
                    }

                    @Override
                    public void onError(String message) {
                        CommonUtils.log(MainNavigationFragmentActivity.class, "RongCloud:fetchImToken error..." + message);
                        if (tokenRetryCount > 0) {//超过次数不再尝试
                            tokenRetryCount--;
                            fetchImToken();
                        }
                    }
                });

    }

    private void refreshUserInfoCache2(String accountId) {
        if (httpUtil != null) {
            //不显示等待动画
            httpUtil.setLoadingEnabled(false);

            //刷新缓存
            String url = String.format("/altevia/o2o/accounts/%s", accountId);
            httpUtil.get(HttpUtil.buildDomainUrl(url) + UserInfoEntity.INSTANCE.getAppendTokenQ(),
                    new RequestListener() {
                        @Override
                        public void onSuccess(String response) {
                            String code = JsonUtils.getString(response, "code");
                            if (UserInfoEntity.INSTANCE.valideResCode(code)) {
                                String data = JsonUtils.getString(response, "data");
                                if (!CommonUtils.isEmpty(data)) {
                                    String accountId, name, headUrl, email;
                                    accountId = JsonUtils.getString(data, "accountId");
                                    name = JsonUtils.getString(data, "name");
                                    headUrl = JsonUtils.getString(data, "headUrl");
                                    email = JsonUtils.getString(data, "email");

                                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(accountId, name, Uri.parse(HttpUtil.buildFileUrl(headUrl))));
                                }
                            }
                        }

                        @Override
                        public void onError(String message) {
                        }
                    });
        }
    }

    /**
     * 更新顾问未读提示
     */
    private void updateCounselorUnreadState() {
        if (currentSubmodule != null) {
            if (currentSubmodule.getFragment() != null) {
                if (currentSubmodule.getFragment() instanceof CounselorFragment) {
                    ((CounselorFragment) currentSubmodule.getFragment()).setLoading(hasRongCloudUnread);
                }
            }
        }
    }

    /**
     * 底部tab封装
     */
    private class Submodule {
        private Fragment fragment;//各个 子模块填充区域的Fragment

        private TextView tvTabIcon;//底部tab图标
        private int[] iconTextResIds;//底部tab显示的图标的string资源id，已选中、未选中
        private TextView tvTabLabel;//底部tab的文字

        public Submodule(TextView tvTabIcon, int[] iconTextResIds, TextView tvTabLabel, Fragment fragment) {
            this.tvTabIcon = tvTabIcon;
            this.iconTextResIds = iconTextResIds;
            this.tvTabLabel = tvTabLabel;
            this.fragment = fragment;

            //是否选中
            setSelectedState(false);
        }

        public Fragment getFragment() {
            return fragment;
        }

        //是否选中
        public void setSelectedState(boolean isSelected) {
            //图标
            tvTabIcon.setSelected(isSelected);
            tvTabIcon.setText(tvTabIcon.getContext().getString(isSelected ? iconTextResIds[0] : iconTextResIds[1]));

            //标签文字
            tvTabLabel.setSelected(isSelected);
        }
    }

    public class MyRongCloudConnectFailedListener {

        public void onTokenIncorrect() {

            MainNavigationFragmentActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.log(MainNavigationFragmentActivity.class, "RongCloud:onTokenIncorrect...Reconnect");

                    UserInfoEntity.INSTANCE.setRongCloudToken("");//清空Token
                    if(tokenRetryCount>0){//超过次数不再尝试
                        tokenRetryCount--;
                        initRongCloud();
                    }else{
                        CommonUtils.log(MainNavigationFragmentActivity.class, "RongCloud:onTokenIncorrect...Reconnect...token重试超过次数,不再尝试");
                    }
                }
            });
        }
    }
}
