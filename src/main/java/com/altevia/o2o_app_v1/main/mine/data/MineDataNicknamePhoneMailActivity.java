/*
 * Lets the user edit one profile item, chosen by the string extra under TAG_INTENT: a nickname, an
 * email or an introducer mobile number. onCreate binds the views, builds the title bar and reads
 * that tag, then shows only the matching input group and title. Text watchers keep nicknameValue,
 * emailValue and introducerValue in step with the fields and toggle each clear icon. The title
 * bar's right button validates the chosen field and posts either an account update or an
 * introducer binding. On success it finishes with a result; an unaccepted response code is handed
 * to UserInfoEntity.
 */
package com.altevia.o2o_app_v1.main.mine.data;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.main.mine.MineUserFragment;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.VerifyUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.IconFontView;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Description : 我的－个人资料－昵称、手机、邮箱界面
 */
public class MineDataNicknamePhoneMailActivity extends BaseActivity {
    /** 意图标识 */
    public static final String TAG_INTENT = "tag_intent";
    /** 姓名标识 */
    public static final String TAG_NAME = "tag_name";
    /** 邮箱标识 */
    public static final String TAG_EMAIL = "tag_email";
    /** 介绍人标识 */
    public static final String TAG_INTRODUCER = "tag_introducer";
    /** 标题栏工具*/
    private TitleBarBuilder titleBarBuilder = null;
    /** 意图来源的标识  */
    private String sourceTag;
    /** 姓名编辑控件 */
    @Bind(R.id.et_mine_data_nickname_phone_mail_activity_nickname_text) EditText nicknameText;
    /** 姓名父节点 */
    @Bind(R.id.ll_mine_data_nickname_root) LinearLayout nicknameRoot;
    /** 手机编辑控件 */
    @Bind(R.id.et_mine_data_nickname_phone_mail_activity_phone_text) EditText phoneText;
    /** 手机父节点 */
    @Bind(R.id.ll_mine_data_phone_root) LinearLayout phoneRoot;
    /** 邮箱标签 */
    @Bind(R.id.tv_mine_data_nickname_phone_mail_activity_mail) TextView mailLabel;
    /** 邮箱编辑控件 */
    @Bind(R.id.et_mine_data_nickname_phone_mail_activity_mail_text) EditText mailText;
    /** 邮箱父节点 */
    @Bind(R.id.ll_mine_data_email_root) LinearLayout mailRoot;
    /** 姓名输入删除按钮 */
    @Bind(R.id.ifv_mine_data_nickname_phone_mail_activity_nickname_icon)
    IconFontView nicknameIcon;
    /** 邮箱输入删除按钮 */
    @Bind(R.id.ifv_mine_data_nickname_phone_mail_activity_mail_icon)
    IconFontView mailIcon;
    /** 介绍人父节点 */
    @Bind(R.id.ll_mine_data_introducer_root) LinearLayout introducerRoot;
    /** 介绍人输入删除按钮 */
    @Bind(R.id.ifv_mine_data_nickname_phone_mail_activity_introducer_icon)
    IconFontView introducerIcon;
    /** 介绍人编辑控件 */
    @Bind(R.id.et_mine_data_nickname_phone_mail_activity_introducer_text) EditText introducerText;
    /** 昵称、邮箱、介绍人输入框变更记录 */
    private String nicknameValue, emailValue, introducerValue;
    /** 用户信息 */
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;

    /**
     * Order matters: bind must follow setContentView so the ids resolve, and initComponents must
     * follow bind because it uses the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_data_nickname_phone_mail_activity);
        ButterKnife.bind(this);
        initComponents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound view references through the binder's unbind after the base class has
        // run its teardown.
        ButterKnife.unbind(this);
    }

    /** 初始化*/
    private void initComponents() {
        // initTitleBar and readIntentTag must both run before initInputViews, whose switch reads
        // sourceTag and sets the title on titleBarBuilder.
        initTitleBar();
        readIntentTag();
        initInputViews();
    }

