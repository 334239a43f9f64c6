/*
 * Shows the user's counselor, or an error view or a no-store web page when there is none, and
 * holds an application form. onCreateView binds the views and builds the title bar first. It then
 * takes the counselor from the shared UserInfoEntity singleton, or fetches it from the server, and
 * adds watchers that copy trimmed field text into string fields and enable the submit button.
 * updateCounselorView picks which of the three layouts is visible from the cached entity,
 * orderStatus and errorMessage. Tapping the city field opens a lobby chooser, which
 * onActivityResult reads back. Submit validates the form, sends the order, then caches the
 * counselor that comes back and redraws.
 */
package com.altevia.o2o_app_v1.main.counselor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseFragment;
import com.altevia.o2o_app_v1.entities.BusinessLobbyInfo;
import com.altevia.o2o_app_v1.entities.MineCounselorEntity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.global.InterfaceConfig;
import com.altevia.o2o_app_v1.main.MainNavigationFragmentActivity;
import com.altevia.o2o_app_v1.main.altevia.AlteviaApplyAllocateBusinessLobbyChooseActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.EncryptUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.VerifyUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import io.rong.imkit.RongIM;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 导购
 */
public class CounselorFragment extends BaseFragment {
    /**
     * onActivityResult uses this code to tell the lobby chooser's result apart. Results with any
     * other request code go to the city-name branch.
     */
    private static final int REQUEST_CODE_CHOOSE_LOBBY = 1234;

    @Bind(R.id.et_main_counselor_fragment_name_text)
    EditText etName;
    @Bind(R.id.et_main_counselor_fragment_idcard)
    EditText etIdcard;
    @Bind(R.id.et_main_counselor_fragment_expected_money)
    EditText etExpectedMoney;
    @Bind(R.id.et_main_counselor_fragment_city_choose_text)
    EditText etCity;
    @Bind(R.id.btn_counselor_fragment_submit)
    Button btnSubmit;
    @Bind(R.id.ll_main_counselor_fragment_counselor_no_root)
    LinearLayout llCounselorNoRoot;
    @Bind(R.id.iv_main_counselor_fragment_counselor_photo)
    ImageView ivCounselorPhoto;
    @Bind(R.id.tv_main_counselor_fragment_counselor_name)
    TextView tvCounselorName;
    @Bind(R.id.tv_main_counselor_fragment_counselor_department)
    TextView tvCounselorDepartment;
    @Bind(R.id.tv_main_counselor_fragment_counselor_phone)
    TextView tvCounselorPhone;
    @Bind(R.id.tv_main_counselor_fragment_counselor_address)
    TextView tvCounselorAddress;
    @Bind(R.id.ll_main_counselor_fragment_counselor_yes_root)
    LinearLayout llCounselorYesRoot;
    @Bind(R.id.ll_main_counselor_fragment_counselor_error_root)
    LinearLayout llCounselorErrorRoot;
    @Bind(R.id.rl_main_counselor_fragment_counselor_error_no_store)
    RelativeLayout rlErrorNoStore;
    @Bind(R.id.tv_main_counselor_fragment_counselor_error_msg)
    TextView tvErrorMsg;
    @Bind(R.id.wb_main_counselor_fragment_counselor_error_no_store_webview)
    WebView wbErrorNoStoreWebView;

    /**
     * Set in initTitleBar. setLoading and the WebView progress callback both dereference it, so
     * neither may run before initTitleBar.
     */
    private TitleBarBuilder titleBarBuilder = null;

    /**
     * These four fields mirror the trimmed text of the form inputs and are written by
     * MTextWatcher. They stay null until their input first changes, and cityName is also set by
     * the non-lobby branch of onActivityResult.
     */
    private String expectedMoney;
    private String customerName;
    private String idCard;
    private String cityName;

