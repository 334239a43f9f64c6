/*
 * Lets the user choose a store in the current order's city and submit it for the order. onCreate
 * binds views, then loadData first empties the list and then requests the city's stores. The
 * response refills that same list through setOutletList. Tapping a row moves the adapter's
 * selection and updates the two labels. The confirm button posts the selected store id, and on
 * success writes the returned counselor data into the shared UserInfoEntity. It then opens the
 * counselor screen and finishes this one. The back key and both title bar actions go through a
 * cancel-confirmation dialog.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.altevia.o2o_app_v1.main.MainNavigationFragmentActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class AlteviaApplyDistributionOutletsActivity extends BaseActivity {
    @Bind(R.id.tv_altevia_apply_distribution_outlets_activity_phone)
    TextView phoneView;
    @Bind(R.id.tv_altevia_apply_distribution_outlets_activity_address)
    TextView addressView;
    @Bind(R.id.btn_altevia_apply_distribution_outlets_activity_sure)
    Button sureButton;

    //data
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
    /**
     * The same list object is handed to the adapter. setOutletList changes its contents in place
     * and never replaces it, so the adapter always sees the current stores.
     */
    private ArrayList<BusinessLobbyInfo> outlets = null;   //网点列表
    /**
     * Created lazily on the first setOutletList call, which also wires up the ListView.
     */
    private ListVApplyChooseOutletsAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.altevia_apply_distribution_outlets_activity);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void initViews() {
        this.initTitleBar();
        this.loadData();
        this.initListeners();
    }

    //初始化标题栏
    private void initTitleBar() {
        new TitleBarBuilder(this, R.id.tb_altevia_apply_distribution_outlets_activity_titlebar)
                .setTitle(R.string.title_altevia_distribution_outlets).setLeftIcon(R.string.icon_arrow_left).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left arrow asks for confirmation before closing; the right text asks too,
                // and on confirm also jumps to the counselor tab.
                showCancelApplyDialog(false);
            }
        }).setRightText(R.string.title_credit_counselor).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelApplyDialog(true);
            }
        });
    }

    //显示取消订单对话框
    private void showCancelApplyDialog(final boolean toCounselorTab) {
        TooltipUtils.showDialog(this, getString(R.string.dialog_title_cancel_apply),
                getString(R.string.dialog_msg_cancel_apply),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // On confirm, the counselor tab is opened only when requested, and the
                        // screen always finishes.
                        if (toCounselorTab) {
                            MainNavigationFragmentActivity.startAtTab(AlteviaApplyDistributionOutletsActivity.this, R.id.ll_main_navigation_bottom_tab_counselor);
                        }
                        finish();
                    }
                }, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel));
    }

    @Override
    public void onBackPressed() {
        // The back key uses the same confirmation as the left arrow instead of closing at once.
        showCancelApplyDialog(false);
    }

    //加载数据
    private void loadData() {
        // Passing null creates the adapter with an empty list and disables the confirm button
        // before the request is sent, so nothing can be submitted while the stores load.
        this.setOutletList(null);
        this.requestOutlets();
    }

    //事件初始化
    private void initListeners() {

    }

    //设置分店列表
    private void setOutletList(ArrayList<BusinessLobbyInfo> out) {
        if (outlets == null) {
            outlets = new ArrayList<BusinessLobbyInfo>();
        }
        // Clear then addAll keeps the list instance the adapter holds; a null argument just leaves
        // the list empty.
        outlets.clear();
        if (out != null) {
            outlets.addAll(out);
        }
        // Runs on the first call only; later calls reuse the adapter and listener.
        if (adapter == null) {
            adapter = new ListVApplyChooseOutletsAdapter(this, outlets);
            ListView listView = (ListView) findViewById(R.id.lv_altevia_apply_distribution_outlets_activity_list);
            listView.setAdapter(adapter);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The selection lives in the adapter; notifyDataSetChanged redraws the rows so
                    // the highlight moves.
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    BusinessLobbyInfo business = (BusinessLobbyInfo) adapter.getItem(position);
                    // The labels take their values from the tapped store.
                    phoneView.setText(business.getStoreName());
                    addressView.setText(business.getStoreAddress());
                }
            });

        }
        // Every refill resets the selection to the first row. For example, with 3 stores returned,
        // position 0 is selected and the labels show store 0. With an empty list the labels keep
        // their previous text.
        if (adapter.getCount() > 0) {
            adapter.setSelectedPosition(0);
            BusinessLobbyInfo business = (BusinessLobbyInfo) adapter.getItem(adapter.getSelectedPosition());
            if (business != null) {
                phoneView.setText(business.getStoreName());
                addressView.setText(business.getStoreAddress());
            }
        }
        adapter.notifyDataSetChanged();
        // Enabled only when at least one store exists. This is what keeps the selected position
        // valid when submitOutlet reads it.
        sureButton.setEnabled(outlets.size() > 0);
    }

    //请求服务器端数据
    private void requestOutlets() {
        UserInfoEntity INSTANCE = UserInfoEntity.INSTANCE;
        // The city comes from the current order detail. It is URL-encoded as UTF-8 so that
        // non-ASCII names fit in a path segment; if encoding throws, the raw string is logged and
        // used as-is.
        String curCityString = INSTANCE.getCurV4OrderDetailEntity().getOrderCity();
        try {
            curCityString = URLEncoder.encode(curCityString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            CommonUtils.log(this.getClass(), "curCityUEncodeError:" + e.getMessage());
        }
        // For example, an encoded city X gives "/common/query/X/stores", to which the domain and
        // token query are then added.
        final String reqUrl = String.format("/common/query/%s/stores", curCityString);
        mHttpUtil.get(mHttpUtil.buildDomainUrl(reqUrl) + INSTANCE.getAppendTokenQ(), new RequestListener() {
            @Override
            public void onSuccess(String responseInfo) {
                    CommonUtils.log(AlteviaApplyDistributionOutletsActivity.class, responseInfo);
                    // The store array sits under the response's "data" key. A null parse result is
                    // handled by setOutletList as an empty list.
                    String str = JsonUtils.getString(responseInfo, "data");
                    ArrayList<BusinessLobbyInfo> outlets = JsonUtils.parseArray(str, BusinessLobbyInfo.class);
                    setOutletList(outlets);
            }

            @Override
            public void onError(String error) {
                // On failure the list stays empty and the confirm button stays disabled.
                TooltipUtils.showShortToast(AlteviaApplyDistributionOutletsActivity.this, error);
            }
        });
    }

    //提交选定网点
    private void submitOutlet() {
        // The body carries one key, "store", set to the selected store's id.
        Map<String, Object> jsonParams = new WeakHashMap<>();
        jsonParams.put("store", ((BusinessLobbyInfo) adapter.getItem(adapter.getSelectedPosition())).getStoreId());
        // The current order id from the singleton fills the path segment.
        final String reqUrl = String.format("/altevia/o2o/orders/%s/submitting", userInfo.getCurOrderId());
        mHttpUtil.postJson(mHttpUtil.buildDomainUrl(reqUrl) + userInfo.getAppendTokenQ(), jsonParams, new RequestListener() {

            @Override
            public void onSuccess(String responseStr) {
                    String code = JsonUtils.getString(responseStr, "code");
                    // valideResCode on the response "code" decides between the success branch and
                    // error handling.
                    if (userInfo.valideResCode(code)) {
                        String mineCounselorStr = JsonUtils.getString(responseStr, "data");
                        MineCounselorEntity mineCounselor = JsonUtils.parseObject(mineCounselorStr, MineCounselorEntity.class);
                        // With no counselor entity yet, the parsed one is stored. Otherwise its
                        // six fields are copied into the existing object, so other holders of that
                        // object see the update.
                        if (userInfo.getMineCounselorEntity() == null) {
                            userInfo.setMineCounselorEntity(mineCounselor);
                        } else {
                            userInfo.getMineCounselorEntity().setStoreName(mineCounselor.getStoreName());
                            userInfo.getMineCounselorEntity().setStoreAddress(mineCounselor.getStoreAddress());
                            userInfo.getMineCounselorEntity().setStoreId(mineCounselor.getStoreId());
                            userInfo.getMineCounselorEntity().setCounselorId(mineCounselor.getCounselorId());
                            userInfo.getMineCounselorEntity().setCounselorName(mineCounselor.getCounselorName());
                            userInfo.getMineCounselorEntity().setCounselorMobile(mineCounselor.getCounselorMobile());
                        }
                        // The counselor screen reads the entity just written. Finishing removes
                        // this screen, so going back from there skips it.
                        AlteviaApplyDistributionOutletsActivity.this.launch(AlteviaApplyDistributionOutletsActivity.this, AlteviaApplyDistributionCounselorActivity.class);
                        finish();
                    } else {
                        // Any other code is handed to the singleton together with the server's
                        // "message" text.
                        userInfo.launchOtherActivityByErrorStatus(AlteviaApplyDistributionOutletsActivity.this, code, JsonUtils.getString(responseStr, "message"));
                    }
            }

            @Override
            public void onError(String error) {
                TooltipUtils.showShortToast(AlteviaApplyDistributionOutletsActivity.this, error);
            }
        });
    }

    @OnClick(R.id.btn_altevia_apply_distribution_outlets_activity_sure)
    public void onClick() {
        // Logs the selected item before submitting it.
        CommonUtils.log(AlteviaApplyDistributionOutletsActivity.class, "\u786e\u5b9a" + adapter.getItem(adapter.getSelectedPosition()));
        submitOutlet();
    }
}
