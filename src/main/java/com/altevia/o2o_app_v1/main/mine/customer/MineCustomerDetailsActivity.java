/*
 * Shows a list of preview details for one customer, passed in through the launching Intent, and
 * lets the viewing user open a detailed info dialog or a private chat. onCreate binds views, then
 * init runs initList, loadIntentData and initTitleBar in that order. The first call creates the
 * empty backing list and the adapter; the second fills that list from the Intent map and picks out
 * the customer's name. The adapter's click callback POSTs a request for more details, and the
 * parsed response fills an inflated dialog layout that marks low values in red. The account id and
 * name read from the Intent are reused for the request path and for the chat title.
 */
package com.altevia.o2o_app_v1.main.mine.customer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.adapter.ListMineCustomerDetailsAdapter;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.CustomerPreviewDetailsEntity;
import com.altevia.o2o_app_v1.entities.CustomerPreviewMoreDetailEntity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.ListEmptyInfoView;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Map;

public class MineCustomerDetailsActivity extends BaseActivity {
    /**
     * Extras key under which callers put a Map holding "accountId" and "customerDetailsPreview";
     * loadIntentData casts the extra, so it must be a Map of that shape.
     */
    public static final String intentTagKey = "s_tag_intent_mine_customer_details_activity";
    @Bind(R.id.lv_mine_customer_details_activity_list)
    ListView listView;
    /**
     * Shared session singleton that supplies the user type, account id, token suffix and
     * response-code check used below.
     */
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
    /**
     * Backing list handed to the adapter. It stays null until the first updateList call creates
     * it, and later calls append into the same instance so the adapter sees the new rows.
     */
    private ArrayList<CustomerPreviewDetailsEntity> previewDetails = null;
    /**
     * Created lazily, once, in updateList; after that, updateList only notifies it.
     */
    private ListMineCustomerDetailsAdapter adapter = null;
    /**
     * Read from the Intent; used both as the chat target and in the more-details request path.
     */
    private String customerAccountId;
    private String customerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_customer_details_activity);
        ButterKnife.bind(this);
        init();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears listView through the view binder's unbind once the activity is being destroyed.
        ButterKnife.unbind(this);
    }

    /**
     * Order matters: initList must run before loadIntentData. updateList appends into
     * previewDetails, and only the first, null-argument call allocates that list; with the order
     * reversed, the append would hit a null list.
     */
    private void init() {
        initList();
        loadIntentData();
        initTitleBar();
    }

    private void initTitleBar() {
        TitleBarBuilder titleBarBuilder = new TitleBarBuilder(this, R.id.tb_mine_customer_details_titlebar)
                .setTitle(R.string.title_mine_customer_details_activity_info)
                .setLeftIcon(R.string.icon_arrow_left)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        // Only non-customer users get the right-hand chat action; a user whose type is "customer"
        // sees just the back arrow.
        if (!"customer".equals(userInfo.getUserType())) {
            titleBarBuilder.setRightText(R.string.title_tips_chat_with_someone)
                    .setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startPrivateChat2();
                        }
                    });
        }
    }

    /**
     * Opens a chat with the customer's account id. The title is the customer's name when one was
     * found in the Intent, otherwise the account id itself.
     */
    public void startPrivateChat2() {
        String title = customerAccountId;

        if (!CommonUtils.isEmpty(customerName)) {
            title = customerName;
        }
        RongIM.getInstance().startPrivateChat(this, customerAccountId, title);
    }

    /**
     * Back simply finishes the activity, the same as the title-bar arrow.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Called with null, so only the empty list, the adapter and the empty-state view get set up.
     */
    private void initList() {
        updateList(previewDetails);
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        // Without extras, the list stays empty and customerAccountId stays null.
        if (intent.getExtras() == null) {
            return;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map<String, Object>) intent.getExtras().get(intentTagKey);
        if (map != null) {
            customerAccountId = (String) map.get("accountId");
            @SuppressWarnings("unchecked")
            ArrayList<CustomerPreviewDetailsEntity> details = (ArrayList) map.get("customerDetailsPreview");
            // Takes the value of the first entry whose key equals "姓名" as the customer name; later
            // matches are ignored.
            for (CustomerPreviewDetailsEntity detail : details
                    ) {
                if ("姓名".equals(detail.getPreviewKey())) {
                    customerName = detail.getPreviewValue();
                    break;
                }
            }
            // Appends all entries, including the name entry, to the shown list.
            updateList(details);
        }

    }

    private void updateList(ArrayList<CustomerPreviewDetailsEntity> details) {
        // A null argument adds nothing. On the first call previewDetails is still null here, which
        // is why the first caller passes null.
        if (details != null) {
            previewDetails.addAll(details);
        }
        //预览数据
        if (null == previewDetails) {
            previewDetails = new ArrayList<>();
        }

        // First call only: builds the adapter over the shared list, with a click callback that
        // fetches more details, then attaches it and installs the empty-state view shown while the
        // list has no rows.
        if (null == adapter) {
            adapter = new ListMineCustomerDetailsAdapter(this, previewDetails, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestMoreDetails();
                }
            });
            this.listView = (ListView) this.findViewById(R.id.lv_mine_customer_details_activity_list);
            this.listView.setAdapter(adapter);
            ListEmptyInfoView.create(this, this.listView)
                    .setPicBackground(R.mipmap.no_info)
                    .setInfo("暂无贷款信息");
        }
        // Every call refreshes the adapter, so appended rows appear.
        adapter.notifyDataSetChanged();
    }

    private void requestMoreDetails() {
        // The path embeds the viewing user's account id, then the customer's; for example, user 12
        // and customer 34 give /altevia/o2o/accounts/12/customer/34/information/details. The token
        // query is appended after the domain URL is built.
        String requestPath = String.format("/altevia/o2o/accounts/%s/customer/%s/information/details", userInfo.getUserAccountId(), customerAccountId);
        String url = HttpUtil.buildDomainUrl(requestPath) + userInfo.getAppendTokenQ();
        mHttpUtil.postEmpty(url, false, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                String code = JsonUtils.getString(result, "code");

                // Responses whose code fails validation are dropped here without any message.
                if (userInfo.valideResCode(code)) {
                    String data = JsonUtils.getString(result, "data");
                    String message = JsonUtils.getString(data, "message");
                    // A non-empty message inside data is shown as a toast instead of the dialog;
                    // only a data object without a message is parsed into the entity.
                    if (CommonUtils.isEmpty(message)) {
                        CustomerPreviewMoreDetailEntity moreDetailData = JsonUtils.parseObject(data, CustomerPreviewMoreDetailEntity.class);
                        showBasicInfoDialog(moreDetailData);
                    } else {
                        TooltipUtils.showLongToast(MineCustomerDetailsActivity.this, message);

                    }

                }
            }

            @Override
            public void onError(String message) {
                // Request errors appear as a short toast.
                TooltipUtils.showShortToast(MineCustomerDetailsActivity.this, message);
            }
        });
    }

    private void showBasicInfoDialog(CustomerPreviewMoreDetailEntity moreDetailData) {
        // A null parse result shows nothing.
        if(null==moreDetailData){
            return;
        }
        String eduType = moreDetailData.getEducation();//学历
        String industryType = moreDetailData.getIndustryType();//行业类型
        String cityName = moreDetailData.getCity();
        String applyMount = moreDetailData.getApplyMoney();//申请金额

        String verifyHireright = moreDetailData.getOnlineVerify(); //在职验证
        String revenueType = moreDetailData.getRevenueType();  //收入证明
        String censusRegister = moreDetailData.getHouseHold() ;  //户籍
        String salary = moreDetailData.getSalary() ;  //薪资
        String accumulation = moreDetailData.getAccumulationFundMonth();  //公积金
        String social = moreDetailData.getSocialMonth() ;  //社保
        String localMortgage = moreDetailData.getLocalMortgage() ; //本地抵押
       String paybase = moreDetailData.getSocialBase() ; //社保缴存
        String marruageType = moreDetailData.getMarriage() ;//婚姻
        // Both level strings start as the raw month values, so if no code matches below, the raw
        // value is displayed unchanged.
        String accumulationLevel = moreDetailData.getAccumulationFundMonth() ; //缴存公积金
        String socialLevel = moreDetailData.getSocialMonth();

        View view = View.inflate(this, R.layout.v4_alert_dialog_show_basic_info, null);

        RelativeLayout baseInfoVerifyHirerightLayout = (RelativeLayout) view.findViewById(R.id.rl_alert_dialog_msg_baseinfo_verify_hireright_root);

        // The verification row is shown only for the two education values checked here; any other
        // value, including null, hides it.
        if ("本科".equals(eduType) || "大专".equals(eduType)) {
            baseInfoVerifyHirerightLayout.setVisibility(View.VISIBLE);
        } else {
            baseInfoVerifyHirerightLayout.setVisibility(View.GONE);
        }

        TextView eduTypeTextView = (TextView) view.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_education_type);
        TextView verifyHirerightTextView = (TextView) view.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_verify_hireright);
        TextView marriageTypeTextView = (TextView) view.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_marriage_type);
        TextView revenueTypeTextView = (TextView) view.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_revenue_type);
        TextView salaryTextView = (TextView) view.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_salary);
        TextView industryTextView = (TextView) view.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_industry_type);
        TextView accumulationTextView = (TextView) view.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_accumulation_fund);
        TextView socialTextView = (TextView) view.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_social);
        TextView paybaseTextView = (TextView) view.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_paybase);
        TextView censusRegisterTextView = (TextView) view.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_census_register);
        TextView localMortgageTextView = (TextView) view.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_local_mortgage);
        TextView expectAmountTextView = (TextView) view.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_expect_amount);
        TextView workCityTextView = (TextView) view.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_work_city);

        eduTypeTextView.setText(eduType);
        marriageTypeTextView.setText(marruageType);
        verifyHirerightTextView.setText(verifyHireright);
        revenueTypeTextView.setText(revenueType);
        // Salary is parsed as an integer and shown red below 1000; for example, "800" shows as a
        // red 800元 and "5000" as a black 5000元.
        salaryTextView.setTextColor(Integer.parseInt(salary) < 1000 ? getResources().getColor(R.color.color_red_ec5f2b) : getResources().getColor(R.color.color_black_000000));
        salaryTextView.setText(String.format("%s元", salary));
        industryTextView.setText(industryType);


        // The code and label arrays are parallel: a value matching code index i is shown as label
        // index i, so a match at index 2 displays the third label. The scan stops at the first
        // match.
        String[] accumulationLevels = getResources().getStringArray(R.array.type_accumulation_fund_month_level_code);
        for (int i = 0; i < accumulationLevels.length; i++) {
            if (accumulationLevels[i].equals(accumulation)) {
                accumulationLevel = getResources().getStringArray(R.array.type_accumulation_fund_month_level)[i];
                break;
            }
        }
        // Only the first code in the array counts as a warning and turns the text red.
        boolean accumulationWarning = getResources().getStringArray(R.array.type_accumulation_fund_month_level_code)[0].equals(accumulation) ? true : false;

        accumulationTextView.setText(accumulationLevel);
        accumulationTextView.setTextColor(accumulationWarning ? getResources().getColor(R.color.color_red_ec5f2b) : getResources().getColor(R.color.color_black_000000));


        // Uses the same parallel-array lookup and first-code warning as the fund level above.
        String[] socialLevels = getResources().getStringArray(R.array.type_social_month_level_code);
        for (int i = 0; i < socialLevels.length; i++) {
            if (socialLevels[i].equals(social)) {
                socialLevel = getResources().getStringArray(R.array.type_social_month_level)[i];
                break;
            }
        }
        boolean socialWarning = getResources().getStringArray(R.array.type_social_month_level_code)[0].equals(social) ? true : false;
        socialTextView.setText(socialLevel);
        socialTextView.setTextColor(socialWarning ? getResources().getColor(R.color.color_red_ec5f2b) : getResources().getColor(R.color.color_black_000000));

        // An empty or "0" base hides the whole parent row. Otherwise the value is parsed as an
        // integer and shown red below 1000; for example, "900" becomes a red 900元.
        if (CommonUtils.isEmpty(paybase) || "0".equals(paybase)) {
            ((View) paybaseTextView.getParent()).setVisibility(View.GONE);
        } else {
            paybaseTextView.setTextColor((Integer.parseInt(paybase) < 1000) ? getResources().getColor(R.color.color_red_ec5f2b) : getResources().getColor(R.color.color_black_000000));
            paybaseTextView.setText(String.format("%s元", paybase));
        }


        censusRegisterTextView.setText(censusRegister);
        localMortgageTextView.setText(localMortgage);
        expectAmountTextView.setText(applyMount);
        workCityTextView.setText(cityName);


        // Shows the filled layout as the dialog's content with a single OK button whose click
        // listener does nothing.
        TooltipUtils.showDialog(this, getString(R.string.title_tips_confirm_basic_info), null, 0, view, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }, null, getString(R.string.dialog_btn_ok),null, false,false);
    }
}