    private MineCounselorEntity counselorEntity = null;
    /**
     * Holds the store picked in the chooser (result 3001). Every other result leaves it null, and
     * then submitOrder sends cityName with an empty storeId.
     */
    private BusinessLobbyInfo businessLobbyInfo = null;
    /**
     * Shared singleton that carries the cached counselor, the account id, the token query string
     * and the current order id across screens.
     */
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
    /**
     * Both fields are filled only from a server reply that has no counselor. An empty string means
     * the reply gave no value, and requestCounselor clears both before it reads each reply.
     */
    private String errorMessage = "";
    private String orderStatus = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept and reused when the fragment's view is recreated. It has to
        // be detached from its old parent first, because a view can have only one parent. Binding
        // still runs every time so the fields point into the layout that is current.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.main_counselor_fragment, container, false);
        } else {
            removeViewFromParent(contentView);
        }
        ButterKnife.bind(this, contentView);
        initViews();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void initViews() {
        // The title bar is built first because setLoading and the WebView progress callback both
        // read titleBarBuilder.
        initTitleBar();
        loadCounselor();
        bindTextWatchers();
    }

    private void initTitleBar() {
        titleBarBuilder = new TitleBarBuilder(contentView, R.id.tb_counselor_fragment_titlebar)
                .setTitle(R.string.main_navigation_counselor_str)
                .setRightIcon(R.string.icon_nav_xiaoxi)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If getInstance returns null, the tap on the right icon does nothing.
                        if (RongIM.getInstance() != null) {
                            RongIM.getInstance().startConversationList(getActivity());
                        }
                    }
                });
        // Shows the title bar's loading indicator when the navigation activity's static unread
        // flag is set.
        setLoading(MainNavigationFragmentActivity.hasRongCloudUnread);
    }

    /**
     * 本地没有顾问信息时从服务端获取，否则直接展示。
     */
    private void loadCounselor() {
        // Once cached in the singleton, the counselor is shown without a request, so later visits
        // do not refresh it from the server.
        if (UserInfoEntity.INSTANCE.getMineCounselorEntity() == null) {
            requestCounselor();
        } else {
            updateCounselorView();
        }
    }

    private void updateCounselorView() {
        // Both branches that follow act the same way. A non-empty message is copied into
        // tvErrorMsg. orderStatus "-2" hides all three roots and loads the web page; any other
        // value shows the error root. For example, orderStatus "5" with message "x" shows the
        // error root reading "x". Empty values also show the error root, with whatever text it had
        // before.
        if (userInfo.getMineCounselorEntity() != null) {
            // 有顾问信息，展示顾问详细信息
            tvCounselorName.setText(userInfo.getMineCounselorEntity().getCounselorName());
            tvCounselorPhone.setText(userInfo.getMineCounselorEntity().getCounselorMobile());
            tvCounselorAddress.setText(userInfo.getMineCounselorEntity().getStoreAddress());
            tvCounselorDepartment.setText(userInfo.getMineCounselorEntity().getStoreName());
            // HttpUtil.buildFileUrl turns the stored portrait path into a full URL before it is
            // parsed into a Uri.
            ivCounselorPhoto.setImageURI(Uri.parse(HttpUtil.buildFileUrl(userInfo.getMineCounselorEntity().getCounselorPortrait())));

            llCounselorNoRoot.setVisibility(View.GONE);
            llCounselorYesRoot.setVisibility(View.VISIBLE);
            llCounselorErrorRoot.setVisibility(View.GONE);
        } else if (!CommonUtils.isEmpty(orderStatus) && !CommonUtils.isEmpty(errorMessage)) {
            // orderStatus 和 message 都不为空：orderStatus 为 -2 时展示没有选择门店的页面，否则展示错误信息

            if (!CommonUtils.isEmpty(errorMessage)) {
                tvErrorMsg.setText(errorMessage);
            }
            // Visibility is set here and read back on the next line to decide which layouts to
            // hide.
            rlErrorNoStore.setVisibility("-2".equals(orderStatus) ? View.VISIBLE : View.GONE);
            if (rlErrorNoStore.getVisibility() == View.VISIBLE) {
                llCounselorNoRoot.setVisibility(View.GONE);
                llCounselorYesRoot.setVisibility(View.GONE);
                llCounselorErrorRoot.setVisibility(View.GONE);

                showErrorWebView();

            } else {
                llCounselorNoRoot.setVisibility(View.GONE);
                llCounselorYesRoot.setVisibility(View.GONE);
                llCounselorErrorRoot.setVisibility(View.VISIBLE);
            }
        } else {
            // orderStatus 为 -2 时展示没有选择门店的页面，否则展示错误信息
            if (!CommonUtils.isEmpty(errorMessage)) {
                tvErrorMsg.setText(errorMessage);
            }

            rlErrorNoStore.setVisibility("-2".equals(orderStatus) ? View.VISIBLE : View.GONE);
            if (rlErrorNoStore.getVisibility() == View.VISIBLE) {
                llCounselorNoRoot.setVisibility(View.GONE);
                llCounselorYesRoot.setVisibility(View.GONE);
                llCounselorErrorRoot.setVisibility(View.GONE);

                showErrorWebView();

            } else {
                llCounselorNoRoot.setVisibility(View.GONE);
                llCounselorYesRoot.setVisibility(View.GONE);
                llCounselorErrorRoot.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Turns on JavaScript and keeps link taps inside this WebView by loading each URL itself and
     * returning true. The page's load progress is shown in the title bar's progress bar.
     */
    private void showErrorWebView() {
        wbErrorNoStoreWebView.setVisibility(View.VISIBLE);
        WebSettings webSettings = wbErrorNoStoreWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        wbErrorNoStoreWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                ProgressBar mProgressBar = titleBarBuilder.getProgressBar();

                // The bar is shown on the first progress event and hidden at 100, so each page
                // load shows and then hides it.
                if (mProgressBar.getVisibility() != View.VISIBLE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        };
        wbErrorNoStoreWebView.setWebChromeClient(webChromeClient);
        wbErrorNoStoreWebView.setDrawingCacheEnabled(true);
        // An empty message is not encrypted, and an empty string fills the placeholder in
        // noResultPageUrl instead.
        String jmtel = CommonUtils.isEmpty(errorMessage) ? "" : EncryptUtils.encrypt(errorMessage, 2);
        wbErrorNoStoreWebView.loadUrl(String.format(InterfaceConfig.noResultPageUrl, jmtel));
    }

    /**
     * Each watcher holds the id of the field it watches, so one class can serve all four inputs.
     */
    private void bindTextWatchers() {
        etName.addTextChangedListener(new MTextWatcher(R.id.et_main_counselor_fragment_name_text));
        etIdcard.addTextChangedListener(new MTextWatcher(R.id.et_main_counselor_fragment_idcard));
        etExpectedMoney.addTextChangedListener(new MTextWatcher(R.id.et_main_counselor_fragment_expected_money));
        etCity.addTextChangedListener(new MTextWatcher(R.id.et_main_counselor_fragment_city_choose_text));
    }

    /**
     * Runs the checks in order and stops at the first one that fails. That failure's message is
     * shown as a toast, and the name or ID card field gets focus where the check is about it.
     * Returns true only when every check passes, despite the variable's name. Example: a valid
     * name and ID card with amount "500000" shows the limit message and returns false.
     */
    private boolean validateInput() {
        boolean isInvalid = false;
        StringBuilder sb = new StringBuilder();

        if (TextUtils.isEmpty(customerName)) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_name_no_empty));
            etName.requestFocus();
        } else if (!VerifyUtils.isValidName(customerName)) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_name_no_legal));
            etName.requestFocus();
        } else if (!VerifyUtils.isIdCard(idCard)) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_idcard_no_legal));
            etIdcard.requestFocus();
        } else if (TextUtils.isEmpty(expectedMoney)) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_expected_money_no_empty));
        } else if (Integer.parseInt(expectedMoney) > 300000) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_expected_limit));
        } else if (CommonUtils.isEmpty(etCity.getText().toString())) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_city_no_empty));
        } else {
            isInvalid = true;
        }

        if (!isInvalid) {
            TooltipUtils.showShortToast(activity, sb.toString());
        }

        return isInvalid;
    }

    /**
     * The button is enabled only when name, amount and ID card are all non-empty. The city is not
     * checked here; validateInput checks it on submit. Example: clearing the name field disables
     * the button.
     */
    private void updateSubmitButton() {
        if (TextUtils.isEmpty(customerName) || TextUtils.isEmpty(expectedMoney) || TextUtils.isEmpty(idCard)) {
            btnSubmit.setEnabled(false);
        } else {
            btnSubmit.setEnabled(true);
        }
    }

    /**
     * businessLobbyInfo is cleared first. A cancelled or province-only result therefore leaves it
     * null, and submitOrder falls back to cityName. Result 3003 carries a province name and 3004 a
     * city name; 3001 carries a BusinessLobbyInfo under the same extra key.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 门店选择返回
        businessLobbyInfo = null;
        if (requestCode == REQUEST_CODE_CHOOSE_LOBBY) {
            ((RelativeLayout) etCity.getParent()).requestFocus();
            if (resultCode == 3003 || resultCode == 3004) {
                String provinceName = data.getStringExtra("tag_altevia_apply_allocate_business_lobby_choose_name");
                etCity.setText(provinceName);
            } else if (resultCode == 3001) {
                businessLobbyInfo = (BusinessLobbyInfo) data.getExtras().get("tag_altevia_apply_allocate_business_lobby_choose_name");
                etCity.setText(businessLobbyInfo.getStoreName());
            }
        } else if (data != null) {
            // For any other request code, a non-null result supplies a city name. A null result
            // leaves the field as it was.
            cityName = (String) data.getExtras().get("tag_counselor_choose_city_name");
            etCity.setText(cityName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView is paused and resumed along with the fragment.
        wbErrorNoStoreWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        wbErrorNoStoreWebView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (wbErrorNoStoreWebView != null) {
            // Child views are removed before destroy. The null check on the field keeps this block
            // from running twice for the same layout.
            wbErrorNoStoreWebView.removeAllViews();
            wbErrorNoStoreWebView.destroy();
            wbErrorNoStoreWebView = null;
            // 销毁的WebView不能再用：下次onCreateView重新创建界面
            contentView = null;
        }
        ButterKnife.unbind(this);
    }

    /**
     * Watches one input, chosen by viewId. afterTextChanged stores that input's trimmed text in
     * the matching field and then updates the submit button.
     */
    class MTextWatcher implements TextWatcher {
        private int viewId;

        public MTextWatcher(int viewId) {
            super();
            this.viewId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (viewId) {
                case R.id.et_main_counselor_fragment_name_text:
                    customerName = s.toString().trim();
                    break;
                case R.id.et_main_counselor_fragment_idcard:
                    idCard = s.toString().trim();
                    break;
                case R.id.et_main_counselor_fragment_expected_money:
                    expectedMoney = s.toString().trim();
                    // A lone "0" is cleared. setText(null) calls this watcher again at once with
                    // "", which sets expectedMoney to "". The outer call then finds it empty and
                    // skips the limit check. "05" is not cleared, because only the exact text "0"
                    // matches.
                    if (expectedMoney.length() == 1 && "0".equals(expectedMoney)) {
                        etExpectedMoney.setText(null);
                    }
                    if (!CommonUtils.isEmpty(expectedMoney)) {
                        // Example: typing "300001" sets the amount to "300000". The nested
                        // callback from setText sees 300000 and passes the check. The cursor then
                        // moves to the end and the limit toast appears.
                        if (Integer.parseInt(expectedMoney) > 300000) {
                            expectedMoney = "300000";
                            etExpectedMoney.setText(expectedMoney);
                            etExpectedMoney.setSelection(etExpectedMoney.length());
                            TooltipUtils.showShortToast(activity, getString(R.string.toast_credit_limit));
                        }
                    }
                    break;
                case R.id.et_main_counselor_fragment_city_choose_text:
                    cityName = s.toString().trim();
                    break;
                default:
                    break;
            }

            // Runs after every change to any of the four inputs, including text set by code such
            // as onActivityResult.
            updateSubmitButton();
        }
    }

    /**
     * Sends a GET for the account's counselor with the token query attached. A valid code with
     * non-empty data caches the parsed counselor. Any other reply stores orderStatus and message.
     * On a network error the two fields are cleared, but the layouts keep their current
     * visibility.
     */
    private void requestCounselor() {
        String url = String.format("/altevia/o2o/customers/%s/sale", userInfo.getUserAccountId());
        httpUtil.get(httpUtil.buildDomainUrl(url) + userInfo.getAppendTokenQ(), new RequestListener() {
            @Override
            public void onSuccess(String json) {
                String code = JsonUtils.getString(json, "code");
                orderStatus = "";
                errorMessage = "";
                if (userInfo.valideResCode(code)) {
                    String data = JsonUtils.getString(json, "data");
                    if (!CommonUtils.isEmpty(data)) {
                        counselorEntity = JsonUtils.parseObject(data, MineCounselorEntity.class);
                        userInfo.setMineCounselorEntity(counselorEntity);
                    } else {
                        orderStatus = JsonUtils.getString(json, "orderStatus");
                        errorMessage = JsonUtils.getString(json, "message");
                    }
                } else {
                    orderStatus = JsonUtils.getString(json, "orderStatus");
                    errorMessage = JsonUtils.getString(json, "message");
                }
                updateCounselorView();
            }

            @Override
            public void onError(String error) {
                orderStatus = "";
                errorMessage = "";
            }
        });
    }

    @Deprecated
    private void submitOrder() {
        Map<String, Object> map = new WeakHashMap<>();
        map.put("amount", expectedMoney);
        map.put("customerId", userInfo.getUserAccountId());//客户id
        map.put("custName", customerName);//客户姓名
        map.put("idcard", idCard);//客户身份证号
        // A store picked in the chooser supplies both the city and storeId. Otherwise the typed or
        // chosen cityName is sent, with an empty storeId.
        map.put("city", businessLobbyInfo != null ? businessLobbyInfo.getStoreCity() : cityName);
        map.put("storeId", businessLobbyInfo != null ? businessLobbyInfo.getStoreId() : "");//门店id


        // Sends the form as a JSON PUT. On success, the returned order id and counselor are saved
        // in the singleton and the view is redrawn. On failure, a toast shows the server's message
        // or the error text.
        httpUtil.putJson(httpUtil.buildDomainUrl("/altevia/o2o/orders") + userInfo.getAppendTokenQ(), map, new RequestListener() {
            @Override
            public void onSuccess(String json) {
                String code = JsonUtils.getString(json, "code");
                if (userInfo.valideResCode(code)) {
                    String orderId = JsonUtils.getString(json, "orderId");
                    userInfo.setCurOrderId(orderId);
                    String data = JsonUtils.getString(json, "data");
                    MineCounselorEntity entity = JsonUtils.parseObject(data, MineCounselorEntity.class);
                    userInfo.setMineCounselorEntity(entity);
                    updateCounselorView();
                } else {
                    String message = JsonUtils.getString(json, "message");
                    TooltipUtils.showShortToast(activity, message);
                }
            }

            @Override
            public void onError(String error) {
                TooltipUtils.showShortToast(activity, error);
            }
        });

    }

    /**
     * These four ids match the listeners set up in the view binder. The switch below tells the
     * views apart by id.
     */
    @OnClick({R.id.et_main_counselor_fragment_city_choose_text, R.id.btn_counselor_fragment_submit, R.id.rl_main_counselor_fragment_counselor_tel, R.id.btn_main_counselor_fragment_counselor_sms})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_main_counselor_fragment_city_choose_text:
                // onActivityResult recognises the chooser's result by REQUEST_CODE_CHOOSE_LOBBY.
                AlteviaApplyAllocateBusinessLobbyChooseActivity.launchWithResult(activity, null, null,
                        AlteviaApplyAllocateBusinessLobbyChooseActivity.class, REQUEST_CODE_CHOOSE_LOBBY);
                break;
            case R.id.btn_counselor_fragment_submit:
                // submitOrder runs only when every check in validateInput passes.
                if (validateInput()) {
                    submitOrder();
                }
                break;
            case R.id.rl_main_counselor_fragment_counselor_tel:
                callCounselor();
                break;
            case R.id.btn_main_counselor_fragment_counselor_sms:
                startChat();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a dialog showing the counselor's mobile number, and its call button dials that number.
     * The cached counselor is read twice: once to build the dialog and again when the call button
     * is pressed.
     */
    private void callCounselor() {
        TooltipUtils.showDialog(activity, null, userInfo.getMineCounselorEntity().getCounselorMobile(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommonUtils.callPhone(activity, userInfo.getMineCounselorEntity().getCounselorMobile());
            }
        },null, getString(R.string.dialog_btn_call), getString(R.string.dialog_btn_cancel));
    }

    /**
     * 跳转到会话界面.
     */
    public void startChat() {
        // Opens a private chat keyed by the cached counselor's id and titled with the counselor's
        // name.
        RongIM.getInstance().startPrivateChat(activity,
                userInfo.getMineCounselorEntity().getCounselorId(),
                userInfo.getMineCounselorEntity().getCounselorName());
    }

    /**
     * 设置标题栏的loading显示.
     *
     * @param isLoading true 显示，false 关闭
     */
    public void setLoading(boolean isLoading) {
        // Passes the flag to the title bar, so this may only be called after initTitleBar.
        titleBarBuilder.setLoading(isLoading);
    }
}
