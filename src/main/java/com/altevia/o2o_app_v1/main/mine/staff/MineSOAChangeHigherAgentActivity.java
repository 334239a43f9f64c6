/*
 * Lets the user replace their parent agent by entering the parent account and a reason, then sends
 * both to the server. Text watchers keep trimmed copies of the two inputs in fields and enable the
 * submit button only while both are non-empty. A tap runs validateInput and, if it passes,
 * submitChange sends the values with mHttpUtil.putJson. On an accepted response code the shared
 * UserInfoEntity singleton receives the new parent details and the activity finishes. Any other
 * code is passed to UserInfoEntity for handling.
 */
package com.altevia.o2o_app_v1.main.mine.staff;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.EmojiFilterUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.util.HashMap;
import java.util.Map;

public class MineSOAChangeHigherAgentActivity extends BaseActivity {

    @Bind(R.id.et_mine_soa_change_higher_agent_activity_code_text)
    EditText codeEditText;
    @Bind(R.id.et_mine_soa_change_higher_agent_activity_reason_text)
    EditText reasonEditText;
    @Bind(R.id.btn_mine_soa_change_higher_agent_activity_sure)
    Button submitButton;

    /**
     * parentAccount and reason are trimmed copies of the two inputs, written only by MTextWatcher.
     * They are null until the user first edits the matching field.
     */
    private String parentAccount;
    private String reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_soa_change_higher_agent_activity);

        // Binding must come before initViews, because initViews uses the bound views.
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
        // The inputs are cleared before the watchers are attached, so clearing them does not run
        // afterTextChanged and both fields stay null.
        clearInputs();
        addTextWatchers();
    }

    private void initTitleBar() {
        TitleBarBuilder titleBarBuilder = new TitleBarBuilder(this, R.id.tb_mine_soa_change_higher_agent_titlebar);
        titleBarBuilder.setTitle("贷贷看").setLeftIcon(R.string.icon_arrow_left);
    }

    private void clearInputs(){
        codeEditText.setText(null);
        reasonEditText.setText(null);
    }

    private void addTextWatchers() {
        codeEditText.addTextChangedListener(new MTextWatcher(R.id.et_mine_soa_change_higher_agent_activity_code_text));
        reasonEditText.addTextChangedListener(new MTextWatcher(R.id.et_mine_soa_change_higher_agent_activity_reason_text));
    }

    /**
     * Checks three conditions in order and reports only the first failure, as a toast: an empty
     * parent account, then an empty reason, then an emoji in the reason. For example, with parent
     * account "A1" and a reason of "  " (trimmed to ""), the content-empty message is shown and
     * false is returned.
     */
    private boolean validateInput() {
        boolean result = false;
        StringBuilder msgBuilder = new StringBuilder();

        if (TextUtils.isEmpty(parentAccount)) {
            msgBuilder.setLength(0);
            msgBuilder.append(getString(R.string.input_check_top_agent_no_empty));
        } else if (TextUtils.isEmpty(reason)) {
            msgBuilder.setLength(0);
            msgBuilder.append(getString(R.string.input_check_content_no_empty));
        } else if (EmojiFilterUtils.containsEmoji(reason)) {
            msgBuilder.setLength(0);
            msgBuilder.append(getString(R.string.input_check_content_no_emoji));
        } else {
            result = true;
        }

        if (!result) {
            TooltipUtils.showShortToast(this, msgBuilder.toString());
        }

        return result;
    }

    @OnClick(R.id.btn_mine_soa_change_higher_agent_activity_sure)
    public void onClick() {
        // The button is only enabled when both fields are non-empty, but validation still runs
        // here because it also rejects emoji, which the watcher does not check.
        if (validateInput()) {
            submitChange();
        }
    }

    /**
     * One watcher is created per input. viewId selects which field copy an edit updates, and each
     * edit then re-evaluates the button state.
     */
    class MTextWatcher implements TextWatcher {

        private int viewId;

        public MTextWatcher(int viewId) {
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
                case R.id.et_mine_soa_change_higher_agent_activity_code_text:
                    // Trimming makes whitespace-only input count as empty. For example, "  "
                    // becomes "" and the button is disabled.
                    parentAccount = s.toString().trim();
                    break;
                case R.id.et_mine_soa_change_higher_agent_activity_reason_text:
                    reason = s.toString().trim();
                    break;
                default:
                    break;
            }

            updateSubmitState();
        }


    }

    private void updateSubmitState() {
        // make submit button clickable or not
        if (!TextUtils.isEmpty(parentAccount)
                && !TextUtils.isEmpty(reason)) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so pressing on empty
        // space hides the soft keyboard. The event is still passed on to the superclass.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            if ( getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null ) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken() , InputMethodManager.HIDE_NOT_ALWAYS) ;
            }
        }
        return super.onTouchEvent(event);
    }

    private void submitChange() {
        final UserInfoEntity userInfo = UserInfoEntity.INSTANCE;

        Map<String, String> params = new HashMap<>();
        params.put("parentAccount", parentAccount);
        params.put("reason", reason);

        // The account id goes into the path and the token is appended as a query. For example, id
        // 42 gives "/altevia/o2o/agencies/42/parent".
        String path = String.format("/altevia/o2o/agencies/%s/parent", userInfo.getUserAccountId());
        String url = HttpUtil.buildDomainUrl(path) + userInfo.getAppendTokenQ();
        mHttpUtil.putJson(url, params, new RequestListener() {
            @Override
            public void onSuccess(String Json) {

                CommonUtils.log(MineSOAChangeHigherAgentActivity.class, Json);
                String resCode = JsonUtils.getString(Json, "code");
                String data = JsonUtils.getString(Json, "data");
                // name, mobile and address are read from the nested "data" object, not from the top level.
                String name = JsonUtils.getString(data, "name");
                String mobile = JsonUtils.getString(data, "mobile");
                String address = JsonUtils.getString(data, "address");
                // The stored parent account comes from the local field, because the response only
                // supplies name, mobile and address. MineSOAHigherAgentFragment rebinds from these
                // values when this activity returns.
                if (userInfo.valideResCode(resCode)) {
                    // change parent info success, set data
                    userInfo.setMyParentAccount(parentAccount);
                    userInfo.setMyParentName(name);
                    userInfo.setMyParentMobile(mobile);
                    userInfo.setMyParentAddress(address);
                    TooltipUtils.showShortToast(MineSOAChangeHigherAgentActivity.this, getString(R.string.toast_change_top_agent_success));
                    finish();

                } else {
                    // Any other code is passed to launchOtherActivityByErrorStatus together with
                    // the top-level "message" of the response.
                    userInfo.launchOtherActivityByErrorStatus(MineSOAChangeHigherAgentActivity.this, resCode, JsonUtils.getString(Json, "message"));
                }
            }

            @Override
            public void onError(String info) {
                // On a request failure, only the info text is shown. The inputs and fields are
                // kept, so the user can tap submit again.
                TooltipUtils.showShortToast(MineSOAChangeHigherAgentActivity.this, info);
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MineSOAChangeHigherAgentActivity.class);
        // FLAG_ACTIVITY_NO_USER_ACTION stops the activity being left from receiving
        // onUserLeaveHint for this launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        context.startActivity(intent);
    }

}
