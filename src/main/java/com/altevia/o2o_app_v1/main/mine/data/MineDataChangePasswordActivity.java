/*
 * Lets the signed-in user change the account password. A text watcher on each input keeps its
 * trimmed text in oldPassword, newPassword or newPasswordAgain, toggles that input's clear icon,
 * and enables the submit button only while all three values are non-empty. Submitting from the
 * title bar or from the button runs validateInput, then checks that both new entries match, and
 * only then calls submitChangePassword. That call sends the encrypted old and new passwords to the
 * server and closes the screen on success.
 */
package com.altevia.o2o_app_v1.main.mine.data;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.altevia.o2o_app_v1.utils.EncryptUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.IconFontView;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 用户个人主页修改密码
 */
public class MineDataChangePasswordActivity extends BaseActivity {
    @Bind(R.id.et_mine_data_change_password_activity_old)      EditText etOldPassword;
    @Bind(R.id.ifv_mine_data_change_password_activity_old_icon) IconFontView ifvOldIcon;
    @Bind(R.id.et_mine_data_change_password_activity_new)      EditText etNewPassword;
    @Bind(R.id.ifv_mine_data_change_password_activity_new_icon) IconFontView ifvNewIcon;
    @Bind(R.id.et_mine_data_change_password_activity_new_again)   EditText etNewPasswordAgain;
    @Bind(R.id.ifv_mine_data_change_password_activity_new_again_icon) IconFontView ifvNewAgainIcon;
    @Bind(R.id.btn_mine_data_change_password_activity)     Button btnSubmit;
    /**
     * Trimmed copies of the three inputs, written only by MTextWatcher; each is null until its
     * field is first edited, which TextUtils.isEmpty treats as empty.
     */
    private String               oldPassword = null;
    private String               newPassword = null;
    private String               newPasswordAgain = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_data_change_password_activity);
        // Must follow setContentView so the bound views exist; initViews uses them right away.
        ButterKnife.bind(this);

        initViews();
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
        // Nulls the bound view fields through the generated binder.
        ButterKnife.unbind(this);
    }

    private void initViews() {
        initTitleBar();
        initData();
        // Attaches one MTextWatcher to each input, tagged with that field's view id.
        initBankPicker();
    }

    private void initTitleBar() {
        new TitleBarBuilder(this, R.id.tb_mine_data_change_password_titlebar)
                .setTitle(R.string.title_mine_change_password)
                .setLeftIcon(R.string.icon_arrow_left)
                .setRightText(R.string.title_mine_sure)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MineDataChangePasswordActivity.this.onBackPressed();
                    }
                })
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same check order as the submit button: validateInput shows its own toast
                        // on failure, so only a mismatch between the two new entries is handled
                        // here.
                        if (validateInput())
                        {
                            if (newPassword.equals(newPasswordAgain))
                            {
                                submitChangePassword();
                            }
                            else
                            {
                                // On a mismatch both new fields are cleared and focus goes back to
                                // the first new field so the pair is typed again; the old password
                                // is kept.
                                TooltipUtils.showShortToast(MineDataChangePasswordActivity.this, getString(R.string.toast_pwd_inconformity));
                                etNewPasswordAgain.setText("");
                                etNewPassword.setText("");
                                etNewPassword.requestFocus();
                            }
                        }
                    }
                });
    }

    private void initData() {
    }

    private void initBankPicker() {
        etOldPassword.addTextChangedListener(new MTextWatcher(R.id.et_mine_data_change_password_activity_old));
        etNewPassword.addTextChangedListener(new MTextWatcher(R.id.et_mine_data_change_password_activity_new));
        etNewPasswordAgain.addTextChangedListener(new MTextWatcher(R.id.et_mine_data_change_password_activity_new_again));
    }

    /**
     * @描述：输入参数校验
     */
    private boolean validateInput() {
        // Checks old, then new, then confirm, and stops at the first problem, so at most one
        // message is set. For each field the order is empty, emoji, then a trimmed length outside
        // 6 to 20. An empty field only gets a message, an emoji clears and focuses the field, and
        // a bad length focuses it with the caret at the end. Example: an old password of abc12 (5
        // characters) fails on length and the new one is never checked.
        boolean isValide = false;
        StringBuilder builder = new StringBuilder();
        // 旧密码
        if (TextUtils.isEmpty(oldPassword))
        {
            // setLength(0) before each append leaves only this branch's message in the builder.
            builder.setLength(0);
            builder.append(getString(R.string.input_check_old_pwd_no_empty));
        }
        else if (EmojiFilterUtils.containsEmoji(oldPassword))
        {
            builder.setLength(0);
            builder.append(getString(R.string.input_check_pwd_no_emoji));
            etOldPassword.setText("");
            etOldPassword.requestFocus();
        }
        else if (oldPassword.length() < 6 || oldPassword.length() > 20)
        {
            builder.setLength(0);
            builder.append(getString(R.string.input_check_old_pwd_length_limit));
            etOldPassword.requestFocus();
            etOldPassword.setSelection(etOldPassword.length());
        }
        else
        {
            // 新密码
            if (TextUtils.isEmpty(newPassword))
            {
                builder.setLength(0);
                builder.append(getString(R.string.input_check_new_pwd_no_empty));
            }
            else if (EmojiFilterUtils.containsEmoji(newPassword))
            {
                builder.setLength(0);
                builder.append(getString(R.string.input_check_pwd_no_emoji));
                etNewPassword.setText("");
                etNewPassword.requestFocus();
            }
            else if (newPassword.length() < 6 || newPassword.length() > 20)
            {
                builder.setLength(0);
                builder.append(getString(R.string.input_check_new_pwd_length_limit));
                etNewPassword.requestFocus();
                etNewPassword.setSelection(etNewPassword.length());
            }
            else
            {
                // 确认密码
                if (TextUtils.isEmpty(newPasswordAgain))
                {
                    builder.setLength(0);
                    builder.append(getString(R.string.input_check_new_pwd_again_no_empty));
                }
                else if (EmojiFilterUtils.containsEmoji(newPasswordAgain))
                {
                    builder.setLength(0);
                    builder.append(getString(R.string.input_check_pwd_no_emoji));
                    etNewPasswordAgain.setText("");
                    etNewPasswordAgain.requestFocus();
                }
                else if (newPasswordAgain.length() < 6
                        || newPasswordAgain.length() > 20)
                {
                    builder.setLength(0);
                    builder.append(getString(R.string.input_check_new_pwd_again_length_limit));
                    etNewPasswordAgain.requestFocus();
                    etNewPasswordAgain.setSelection(etNewPasswordAgain.length());
                }
                else
                {
                    isValide = true;
                }
            }
        }
        // The toast appears only when a check failed; a valid input shows nothing here.
        if (!isValide)
        {
            TooltipUtils.showShortToast(MineDataChangePasswordActivity.this, builder.toString());
        }
        return isValide;
    }

    /**
     * @描述：刷新提交按钮状态
     */
    private void refreshSubmitState() {
        // Enabled only while all three trimmed values are non-empty; input of only spaces trims to
        // empty and keeps the button disabled. Length and match are not checked here.
        if (!TextUtils.isEmpty(oldPassword)
                && !TextUtils.isEmpty(newPassword)
                && !TextUtils.isEmpty(newPasswordAgain))
        {
            btnSubmit.setEnabled(true);
        }
        else
        {
            btnSubmit.setEnabled(false);
        }
    }

    @OnClick({R.id.ifv_mine_data_change_password_activity_old_icon, R.id.ifv_mine_data_change_password_activity_new_icon, R.id.ifv_mine_data_change_password_activity_new_again_icon, R.id.btn_mine_data_change_password_activity})
    public void onClick(View v) { // 点击事件
        // Each clear icon empties its own input, which fires that input's watcher, hiding the icon
        // and updating the submit button.
        switch (v.getId())
        {
            //------清空输入-----
            case R.id.ifv_mine_data_change_password_activity_old_icon:
                etOldPassword.setText("");
                break;
            case R.id.ifv_mine_data_change_password_activity_new_icon:
                etNewPassword.setText("");
                break;
            case R.id.ifv_mine_data_change_password_activity_new_again_icon:
                etNewPasswordAgain.setText("");
                break;
            //------提交按钮-----
            case R.id.btn_mine_data_change_password_activity:
                // Same order as the title-bar action: validateInput first, then the match.
                if (!validateInput())
                    break;
                if (newPassword.equals(newPasswordAgain))
                {
                    submitChangePassword();
                }
                else
                {
                    TooltipUtils.showShortToast(MineDataChangePasswordActivity.this, getString(R.string.toast_pwd_inconformity));
                    etNewPasswordAgain.setText("");
                    etNewPassword.setText("");
                    etNewPassword.requestFocus();
                }
                break;
        }
    }


    /**
     * @描述：向服务器提交修改密码
     */
    private void submitChangePassword() {
        // The old and new passwords go through EncryptUtils.encrypt before they are put in the
        // JSON body; the confirm entry is not sent because it has already matched. The account id
        // is in the path and the token query is appended.
        final UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
        Map<String, Object> params = new WeakHashMap<>();
        params.put("currentPassword", EncryptUtils.encrypt(oldPassword));
        params.put("newPassword", EncryptUtils.encrypt(newPassword));
        String demandUrl = String.format("/altevia/o2o/accounts/%s/password", userInfo.getUserAccountId());
        mHttpUtil.postJson(HttpUtil.buildDomainUrl(demandUrl) + userInfo.getAppendTokenQ(), params, new RequestListener() {
            @Override
            public void onSuccess(String json) {
                CommonUtils.log(MineDataChangePasswordActivity.class, json);
                String code = JsonUtils.getString(json, "code");
                // On a valid code a success toast is shown and the screen finishes. Any other code
                // shows the server's message and puts focus on the old password with the caret at
                // the end; unlike the bank card screen, the code is not passed to
                // launchOtherActivityByErrorStatus.
                if (userInfo.valideResCode(code))
                {
                    // 显示信息
                    TooltipUtils.showShortToastUncancelable(MineDataChangePasswordActivity.this,
                            getString(R.string.toast_change_pwd_success));
                    MineDataChangePasswordActivity.this.finish();
                }
                else
                {
                    String message = JsonUtils.getString(json, "message");
                    TooltipUtils.showShortToast(MineDataChangePasswordActivity.this, message);
                    etOldPassword.requestFocus();
                    etOldPassword.setSelection(etOldPassword.length());
                }
            }

            @Override
            public void onError(String errorMsg) {
                TooltipUtils.showShortToast(MineDataChangePasswordActivity.this, errorMsg);
            }
        });
    }

    /*********************************************************** 内部类处理 ************************************************************************/
    /**
     * 描述：TextWatcher处理
     */
    class MTextWatcher implements TextWatcher {
        /**
         * Resource id of the input this watcher serves; afterTextChanged switches on it to choose
         * which field and icon to update.
         */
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
            // Stores the trimmed text, shows the clear icon only when it is non-empty, and shows
            // the length-limit toast on every change while the trimmed text is 20 or longer.
            // Example: the 20th character already brings the toast, though validateInput still
            // accepts 20; 21 would fail there.
            switch (viewId)
            {
                case R.id.et_mine_data_change_password_activity_old: // 旧密码
                    oldPassword = s.toString().trim();
                    ifvOldIcon.setVisibility(CommonUtils.isEmpty(oldPassword) ? View.GONE : View.VISIBLE);

                    if (oldPassword.length() >= 20)
                    {
                        TooltipUtils.showShortToast(MineDataChangePasswordActivity.this, getString(R.string.toast_pwd_length_limit));
                    }
                    break;
                case R.id.et_mine_data_change_password_activity_new: // 新密码
                    newPassword = s.toString().trim();
                    ifvNewIcon.setVisibility(CommonUtils.isEmpty(newPassword) ? View.GONE : View.VISIBLE);

                    if (newPassword.length() >= 20)
                    {
                        TooltipUtils.showShortToast(MineDataChangePasswordActivity.this, getString(R.string.toast_pwd_length_limit));
                    }
                    break;
                case R.id.et_mine_data_change_password_activity_new_again: // 确认新密码
                    newPasswordAgain = s.toString().trim();
                    ifvNewAgainIcon.setVisibility(CommonUtils.isEmpty(newPasswordAgain) ? View.GONE : View.VISIBLE);

                    if (newPasswordAgain.length() >= 20)
                    {
                        TooltipUtils.showShortToast(MineDataChangePasswordActivity.this, getString(R.string.toast_pwd_length_limit));
                    }
                    break;
            }
            // Runs after every edit of any of the three fields, so the button state follows all
            // three current values.
            refreshSubmitState();
        }
    }
}