    /** 初始化标题栏*/
    private void initTitleBar() {
        titleBarBuilder = new TitleBarBuilder(this,
                R.id.tb_mine_data_nickname_phone_mail_titlebar)
                .setLeftIcon(R.string.icon_arrow_left)
                .setRightText(R.string.title_mine_submit)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing is posted unless validateInput passes for the current tag; the
                        // introducer tag uses the introducer endpoint, and every other tag,
                        // including name and email, goes through the account update.
                        if (validateInput()) {
                            if (TAG_INTRODUCER.equals(sourceTag)) {
                                submitIntroducer();
                            } else {
                                submitAccountInfo();
                            }
                        }
                    }
                });
    }

    /** 读取意图标识*/
    private void readIntentTag() {
        // Expected to hold TAG_NAME, TAG_EMAIL or TAG_INTRODUCER; any other value leaves every
        // input group hidden and skips validation.
        sourceTag = getIntent().getStringExtra(TAG_INTENT);
    }

    /** 初始化输入控件*/
    private void initInputViews() {
        // The watchers are attached before the fields are filled below, so those setText calls
        // already fire afterTextChanged, seeding the three stored values and each icon's
        // visibility.
        nicknameText.addTextChangedListener(new MTextWatcher(R.id.et_mine_data_nickname_phone_mail_activity_nickname_text));
        mailText.addTextChangedListener(new MTextWatcher(R.id.et_mine_data_nickname_phone_mail_activity_mail_text));
        introducerText.addTextChangedListener(new MTextWatcher(R.id.et_mine_data_nickname_phone_mail_activity_introducer_text));
        // All four groups start hidden and the switch reveals at most one; the phone group is
        // never made visible here.
        nicknameRoot.setVisibility(View.GONE);
        mailRoot.setVisibility(View.GONE);
        phoneRoot.setVisibility(View.GONE);
        introducerRoot.setVisibility(View.GONE);
        switch (sourceTag) {
            case TAG_NAME:
                nicknameRoot.setVisibility(View.VISIBLE);
                titleBarBuilder.setTitle(R.string.title_mine_nickname);
                break;
            case TAG_EMAIL:
                mailRoot.setVisibility(View.VISIBLE);
                titleBarBuilder.setTitle(R.string.title_mine_email);
                break;
            case TAG_INTRODUCER:
                introducerRoot.setVisibility(View.VISIBLE);
                titleBarBuilder.setTitle(R.string.title_mine_introducer);
                break;
            default:
                break;
        }
        // Nickname and email are preloaded from the shared user info whatever the tag, with each
        // cursor moved to the end; the introducer field always starts empty, which through its
        // watcher stores an empty introducerValue.
        mailText.setText(userInfo.getUserAccountEmail());
        nicknameText.setText(userInfo.getUserAccountName());
        mailText.setSelection(mailText.length());
        nicknameText.setSelection(nicknameText.length());
        introducerText.setText("");
    }

    /** 校验输入的有效性*/
    private boolean validateInput() {
        // Reads the visible field afresh: nickname and email are taken untrimmed, overwriting the
        // trimmed value the watcher stored, while the introducer is trimmed. Empty input or a
        // failed format check shows a toast and returns false; only the invalid-name case also
        // refocuses the field with the cursor at its end. A tag that matches no case returns true.
        switch (sourceTag) {
            case TAG_NAME: // 姓名
                nicknameValue = nicknameText.getText().toString();
                if (CommonUtils.isEmpty(nicknameValue)) {
                    TooltipUtils.showShortToast(this, getString(R.string.input_check_name_no_empty));
                    return false;
                } else if (!VerifyUtils.isValidName(nicknameValue)) {
                    TooltipUtils.showShortToast(this, getString(R.string.input_check_name_no_legal));
                    nicknameText.requestFocus();
                    nicknameText.setSelection(nicknameText.length());
                    return false;
                }
                break;
            case TAG_EMAIL: // 邮箱
                emailValue = mailText.getText().toString();
                if (CommonUtils.isEmpty(emailValue)) {
                    TooltipUtils.showShortToast(this, getString(R.string.input_check_email_no_empty));
                    return false;
                } else if (!VerifyUtils.isValidEmail(emailValue)) {
                    TooltipUtils.showShortToast(this, getString(R.string.input_check_email_no_legal));
                    return false;
                }
                break;
            case TAG_INTRODUCER: // 介绍人
                introducerValue = introducerText.getText().toString().trim();
                if (CommonUtils.isEmpty(introducerValue)) {
                    TooltipUtils.showShortToast(this, getString(R.string.input_check_phone_no_empty));
                    return false;
                } else if (!VerifyUtils.isMobile(introducerValue)) {
                    TooltipUtils.showShortToast(this, getString(R.string.input_check_phone_no_legal));
                    return false;
                }
                break;
        }
        return true;
    }

    /** 提交个人信息*/
    private void submitAccountInfo() {
        // Both name and email are sent even when only one was edited: for a nickname edit, email
        // still holds the value the watcher seeded from the stored email, so the other field is
        // resubmitted unchanged.
        Map<String, String> params = new WeakHashMap<>();
        params.put("name", nicknameValue);
        params.put("email", emailValue);
        // The account id goes into the path; the token query string is appended after the domain
        // is prefixed.
        String path = String.format("/altevia/o2o/accounts/%s",
                userInfo.getUserAccountId());
        HttpUtil mHttpUtil = this.mHttpUtil;
        String url = HttpUtil.buildDomainUrl(path) + userInfo.getAppendTokenQ();
        mHttpUtil.postJson(url, params, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                String code = JsonUtils.getString(response, "code");
                // Only non-empty values are written back to the shared user info, so an empty one
                // cannot blank the cached field. The activity then finishes, passing TAG_INTENT
                // with the source tag, MineDataActivity and 1002.
                if (userInfo.valideResCode(code)) {
                    if (!CommonUtils.isEmpty(nicknameValue)) {
                        userInfo.setUserAccountName(nicknameValue);
                    }
                    if (!CommonUtils.isEmpty(emailValue)) {
                        userInfo.setUserAccountEmail(emailValue);
                    }
                    TooltipUtils.showShortToast(MineDataNicknamePhoneMailActivity.this, getString(R.string.toast_save_success));
                    BaseActivity.finishWithResult(MineDataNicknamePhoneMailActivity.this, TAG_INTENT, sourceTag,
                            MineDataActivity.class, 1002);
                } else {
                    // Any other code is passed, with the response's message field, to
                    // launchOtherActivityByErrorStatus on the shared user info.
                    userInfo.launchOtherActivityByErrorStatus(MineDataNicknamePhoneMailActivity.this, code, JsonUtils.getString(response, "message"));
                }
            }

            @Override
            public void onError(String errMsg) {
                // A request error only shows its message; the screen stays open, so the user can
                // submit again.
                TooltipUtils.showShortToast(MineDataNicknamePhoneMailActivity.this, errMsg);
            }
        });
    }

    /** 提交介绍人手机号*/
    private void submitIntroducer() {
        // The body map stays empty, because both the account id and the trimmed introducer number
        // travel in the path.
        Map<String, String> params = new WeakHashMap<>();
        String path = String.format("/altevia/o2o/customers/%s/introducers/%s",
                userInfo.getUserAccountId(), introducerValue);
        HttpUtil mHttpUtil = this.mHttpUtil;
        String url = HttpUtil.buildDomainUrl(path) + userInfo.getAppendTokenQ();
        mHttpUtil.postJson(url, params, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                String code = JsonUtils.getString(response, "code");
                if (userInfo.valideResCode(code)) {
                    // Unlike the account update, nothing is cached locally; the finish passes
                    // MineUserFragment and 1020 instead.
                    TooltipUtils.showShortToast(MineDataNicknamePhoneMailActivity.this, getString(R.string.toast_bind_introducer_success));
                    BaseActivity.finishWithResult(MineDataNicknamePhoneMailActivity.this, TAG_INTENT, sourceTag,
                            MineUserFragment.class, 1020);
                } else {
                    userInfo.launchOtherActivityByErrorStatus(MineDataNicknamePhoneMailActivity.this, code, JsonUtils.getString(response, "message"));
                }
            }

            @Override
            public void onError(String errMsg) {
                TooltipUtils.showShortToast(MineDataNicknamePhoneMailActivity.this, errMsg);
            }
        });
    }

    @OnClick({R.id.ifv_mine_data_nickname_phone_mail_activity_nickname_icon,
            R.id.ifv_mine_data_nickname_phone_mail_activity_mail_icon,
            R.id.ifv_mine_data_nickname_phone_mail_activity_introducer_icon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ifv_mine_data_nickname_phone_mail_activity_nickname_icon:
                nicknameText.setText("");
                break;
            case R.id.ifv_mine_data_nickname_phone_mail_activity_mail_icon:
                mailText.setText("");
                break;
            case R.id.ifv_mine_data_nickname_phone_mail_activity_introducer_icon:
                introducerText.setText("");
                break;
            default:
                break;
        }
    }

    /** 内部类 实现 昵称、邮箱、介绍人输入框变化监听 */
    class MTextWatcher implements TextWatcher {

        /**
         * Id of the field this watcher serves; afterTextChanged switches on it to choose which
         * stored value and which icon to update.
         */
        private int viewId;

        public MTextWatcher(int id) {
            viewId = id;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            switch (viewId) {
                case R.id.et_mine_data_nickname_phone_mail_activity_nickname_text:
                    nicknameValue = s.toString().trim();
                    nicknameIcon.setVisibility(CommonUtils.isEmpty(nicknameValue) ? View.GONE : View.VISIBLE);
                    break;
                case R.id.et_mine_data_nickname_phone_mail_activity_mail_text:
                    emailValue = s.toString().trim();
                    mailIcon.setVisibility(CommonUtils.isEmpty(emailValue) ? View.GONE : View.VISIBLE);
                    break;
                case R.id.et_mine_data_nickname_phone_mail_activity_introducer_text:
                    introducerValue = s.toString().trim();
                    introducerIcon.setVisibility(CommonUtils.isEmpty(introducerValue) ? View.GONE : View.VISIBLE);
                    break;
            }
        }
    }

}
