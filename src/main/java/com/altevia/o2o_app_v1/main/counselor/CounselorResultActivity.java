/*
 * Shows one counselor passed in by the launching intent and lets the user phone them, see a toast
 * for SMS, or select them through a server request. onCreate binds the views, then fills the title
 * bar and the four text views from the MineCounselorEntity under TAG_INTENT. The back arrow and
 * the back button both finish with RESULT_BACK. A successful PUT in requestCounselorSale stores
 * the counselor on the shared UserInfoEntity.INSTANCE and finishes with RESULT_COUNSELOR_SELECTED.
 * fillCounselorInfo must run before requestCounselorSale, because the request reads
 * counselorEntity.
 */
package com.altevia.o2o_app_v1.main.counselor;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.MineCounselorEntity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.main.altevia.AlteviaApplyBasicInfoActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.util.WeakHashMap;

public class CounselorResultActivity extends BaseActivity {

    @Bind(R.id.tv_counselor_result_activity_phone)
    TextView phoneView;
    @Bind(R.id.tv_counselor_result_activity_address)
    TextView addressView;
    @Bind(R.id.tv_counselor_result_activity_department)
    TextView departmentView;

    /**
     * Extras key under which the caller must put a MineCounselorEntity. fillCounselorInfo casts it
     * unchecked, so a missing extra or one of another type makes onCreate fail.
     */
    public static final String TAG_INTENT = "tag_intent";

    @Bind(R.id.tv_counselor_result_activity_name)
    TextView nameView;

    /**
     * Result codes for finishWithResult. This class passes only RESULT_COUNSELOR_SELECTED and
     * RESULT_BACK.
     */
    public static final int RESULT_COUNSELOR_SELECTED = 1111;
    public static final int RESULT_BACK = 1112;
    public static final int RESULT_CODE_THIRD = 1113;
    public static final int RESULT_CODE_FOURTH = 1114;

    /**
     * Stays null until fillCounselorInfo runs in onCreate; requestCounselorSale and its success
     * callback read it later.
     */
    private MineCounselorEntity counselorEntity = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.counselor_result_activity);
        // Must follow setContentView so the binder can find the ids in the inflated layout. The
        // text view fields are null until this call.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void initViews() {

        initTitleBar();
        fillCounselorInfo();
        setupListeners();

    }

    private void initTitleBar() {
        new TitleBarBuilder(this, R.id.tb_counselor_result_activity_titlebar).setTitle(R.string.main_navigation_counselor_str).setLeftIcon(R.string.icon_arrow_left).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Both the hardware back button and the title bar arrow come here, so the caller always
        // gets RESULT_BACK with CounselorFragment.class rather than the default back behaviour.
        finishWithResult(CounselorResultActivity.this, null, null, CounselorFragment.class, RESULT_BACK);
    }

    private void fillCounselorInfo() {

        // getExtras() yields null when the intent carries no extras, so this line then fails
        // before any view is filled.
        counselorEntity = (MineCounselorEntity) getIntent().getExtras().get(TAG_INTENT);
        nameView.setText(counselorEntity.getCounselorName());
        phoneView.setText(counselorEntity.getCounselorMobile());
        addressView.setText(counselorEntity.getStoreAddress());
        departmentView.setText(counselorEntity.getStoreName());

    }

    private void setupListeners() {

    }


    @OnClick({R.id.btn_counselor_result_activity_tel, R.id.btn_counselor_result_activity_sms, R.id.btn_counselor_result_activity_connect_immediately})
    public void onClick(View v) {

        // Any id other than the three bound buttons falls through and does nothing.
        switch (v.getId()) {
            case R.id.btn_counselor_result_activity_tel:
                callCounselor();
                break;
            case R.id.btn_counselor_result_activity_sms:
                TooltipUtils.showShortToast(this, this.getString(R.string.toast_send_message));
                break;
            case R.id.btn_counselor_result_activity_connect_immediately:
                requestCounselorSale();
                break;
        }

    }

    private void callCounselor() {
        // The dialog shows the number as its message. The call button's callback reads phoneView
        // again at click time and dials that text.
        TooltipUtils.showDialog(this, null, phoneView.getText().toString(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommonUtils.callPhone(CounselorResultActivity.this, phoneView.getText().toString());
            }
        }, null, this.getString(R.string.dialog_btn_call), this.getString(R.string.dialog_btn_cancel));
    }

    private void requestCounselorSale() {

        final UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
        // The map is sent with no entries; the account and counselor ids travel in the path
        // instead.
        WeakHashMap<String, String> reqParams = new WeakHashMap<>();
        // For example, account 42 and counselor 7 give "/altevia/o2o/customers/42/sale/7". The
        // token query is appended after buildDomainUrl.
        String url = String.format("/altevia/o2o/customers/%s/sale/%s", userInfo.getUserAccountId(), counselorEntity.getCounselorId());

        mHttpUtil.putJson(HttpUtil.buildDomainUrl(url) + userInfo.getAppendTokenQ(), reqParams, new RequestListener() {

            @Override
            public void onSuccess(String response) {

                CommonUtils.log(AlteviaApplyBasicInfoActivity.class, response);
                String resCode = JsonUtils.getString(response, "code");
                // Only a code accepted by valideResCode stores the counselor and closes the
                // screen; any other code leaves the activity open with nothing shown.
                if (userInfo.valideResCode(resCode)) {
                    userInfo.setMineCounselorEntity(counselorEntity);
                    finishWithResult(CounselorResultActivity.this, null, null, CounselorFragment.class, RESULT_COUNSELOR_SELECTED);
                }

            }

            @Override
            public void onError(String errorMsg) {
                // A request error is shown as a short toast, and the activity stays open so the
                // user can try again.
                TooltipUtils.showShortToast(CounselorResultActivity.this, errorMsg);
            }

        });

    }
}
