/*
 * Shows the outlets passed in under "tag_intent" and lets the user pick one. The first outlet is
 * preselected, and its name and address appear in the two text views. The confirm button PUTs the
 * selected store id to the customer's sales endpoint. On a valid code it parses the returned
 * counselor and opens CounselorResultActivity with request code 1113. When that screen answers
 * 1111, this one finishes with result 2111, while back finishes with 2112. An empty list hides the
 * main layout and builds an empty-info view over noStoreList, whose lifecycle the onResume,
 * onPause and onDestroy overrides forward.
 */
package com.altevia.o2o_app_v1.main.counselor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.adapter.ListVApplyChooseOutletsAdapter;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.BusinessLobbyInfo;
import com.altevia.o2o_app_v1.entities.MineCounselorEntity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.main.altevia.AlteviaApplyBasicInfoActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.ListEmptyInfoView;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class CounselorDistributionOutletsActivity extends BaseActivity {
    /**
     * These static fields hide Activity.RESULT_OK inside this class. The literals 2111 and 2112
     * passed to finishWithResult below equal RESULT_OK and RESULT_BACK.
     */
    public static final int RESULT_OK = 2111;
    public static final int RESULT_BACK = 2112;
    public static final int RESULT_CANCEL = 2113;
    /**
     * Extra key for the incoming outlet list. It is also used to pass the counselor on to the
     * result screen.
     */
    public static final String TAG_INTENT = "tag_intent";

    @Bind(R.id.tv_counselor_distribution_outlets_activity_phone)
    TextView phoneText;
    @Bind(R.id.tv_counselor_apply_distribution_outlets_activity_address)
    TextView addressText;
    @Bind(R.id.btn_counselor_distribution_outlets_activity_sure)
    Button sureButton;
    @Bind(R.id.lv_counselor_distribution_outlets_activity_list)
    ListView outletList;
    @Bind(R.id.ll_counselor_distribution_outlets_root)
    LinearLayout rootLayout;
    @Bind(R.id.lv_counselor_distribution_outlets_no_store)
    ListView noStoreList;

    private ListVApplyChooseOutletsAdapter outletAdapter = null;
    /**
     * Cleared and refilled in place by each showOutlets call rather than replaced.
     */
    private ArrayList<BusinessLobbyInfo> outlets = null;

    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
    private MineCounselorEntity counselor = null;
    /**
     * Created only when there are no outlets, which is why every lifecycle forward checks for
     * null.
     */
    private ListEmptyInfoView emptyView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.counselor_distribution_outlets_activity);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(emptyView != null) {
            emptyView.resume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(emptyView != null) {
            emptyView.pause();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if(emptyView != null) {
            emptyView.destroy();
        }

    }

    private void initViews() {
        setupTitleBar();
        loadIntentData();
        setupExtras();
    }

    private void setupTitleBar() {
        TitleBarBuilder titleBarBuilder = new TitleBarBuilder(this, R.id.tb_counselor_distribution_outlets_activity_titlebar);
        titleBarBuilder
                .setTitle(R.string.title_altevia_distribution_outlets)
                .setLeftIcon(R.string.icon_arrow_left)
                .setLeftClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        CounselorDistributionOutletsActivity.this.onBackPressed();
                    }
                });
    }

    public void onBackPressed() {
        // Both the system back key and the title-bar arrow end here, reporting 2112 with no data.
        finishWithResult(this, null, null, CounselorFragment.class, 2112);

    }

    private void loadIntentData() {
        // Requires the launching intent to carry extras; only the outlet list itself may be
        // absent.
        Object obj = this.getIntent().getExtras().get("tag_intent");
        if(obj == null) {
            this.showOutlets((ArrayList)null);
        } else {
            // The elements are assumed to be BusinessLobbyInfo; the cast is only checked when an
            // item is read back from the adapter.
            ArrayList list = (ArrayList)obj;
            if(list == null) {
                this.showOutlets((ArrayList)null);
            } else {
                this.showOutlets(list);
            }
        }
    }

    private void setupExtras() {
    }

    private void showOutlets(ArrayList<BusinessLobbyInfo> objs) {
        if(this.outlets == null) {
            this.outlets = new ArrayList();
        }

        this.outlets.clear();
        if(objs != null) {
            this.outlets.addAll(objs);
        }

        // The adapter and its click listener are created on the first call only; later calls just
        // refill outlets.
        if(this.outletAdapter == null) {
            this.outletAdapter = new ListVApplyChooseOutletsAdapter(this, this.outlets);
            this.outletList.setAdapter(this.outletAdapter);
            // 1 is ListView.CHOICE_MODE_SINGLE.
            this.outletList.setChoiceMode(1);
            this.outletList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Selection is tracked in the adapter. A tap moves the highlight and copies
                    // the outlet's store name into phoneText and its address into addressText.
                    outletAdapter.setSelectedPosition(position);
                    outletAdapter.notifyDataSetChanged();
                    BusinessLobbyInfo info = (BusinessLobbyInfo)outletAdapter.getItem(position);
                    phoneText.setText(info.getStoreName());
                    addressText.setText(info.getStoreAddress());
                }
            });
        }

        int selectedIndex;
        // With, say, three outlets, index 0 is selected and its details shown before the user taps
        // anything.
        if(this.outletAdapter.getCount() > 0) {
            // 8 is View.GONE.
            this.noStoreList.setVisibility(8);
            selectedIndex = 0;
            this.outletAdapter.setSelectedPosition(selectedIndex);
            BusinessLobbyInfo selectedInfo = (BusinessLobbyInfo)this.outletAdapter.getItem(this.outletAdapter.getSelectedPosition());
            if(selectedInfo != null) {
                this.phoneText.setText(selectedInfo.getStoreName());
                this.addressText.setText(selectedInfo.getStoreAddress());
            }

            this.outletAdapter.notifyDataSetChanged();
            this.sureButton.setEnabled(this.outlets.size() > 0);
            this.rootLayout.setVisibility(View.VISIBLE);
        } else {
            this.rootLayout.setVisibility(View.GONE);
            // The picture-and-tip view is built around noStoreList, and rootLayout, including the
            // confirm button, is hidden.
            this.emptyView = ListEmptyInfoView.create(this, this.noStoreList).setPicBackground(R.mipmap.no_mendian).setInfoRes(R.string.title_tips_no_mendian);
            this.noStoreList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the id under "store" and, on a valid code, finishes straight away with 2111. A
     * response with an invalid code leaves the screen unchanged without a message.
     */
    private void submitStore(String storeId) {
        final UserInfoEntity userInfoEntity = UserInfoEntity.INSTANCE;
        WeakHashMap params = new WeakHashMap();
        params.put("store", storeId);
        // For account id "42" the path is "/altevia/o2o/customers/42/sales", and the token query
        // is appended after the domain URL is built.
        String path = String.format("/altevia/o2o/customers/%s/sales", new Object[]{userInfoEntity.getUserAccountId()});
        this.mHttpUtil.putJson(HttpUtil.buildDomainUrl(path) + userInfoEntity.getAppendTokenQ(), params, new RequestListener() {
            public void onSuccess(String result) {
                CommonUtils.log(AlteviaApplyBasicInfoActivity.class, result);
                String resCode = JsonUtils.getString(result, "code");
                if(userInfoEntity.valideResCode(resCode)) {
                    finishWithResult(CounselorDistributionOutletsActivity.this, null, null, CounselorFragment.class, 2111);
                }

            }

            public void onError(String error) {
                TooltipUtils.showShortToast(CounselorDistributionOutletsActivity.this, error);
            }
        });
    }

    /**
     * Sends the id under "storeId". A valid reply goes on to the result screen rather than
     * finishing here.
     */
    private void confirmStore(String storeId) {
        WeakHashMap params = new WeakHashMap();
        params.put("storeId", storeId);
        String path = String.format("/altevia/o2o/customers/%s/sales", new Object[]{this.userInfo.getUserAccountId()});
        this.mHttpUtil.putJson(HttpUtil.buildDomainUrl(path) + this.userInfo.getAppendTokenQ(), params, new RequestListener() {
            public void onSuccess(String result) {
                String data = JsonUtils.getString(result, "data");
                String resCode = JsonUtils.getString(result, "code");
                if(userInfo.valideResCode(resCode)) {
                    // The counselor parsed from "data" is passed on with request code 1113, which
                    // onActivityResult checks.
                    counselor = JsonUtils.parseObject(data, MineCounselorEntity.class);
                    if(counselor == null) {
                        TooltipUtils.showShortToast(CounselorDistributionOutletsActivity.this, getString(R.string.toast_no_message));
                    } else {
                        CounselorResultActivity.launchWithResult(CounselorDistributionOutletsActivity.this, "tag_intent", counselor, CounselorResultActivity.class, 1113);
                    }
                } else {
                    // An invalid code shows the server's "message" text.
                    String message = JsonUtils.getString(result, "message");
                    TooltipUtils.showShortToast(CounselorDistributionOutletsActivity.this, message);
                }

            }

            public void onError(String error) {
                TooltipUtils.showShortToast(CounselorDistributionOutletsActivity.this, error);
            }
        });
    }

    @OnClick(R.id.btn_counselor_distribution_outlets_activity_sure)
    public void onClick() {
        // Relies on showOutlets having selected index 0. With no outlets, rootLayout hides the
        // button, so this is not reached.
        String storeId = ((BusinessLobbyInfo)this.outletAdapter.getItem(this.outletAdapter.getSelectedPosition())).getStoreId();
        this.confirmStore(storeId);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only answer 1111 to request 1113 closes this screen; any other result leaves it open.
        if(requestCode == 1113 && resultCode == 1111) {
            finishWithResult(this, null, null, CounselorFragment.class, 2111);
        }

    }
}
