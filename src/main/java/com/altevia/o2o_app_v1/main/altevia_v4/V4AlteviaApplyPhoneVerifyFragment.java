/*
 * Runs the ID-card and mobile-carrier verification step of an application flow hosted by
 * V4AlteviaApplyStepBaseFragmentActivity. The user photographs both sides of an ID card in a
 * capture activity, and the scanned name and number fill the form. The next-step button first
 * verifies the card. It then walks a server-driven sequence of carrier requests, where each
 * reply's nextProCode, kept in the shared AlteviaMobileEntity, decides which inputs
 * updateUiForNextProCode shows. currentPath records the last request so the single response
 * listener knows how to parse the reply. Failures go through retryOrReset, which re-runs init a
 * limited number of times before offering to skip. A finish code makes submitIdcardAndMobile post
 * everything to the order and call resumeApplyStep.
 */
package com.altevia.o2o_app_v1.main.altevia_v4;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oliveapp.liveness.sample.register.SampleImageCaptureActivity;
import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseFragment;
import com.altevia.o2o_app_v1.entities.IdcardScanEntity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.entities.V4OrderDetailEntity;
import com.altevia.o2o_app_v1.entities.AlteviaMobileEntity;
import com.altevia.o2o_app_v1.utils.AuthCodeCountDown;
import com.altevia.o2o_app_v1.utils.BitmapUtils;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.EncryptUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.VerifyUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.ChildClickableLinearLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import junit.framework.Assert;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 手机运营商验证 - V4版本;
 */
@RuntimePermissions
public class V4AlteviaApplyPhoneVerifyFragment extends BaseFragment {

    // region: 数据成员

    //region: 当前界面; 即注解@Bind控件集合;
    //姓名;
    @Bind(R.id.et_v4_altevia_apply_phone_verify_idcard_name)
    EditText idcardNameEdit;
    //身份证号;
    @Bind(R.id.et_v4_altevia_apply_phone_verify_idcard_no)
    EditText idcardNoEdit;
    //身份证根控件;
    @Bind(R.id.ll_v4_altevia_apply_phone_verify_root_idcard)
    LinearLayout idcardRootLayout;
    //点击事件子控件阻断父控件;
    @Bind(R.id.ccll_altevia_apply_phone_verify_With_Idcard)
    ChildClickableLinearLayout idcardClickableLayout;

    // 手机号;
    @Bind(R.id.et_v4_altevia_apply_phone_verify_account)
    EditText accountEdit;
    //服务密码;
    @Bind(R.id.et_v4_altevia_apply_phone_verify_pwd)
    EditText pwdEdit;
    // 短信验证码;
    @Bind(R.id.et_v4_altevia_apply_phone_verify_sms_auth_code)
    EditText smsAuthCodeEdit;
    // 图形验证码;
    @Bind(R.id.et_v4_altevia_apply_phone_verify_auth_code)
    EditText authCodeEdit;
    // 图形验证码控件;
    @Bind(R.id.ib_v4_altevia_apply_phone_verify_auth_code)
    ImageButton authCodeImageButton;

    //服务密码根控件;
    @Bind(R.id.ll_v4_altevia_apply_phone_verify_root_fuwumima)
    LinearLayout pwdRootLayout;
    // 图形验证码根控件;
    @Bind(R.id.ll_v4_altevia_apply_phone_verify_root_yanzhengma)
    LinearLayout authCodeRootLayout;
    // 短信验证码根控件;
    @Bind(R.id.ll_v4_altevia_apply_phone_verify_root_duanxinyanzhengma)
    LinearLayout smsRootLayout;

    //查询密码根控件;
    @Bind(R.id.ll_v4_altevia_apply_phone_verify_root_chaxunma)
    LinearLayout queryCodeRootLayout;
    // 查询密码;
    @Bind(R.id.et_v4_altevia_apply_phone_verify_auth_code_chaxunma)
    EditText queryCodeEdit;

    //忘记服务密码;
    @Bind(R.id.btn_v4_altevia_apply_phone_verify_forgot_pwd)
    Button forgotPwdButton;
    //下一步;
    @Bind(R.id.btn_v4_altevia_apply_phone_verify_phone_next_step)
    Button nextStepButton;
    //发送验证码;
    @Bind(R.id.btn_v4_altevia_apply_phone_verify_sms_auth_code)
    Button smsAuthButton;

    //身份证正面图像;
    @Bind(R.id.iv_v4_altevia_apply_phone_verify_activity_zheng)
    ImageView frontImageView;
    //正面扫描文字;
    @Bind(R.id.tv_v4_altevia_apply_phone_verify_activity_loading_txt_zheng)
    TextView frontLoadingText;
    //正面扫描提示根控件;
    @Bind(R.id.rl_v4_altevia_apply_phone_verify_activity_zheng_hint_root)
    RelativeLayout frontHintRoot;
    //正面拍照根控件;
    @Bind(R.id.rl_v4_altevia_apply_phone_verify_activity_zheng_zheng)
    RelativeLayout frontClickRoot;
    //正面拍照;
    @Bind(R.id.rl_v4_altevia_apply_phone_verify_activity_zheng)
    RelativeLayout frontCaptureLayout;

    //身份证反面图像;
    @Bind(R.id.iv_v4_altevia_apply_phone_verify_activity_fan)
    ImageView backImageView;
    //反面扫描文字;
    @Bind(R.id.tv_v4_altevia_apply_phone_verify_activity_loading_txt_fan)
    TextView backLoadingText;
    //反面扫描提示根控件;
    @Bind(R.id.rl_v4_altevia_apply_phone_verify_activity_fan_hint_root)
    RelativeLayout backHintRoot;
    //反面拍照根控件;
    @Bind(R.id.rl_v4_altevia_apply_phone_verify_activity_fan_fan)
    RelativeLayout backCaptureLayout;
    //反面拍照;
    @Bind(R.id.rl_v4_altevia_apply_phone_verify_activity_fan)
    RelativeLayout backClickLayout;
    // endregion

    // 重试次数;
    private static final int MAX_RETRY_COUNT = 2;

    /**
     * Request code passed to startActivityForResult for the capture activity. onActivityResult
     * ignores results carrying any other request code.
     */
    public static final int REQUEST_CODE_CAPTURE = 44211;

    /**
     * Extra keys read from the capture activity's result Intent. The capture side has to use the
     * same strings, or handleCaptureResult and onActivityResult will find nothing.
     */
    public static final String IMAGE_CONTENT_KEY = "image_content";
    public static final String FACE_EXISTS_KEY = "face_exists";
    public static final String IDCARD_SCAN_ENTITY_KEY = "face_idcard_scan_entity";
    public static final String FACE_RECT_KEY = "face_rect";

    // 单个信息输入;
    private String customerName = "";
    /**
     * These input mirrors, together with customerName, are written only by MTextWatcher. They
     * start as empty strings so that validation treats an untouched field as missing rather than
     * hitting null.
     */
    private String idcardNo = "";
    private String mobile = "";
    private String password = "";
    private String smsCode = "";
    private String authCode = "";
    private String queryCode = "";

    // 用户数据实体;
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
    // 运营商数据实体;
    private AlteviaMobileEntity mobileEntity = AlteviaMobileEntity.INSTANCE;

    // 当前请求动作;
    private String currentPath = null;

    //身份证正反面 base64编码;
    private StringBuilder frontImageBuilder = new StringBuilder();
    /**
     * The back-side base64 text; together with frontImageBuilder it is cleared with setLength(0)
     * on reset and sent in submitIdcardAndMobile.
     */
    private StringBuilder backImageBuilder = new StringBuilder();

    /**
     * Held so the previous bitmap can be recycled when a new capture replaces it.
     */
    private Bitmap frontBitmap = null;
    private Bitmap backBitmap = null;

    // 身份证号; 是否已校验;
    private boolean idcardVerified = false;

    // 验证操作;
    private boolean isInitialStep = true;
    private boolean isRecheckStep = false;

    /**
     * Remaining automatic init retries, counted down by retryOrReset and refilled to
     * MAX_RETRY_COUNT on a reset or when the user chooses to continue.
     */
    private int retryCount = MAX_RETRY_COUNT;
    // 短信验证码倒计时;
    private AuthCodeCountDown countDown = null;
    // endregion

    //region: 生命周期函数;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. On reuse it is detached from its old
        // parent first, because a view that still has a parent cannot be added to a new container.
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.v4_altevia_apply_phone_verify_activity, container, false);
        } else {
            removeViewFromParent(contentView);
        }
        // Binding must come before initPage, since initPage attaches watchers to and sets text on
        // the bound fields.
        ButterKnife.bind(this, contentView);
        initPage();
        return contentView;
    }

    /**
     * Stops the SMS countdown so it no longer updates the button, and drops both base64 buffers.
     * The singleton carrier state is reset so a later visit to this step starts clean.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (null != countDown) {
            countDown.stopCountDown();
            countDown = null;
        }
        if (null != frontImageBuilder) {
            frontImageBuilder.setLength(0);
            frontImageBuilder = null;
        }
        if (null != backImageBuilder) {
            backImageBuilder.setLength(0);
            backImageBuilder = null;
        }
        mobileEntity.resetAllState();
    }
    //endregion

    // region: 方法;
    // 初始化页面;
    private void initPage() {
        // Order matters: the carrier state is reset before bindTextWatchers, whose prefill path
        // calls updateNextButton.
        initPlaceholder();
        resetState();
        bindTextWatchers();
    }

    private void initPlaceholder() {
    }

    // 按下返回键;
    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    // 重置;
    private void resetState() {
        // Clears the shared carrier entity (token, website, next code, picture code and login id
        // as far as this class uses them).
        mobileEntity.resetAllState();
    }

    // 设置输入改变监听;
    private void bindTextWatchers() {
        // Integer.parseInt requires the stored step to be numeric. The step decides whether the
        // form starts empty or is prefilled from the order.
        String curApplyStep = userInfo.getCurApplyStep();
        // 首次进入;
        isInitialStep = (Integer.parseInt(curApplyStep) <= V4AlteviaApplyStepBaseFragmentActivity.STEP_CONTACT);
        isRecheckStep = UserInfoEntity.OS_VAPPLY_STEP_PAGE_IDCARD_MOBILE_FAILED_RETRY.equals(curApplyStep);
        // 准备输入文本监听;
        idcardNameEdit.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_phone_verify_idcard_name));
        idcardNoEdit.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_phone_verify_idcard_no));
        // 手机相关;
        accountEdit.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_phone_verify_account));
        pwdEdit.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_phone_verify_pwd));
        authCodeEdit.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_phone_verify_auth_code));
        smsAuthCodeEdit.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_phone_verify_sms_auth_code));
        queryCodeEdit.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_phone_verify_auth_code_chaxunma));
        // Called after every watcher is attached, so the setText calls in the prefill also fill
        // customerName, idcardNo and mobile. In the other order those fields would stay empty and
        // the next button would stay disabled.
        fillFromOrderDetail();
    }

    // 从订单信息中读取数据;
    private void fillFromOrderDetail() {
        // Runs on a return visit or a recheck. Both ID sides are shown with a placeholder success
        // image, because the real photos are not reloaded, and their hint layouts are hidden so
        // the photo checks pass.
        if (!isInitialStep || isRecheckStep) { // 非首次进入; 从订单信息中读取数据;
            V4OrderDetailEntity curOrderDetailEntity = userInfo.getCurV4OrderDetailEntity();
            // Asserts that an order detail exists. The prefill cannot proceed without one.
            Assert.assertTrue("订单实体不能为空", (null != curOrderDetailEntity));
            idcardNameEdit.setText(curOrderDetailEntity.getOrderCustName());
            idcardNoEdit.setText(curOrderDetailEntity.getOrderIdcard());
            accountEdit.setText(curOrderDetailEntity.getOrderMobile());
            //正面 身份证图像背景;
            frontImageView.setScaleType(ImageView.ScaleType.CENTER);
            frontImageView.setImageResource(R.mipmap.img_idcard_upload_success);
            //正面扫描文字;
            frontLoadingText.setText(R.string.toast_hint_idcard_front_success);//成功文字;
            //正面 显示图像和文字, 隐藏提示;
            frontClickRoot.setVisibility(View.VISIBLE);
            frontHintRoot.setVisibility(View.INVISIBLE);
            //反面 身份证图像背景;
            backImageView.setScaleType(ImageView.ScaleType.CENTER);
            backImageView.setImageResource(R.mipmap.img_idcard_upload_success);
            //反面扫描文字;
            backLoadingText.setText(R.string.toast_hint_idcard_back_success);
            //反面 显示图像和文字, 隐藏提示;
            backCaptureLayout.setVisibility(View.VISIBLE);
            backHintRoot.setVisibility(View.INVISIBLE);
            // On a plain return visit, the ID inputs are locked and dimmed and the next button
            // reads "change". onNextStep treats the first tap as a request to unlock and start
            // over. A recheck leaves the inputs editable.
            if (!isRecheckStep) { //只读, 修改按钮;
                idcardRootLayout.setVisibility(View.VISIBLE);
                idcardClickableLayout.setChildClickable(false);
                idcardClickableLayout.setBackgroundResource(R.color.color_black_10000000);
                nextStepButton.setText(R.string.dialog_btn_change);
            }
            updateNextButton();
        }
    }

    // 校验输入;
    private boolean validateInput() {
        // Checks run in a fixed order and only the first failure is reported. For example, with
        // the front photo present, the back missing and the name empty, only the back-photo
        // message is shown.
        boolean isValid = false;
        StringBuilder stringBuilder = new StringBuilder();
        if (frontClickRoot.getVisibility() != View.VISIBLE) {   // 未拍摄照片
            stringBuilder.setLength(0);
            stringBuilder.append(getString(R.string.input_check_idcard_no_pic_front));
        } else if (backCaptureLayout.getVisibility() != View.VISIBLE) {
            stringBuilder.setLength(0);
            stringBuilder.append(getString(R.string.input_check_idcard_no_pic_back));
        } else if (TextUtils.isEmpty(customerName)) {
            stringBuilder.setLength(0);
            stringBuilder.append(getString(R.string.input_check_name_no_empty));
        } else if (!VerifyUtils.isValidName(customerName)) {
            stringBuilder.setLength(0);
            stringBuilder.append(getString(R.string.input_check_name_no_legal));
        } else if (TextUtils.isEmpty(idcardNo)) {
            stringBuilder.setLength(0);
            stringBuilder.append(getString(R.string.input_check_idcard_no_empty));
        } else if (!VerifyUtils.isIdCard(idcardNo)) {
            stringBuilder.setLength(0);
            stringBuilder.append(getString(R.string.input_check_idcard_no_legal));
        } else if (TextUtils.isEmpty(mobile)) {
            stringBuilder.setLength(0);
            stringBuilder.append(getString(R.string.input_check_phone_no_empty));
        } else if (!VerifyUtils.isMobile(mobile)) {
            stringBuilder.setLength(0);
            stringBuilder.append(getString(R.string.input_check_phone_no_legal));
            // 是否显示 服务密码;
        } else if (pwdRootLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(password)) {
            stringBuilder.setLength(0);
            stringBuilder.append(getString(R.string.input_check_phone_pwd_no_empty));
        } else if (smsRootLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(smsCode)) {
            stringBuilder.setLength(0);
            stringBuilder.append(getString(R.string.input_check_phone_auth_code_no_empty));
        } else if (authCodeRootLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(authCode)) {
            stringBuilder.setLength(0);
            stringBuilder.append(getString(R.string.input_check_auth_code_no_empty));
        } else if (queryCodeRootLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(queryCode)) {
            stringBuilder.setLength(0);
            stringBuilder.append(getString(R.string.input_check_auth_code_chaxunma_no_empty));
        } else {
            isValid = true;
        }
        // A toast is shown only on failure, and callers send nothing when the result is false.
        if (!isValid) {
            TooltipUtils.showShortToast(activity, stringBuilder.toString());
        }
        return isValid;
    }

    /**
     * 是否可以点击下一步
     */
    private void updateNextButton() {
        // This is a lighter check than validateInput. Name and card number only need to be
        // non-empty here, so the button can be enabled and a tap can still end in a validation
        // toast. The phone number, however, must also pass VerifyUtils.isMobile.
        if ((frontClickRoot.getVisibility() != View.VISIBLE)
                || (backCaptureLayout.getVisibility() != View.VISIBLE)
                || TextUtils.isEmpty(customerName)
                || TextUtils.isEmpty(idcardNo)
                || TextUtils.isEmpty(mobile) || !VerifyUtils.isMobile(mobile)
                || (pwdRootLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(password))
                || (smsRootLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(smsCode))
                || (authCodeRootLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(authCode))
                || (queryCodeRootLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(queryCode))

                ) {
            nextStepButton.setEnabled(false);
        } else {
            nextStepButton.setEnabled(true);
        }
    }

    // 根据下一步代码更新界面;
    private void updateUiForNextProCode() {
        // Maps the server's next code to a set of visible inputs. Each branch clears the
        // credentials it shows, so a stale password or code is never resent. Each setText("") also
        // fires MTextWatcher, which refreshes the button again.
        switch (mobileEntity.getNextProCode()) {
            // Only the phone number stays visible and editable. This is the state after a reset or
            // an error.
            case "Init":
                smsRootLayout.setVisibility(View.GONE); //只显示手机号;其余需要输入时显示;
                pwdRootLayout.setVisibility(View.GONE);
                authCodeRootLayout.setVisibility(View.GONE);
                queryCodeRootLayout.setVisibility(View.GONE);
                accountEdit.setEnabled(true); // 手机号;
                password = "";
                pwdEdit.setText(""); // 旧的密码置空;
                smsCode = "";
                smsAuthCodeEdit.setText("");
                authCode = "";
                authCodeEdit.setText("");
                queryCode = "";
                queryCodeEdit.setText("");
                //下一步;
                updateNextButton();
                break;

            case "LoginWithSMS":
            case "Login": {
                // 显示短信验证;
                if ("LoginWithSMS".equals(mobileEntity.getNextProCode())) {
                    smsRootLayout.setVisibility(View.VISIBLE);
                    smsAuthButton.setVisibility(View.INVISIBLE); //不显示;
                    smsCode = "";
                    smsAuthCodeEdit.setText("");
                } else {
                    smsRootLayout.setVisibility(View.GONE);
                    smsAuthButton.setVisibility(View.VISIBLE); //显示;
                }
                // 显示服务密码;
                pwdRootLayout.setVisibility(View.VISIBLE);
                // 是否需要显示图像验证码;
                if (CommonUtils.isEmpty(mobileEntity.getVerCodeBase64())) {
                    // The picture-code group is hidden when the reply carried no image, and shown
                    // and loaded when it did. The same rule repeats in the SMS branches below.
                    authCodeRootLayout.setVisibility(View.GONE);
                } else {
                    authCodeRootLayout.setVisibility(View.VISIBLE);
                    // 图像验证码,
                    loadVerCodeImage();
                }
                // 手机号
                accountEdit.setEnabled(false);
                // 获取服务密码焦点
                pwdEdit.requestFocus();
                // 旧的密码
                password = "";
                pwdEdit.setText("");
                // 图形验证码;
                authCode = "";
                authCodeEdit.setText("");
                //查询密码;
                queryCodeRootLayout.setVisibility(View.GONE);
                queryCode = "";
                queryCodeEdit.setText("");
                //下一步;
                updateNextButton();
                break;
            }

            // 发送短信验证;
            case "SendSMS": {
                // The SMS group replaces the password. The phone number is locked so the code is
                // checked against the number it was sent to.
                smsRootLayout.setVisibility(View.VISIBLE); //短信显示;
                pwdRootLayout.setVisibility(View.GONE);
                smsAuthButton.setVisibility(View.VISIBLE);
                // 是否需要显示图像验证码;
                if (CommonUtils.isEmpty(mobileEntity.getVerCodeBase64())) {
                    authCodeRootLayout.setVisibility(View.GONE);
                } else {
                    authCodeRootLayout.setVisibility(View.VISIBLE);
                    // 图像验证码,
                    loadVerCodeImage();
                }
                // 手机号输入框;
                accountEdit.setEnabled(false);
                smsCode = "";
                smsAuthCodeEdit.setText("");
                //光标;
                smsAuthCodeEdit.requestFocus();
                // 图像验证码;
                authCode = "";
                authCodeEdit.setText("");
                //查询密码;
                queryCodeRootLayout.setVisibility(View.GONE);
                queryCode = "";
                queryCodeEdit.setText("");
                //短信倒计时;
                if (null == countDown) {
                    // A 60-second countdown tied to the SMS button is created on first use. An
                    // existing one is stopped here rather than started; the sendsms reply handler
                    // is what starts it.
                    countDown = new AuthCodeCountDown(60000L, smsAuthButton, null);
                } else {
                    countDown.stopCountDown();
                }
                //下一步;
                updateNextButton();
                break;
            }

            // Same layout as SendSMS except that the send button's visibility is left as it was.
            case "SendSMSAndVercode": {
                smsRootLayout.setVisibility(View.VISIBLE); //短信显示;
                pwdRootLayout.setVisibility(View.GONE);
                // 是否需要显示图像验证码;
                if (CommonUtils.isEmpty(mobileEntity.getVerCodeBase64())) {
                    authCodeRootLayout.setVisibility(View.GONE);
                } else {
                    authCodeRootLayout.setVisibility(View.VISIBLE);
                    // 图像验证码,
                    loadVerCodeImage();
                }
                // 手机号输入框;
                accountEdit.setEnabled(false);
                smsCode = "";
                smsAuthCodeEdit.setText("");
                // 图像验证码;
                authCode = "";
                authCodeEdit.setText("");
                queryCode = "";
                queryCodeEdit.setText("");
                //查询密码;
                queryCodeRootLayout.setVisibility(View.GONE);
                queryCode = "";
                queryCodeEdit.setText("");
                //短信倒计时;
                if (null == countDown) {
                    countDown = new AuthCodeCountDown(60000L, smsAuthButton, null);
                } else {
                    countDown.stopCountDown();
                }
                //下一步;
                updateNextButton();
                break;
            }

            // 查询密码;
            case "CheckQueryCode": {
                // Only the query-code group is shown, and every other credential is cleared.
                pwdRootLayout.setVisibility(View.GONE);
                smsRootLayout.setVisibility(View.GONE);
                authCodeRootLayout.setVisibility(View.GONE);
                accountEdit.setEnabled(false);
                password = "";
                pwdEdit.setText("");
                smsCode = "";
                smsAuthCodeEdit.setText("");
                authCode = "";
                authCodeEdit.setText("");
                queryCode = "";
                queryCodeEdit.setText("");
                queryCodeRootLayout.setVisibility(View.VISIBLE);
                //下一步;
                updateNextButton();
                break;
            }

            // 短信验证;
            case "CheckSMS": {
                // With no countdown ever created, the send button is hidden. Otherwise it keeps
                // its current state, which may be a running countdown.
                if (countDown == null) {
                    smsAuthButton.setVisibility(View.INVISIBLE);
                }
                smsRootLayout.setVisibility(View.VISIBLE); //短信显示;
                pwdRootLayout.setVisibility(View.GONE);
                authCodeRootLayout.setVisibility(View.GONE);
                queryCodeRootLayout.setVisibility(View.GONE);
                // 是否需要显示图像验证码;
                if (CommonUtils.isEmpty(mobileEntity.getVerCodeBase64())) {
                    authCodeRootLayout.setVisibility(View.GONE);
                } else {
                    authCodeRootLayout.setVisibility(View.VISIBLE);
                    // 图像验证码,
                    loadVerCodeImage();
                }
                // 手机号输入框;
                accountEdit.setEnabled(false);
                smsCode = "";
                smsAuthCodeEdit.setText("");
                // 图像验证码;
                authCode = "";
                authCodeEdit.setText("");
                queryCode = "";
                queryCodeEdit.setText("");
                //查询密码;
                queryCodeRootLayout.setVisibility(View.GONE);
                queryCode = "";
                queryCodeEdit.setText("");
                //下一步;
                updateNextButton();
                break;
            }
            // 查询
            case "Query": {
                // Unlike the other codes, Query sends the summary request at once, without waiting
                // for a tap. The button is disabled first so the user cannot send it twice.
                if (validateInput()) {
                    nextStepButton.setEnabled(false);
                    requestCrawler("/mobile/query/summaryById/Json");
                }
                break;
            }
            // Both finish codes disable the button and submit to the order. The status string is
            // passed but not read by finishWithStatus.
            case "FinishWithoutAuth": {
                nextStepButton.setEnabled(false);
                finishWithStatus("150");
                break;
            }
            case "Finish": {
                nextStepButton.setEnabled(false);
                finishWithStatus("200");
                break;
            }
            // An unknown code leaves the screen unchanged.
            default: {

                break;
            }
        }
    }

    // 加载验证码图片;
    private void loadVerCodeImage() {
        // Decodes the base64 image into a bitmap and sets it as the button background. An empty
        // value leaves the previous image in place.
        String verCodeBase64 = mobileEntity.getVerCodeBase64();
        if (!TextUtils.isEmpty(verCodeBase64)) {
            Bitmap bitmap = BitmapUtils.base64ToBitmap(verCodeBase64);
            authCodeImageButton.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
    }

    // 网络请求
    private void requestCrawler(String action) {
        // Builds the request parameters for the given endpoint from the current fields and the
        // carrier entity. currentPath is set before the switch, so even an unknown action replaces
        // it.
        Map<String, Object> para = new HashMap<>();
        currentPath = action;
        switch (action) {
            // The first request carries only identity and phone. Its reply supplies the token and
            // website that every later crawler call sends back.
            case "/mobile/crawler/init/Json":
                para.put("name", customerName);
                para.put("mobile", mobile);
                para.put("IdentityCard", idcardNo);
                para.put("bustype", "DAIDAIKANO2O");
                para.put("busid", "");
                break;

            // Login sends every credential field. Fields for hidden groups go out as the empty
            // strings the UI branches set.
            case "/mobile/crawler/login/Json":
                para.put("token", mobileEntity.getToken());
                para.put("mobile", mobile);
                para.put("password", password);
                para.put("vercode", authCode);
                para.put("smscode", smsCode);
                para.put("name", customerName);
                para.put("IdentityCard", idcardNo);
                para.put("Website", mobileEntity.getWebSite());
                para.put("bustype", "DAIDAIKANO2O");
                para.put("busid", "");
                break;

            case "/mobile/crawler/sendsms/Json":
                para.put("token", mobileEntity.getToken());
                para.put("mobile", mobile);
                para.put("Website", mobileEntity.getWebSite());
                break;

            // The same endpoint checks the SMS code and the query code; submitByProCode routes
            // four different next codes here.
            case "/mobile/crawler/checksms/Json":
                para.put("token", mobileEntity.getToken());
                para.put("mobile", mobile);
                para.put("smscode", smsCode);
                para.put("vercode", authCode);
                para.put("QueryCode", queryCode);
                para.put("Website", mobileEntity.getWebSite());
                para.put("IdentityCard", idcardNo);
                para.put("bustype", "DAIDAIKANO2O");
                para.put("busid", "");
                break;

            case "/mobile/query/summary":
                para.put("mobile", mobile);
                para.put("IdentityCard", idcardNo);
                break;

            // The by-id queries need only the login id that a checksms or login reply stored.
            case "/mobile/query/summaryById/Json":
                para.put("id", mobileEntity.getUserLoginId());
                break;

            case "/mobile/query/callsById/Json":
                para.put("id", mobileEntity.getUserLoginId());
                break;

            case "/mobile/query/GetCrawlerStateById/Json":
                para.put("id", mobileEntity.getUserLoginId());
                break;

            default:
                // Returns without sending for any other action, so nothing reaches the response
                // listener.
                return;
        }
        // 网络请求;
        httpUtil.postMapString(HttpUtil.buildBdUrl(currentPath), para, true, new MRequestListener());
    }

    // 处理不同的响应结果
    private boolean handleResponse(String response) {
        // Stores the parts of a successful reply that the current request produces, then applies
        // one common check. An empty next code means the reply was unusable.
        boolean isSuccess = false;
        switch (currentPath) {
            // A new init reply invalidates any SMS countdown. It is stopped and dropped so the
            // next SMS step builds a fresh one.
            case "/mobile/crawler/init/Json":
                String token = JsonUtils.getString(response, "Token");
                mobileEntity.setToken(token);
                String webSite = JsonUtils.getString(response, "Website");
                mobileEntity.setWebSite(webSite);
                String nextProCode = JsonUtils.getString(response, "nextProCode");
                mobileEntity.setNextProCode(nextProCode);
                String verCodeBase64 = JsonUtils.getString(response, "VerCodeBase64");
                mobileEntity.setVerCodeBase64(verCodeBase64);
                if (null != countDown) {
                    countDown.stopCountDown();
                    countDown = null; // 重置;
                }
                break;
            // The SMS was sent, so the 60-second countdown starts. It is created here if the UI
            // branch has not made one yet.
            case "/mobile/crawler/sendsms/Json":
                nextProCode = JsonUtils.getString(response, "nextProCode");
                mobileEntity.setNextProCode(nextProCode);
                verCodeBase64 = JsonUtils.getString(response, "VerCodeBase64");
                mobileEntity.setVerCodeBase64(verCodeBase64);
                //1分钟;
                if (null == countDown) {
                    countDown = new AuthCodeCountDown(60000L, smsAuthButton, null);
                }
                countDown.startCountDown();
                break;

            // Result is a nested JSON string. Its Id becomes the login id used by the summary
            // queries and by the final submission.
            case "/mobile/crawler/checksms/Json":
                nextProCode = JsonUtils.getString(response, "nextProCode");
                mobileEntity.setNextProCode(nextProCode);
                // 用户ID;
                String dataStr = JsonUtils.getString(response, "Result");
                if (!CommonUtils.isEmpty(dataStr)) {
                    String loginId = JsonUtils.getString(dataStr, "Id");
                    mobileEntity.setUserLoginId(loginId);
                }
                break;
            case "/mobile/crawler/login/Json":
                nextProCode = JsonUtils.getString(response, "nextProCode");
                mobileEntity.setNextProCode(nextProCode);
                // 图像验证码;
                verCodeBase64 = JsonUtils.getString(response, "VerCodeBase64");
                mobileEntity.setVerCodeBase64(verCodeBase64);

                // 用户ID;
                String rap = JsonUtils.getString(response, "Result");
                if (!CommonUtils.isEmpty(rap)) {
                    String loginId = JsonUtils.getString(rap, "Id");
                    mobileEntity.setUserLoginId(loginId);
                }
                break;

            // Nothing is parsed here, so the earlier next code stays in place.
            case "/mobile/query/callsById/Json":

                break;
            // The summary reply ends the carrier flow. A new token is kept only when present, and
            // the next code defaults to Finish.
            case "/mobile/query/summaryById/Json":
                token = JsonUtils.getString(response, "Token");
                // 下一步的token;
                if (!CommonUtils.isEmpty(token)) {
                    mobileEntity.setToken(token);
                }
                nextProCode = "Finish";
                // When real-name verification is required, a Result with IsRealNameAuth equal to
                // "0" changes Finish to FinishWithoutAuth. A missing Result keeps Finish.
                if (AlteviaMobileEntity.INSTANCE.getIsNeedVerifyMobileAuth()) { // 需要真实认证后;获取数据;
                    dataStr = JsonUtils.getString(response, "Result");
                    if (!CommonUtils.isEmpty(dataStr)) {
                        String isRealNameAuthStr = JsonUtils.getString(dataStr, "IsRealNameAuth");
                        if ("0".equals(isRealNameAuthStr)) {
                            nextProCode = "FinishWithoutAuth";
                        }
                    }
                }
                mobileEntity.setNextProCode(nextProCode);
                break;
        }
        // 公用操作;
        String nextCode = mobileEntity.getNextProCode();
        // An empty next code is replaced by Init. The server's StatusDescription, or a generic
        // network message, is shown in a dialog. The UI is redrawn only when the user confirms, so
        // the caller must not redraw now.
        if (CommonUtils.isEmpty(nextCode)) {
            mobileEntity.setNextProCode("Init");
            // 网络数据错误;
            String errMsg = JsonUtils.getString(response, "StatusDescription");
            if (CommonUtils.isEmpty(errMsg)) {
                errMsg = getString(R.string.net_error_ununited);
            }
            TooltipUtils.showDialog(activity, getString(R.string.dialog_info_title_hint), errMsg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    updateUiForNextProCode();
                }
            }, null, getString(R.string.dialog_btn_ok), null, false, false);
            // 发生异常;
            isSuccess = false;
            // Returning false tells MRequestListener to skip updateUiForNextProCode; the dialog's
            // OK button does it instead.
            return isSuccess;
        }
        isSuccess = true;
        return isSuccess;
    }

    //endregion

    // region: 点击事件;
    @OnClick({R.id.btn_v4_altevia_apply_phone_verify_forgot_pwd, // 忘记服务密码;
            R.id.btn_v4_altevia_apply_phone_verify_phone_next_step, // 下一步;
            R.id.rl_v4_altevia_apply_phone_verify_activity_zheng, // 正面拍照;
            R.id.rl_v4_altevia_apply_phone_verify_activity_fan, // 反面拍照;
            R.id.ib_v4_altevia_apply_phone_verify_auth_code, // 图形验证码;
            R.id.btn_v4_altevia_apply_phone_verify_sms_auth_code // 短信按钮;
    })
    public void onClick(View view) {
        // Single dispatcher for the six debounced views.
        switch (view.getId()) {
            // 忘记密码;
            case R.id.btn_v4_altevia_apply_phone_verify_forgot_pwd:
                onForgotPassword();
                break;
            // 下一步;总事件;
            case R.id.btn_v4_altevia_apply_phone_verify_phone_next_step:
                onNextStep();
                break;
            // 图形验证码-更新;
            case R.id.ib_v4_altevia_apply_phone_verify_auth_code:
                // 信息初始化;
                requestCrawler("/mobile/crawler/init/Json");
                break;
            // 短信验证码;
            case R.id.btn_v4_altevia_apply_phone_verify_sms_auth_code:
                requestCrawler("/mobile/crawler/sendsms/Json");
                break;
            // 正反面拍照;
            case R.id.rl_v4_altevia_apply_phone_verify_activity_zheng:
            case R.id.rl_v4_altevia_apply_phone_verify_activity_fan:
                // During a recheck the photos are the placeholders from the order and cannot be
                // retaken, so taps on either side are ignored.
                if (!isRecheckStep) {
                    showCaptureTip(view.getId() == R.id.rl_v4_altevia_apply_phone_verify_activity_zheng);
                }
                break;
        }
    }

    // 拍照示例提示;
    private void showCaptureTip(final boolean front) {
        // Shows a sample photo for the chosen side. Confirming goes through the permission
        // dispatcher, which calls openCamera once the camera permission is granted.
        TooltipUtils.showDialog(activity, "请按下图示例拍摄", front ? "身份证正面" : "身份证反面", front ? R.mipmap.photo_idcard_front : R.mipmap.photo_idcard_back, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 进入检查，如果未得到权限请求;
                V4AlteviaApplyPhoneVerifyFragmentPermissionsDispatcher.checkPermissionAndStart(V4AlteviaApplyPhoneVerifyFragment.this, front);
            }
        }, null, getString(R.string.dialog_btn_good), null, true, true);
    }

    /**
     * 进入拍照界面;
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void openCamera(final boolean front) {
        // Checks the permission again even though it is annotated with NeedsPermission. If the
        // permission is missing, a dialog offers to run the dispatcher check again.
        if (CommonUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
            Intent intent = new Intent(activity, SampleImageCaptureActivity.class);
            // The capture activity gets capture_mode 0 for the front and 1 for the back, and must
            // return the same extra so the result can be matched to its side.
            intent.putExtra("capture_mode", front ? 0 : 1);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE);
        } else {
            TooltipUtils.showDialog(activity, getString(R.string.dialog_info_title_hint), "无法打开摄像头，请检查是否开启了拍照相关权限", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 进入检查，如果未得到权限请求;
                    V4AlteviaApplyPhoneVerifyFragmentPermissionsDispatcher.checkPermissionAndStart(V4AlteviaApplyPhoneVerifyFragment.this, front);
                }
            }, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel), false, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing capture_mode in the result is treated as the front side.
        boolean isFront = true;
        if (requestCode == REQUEST_CODE_CAPTURE) {
            if (data != null) {
                // Only results that carry data are handled. Any result code other than the two
                // below, including a cancel, changes nothing.
                isFront = data.getExtras().getInt("capture_mode", 0) == 0;
                switch (resultCode) {
                    // 识别失败;
                    case 43422:
                        // Failure code: the capture activity's own error text is shown, and
                        // confirming resets that side.
                        String errorMsg = data.getExtras().getString("s_tag_error_msg");
                        showScanFailure(isFront, errorMsg);
                        break;
                    // 识别成功;
                    case 44322:
                        if (isFront) {
                            // A front photo counts only if a face was found in it. Otherwise it is
                            // reported as a failure with the default message, and the back side
                            // has no such check.
                            boolean isFaceExists = data.getExtras().getBoolean(FACE_EXISTS_KEY, false);
                            if (isFaceExists) {
                                handleCaptureResult(data);
                            } else {
                                showScanFailure(isFront, null);
                            }
                        } else {
                            handleCaptureResult(data);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // 识别失败提示;
    private void showScanFailure(final boolean front, String message) {
        // A null or empty message falls back to the default scan-failure text.
        if (CommonUtils.isEmpty(message)) {
            message = getString(R.string.toast_idcard_scan_failed_default);
        }
        // The side is reset only after the user confirms the dialog, so the old state stays on
        // screen until then.
        TooltipUtils.showDialog(activity, null, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resetCapture(front);
            }
        }, null, getString(R.string.dialog_btn_ok), null, false, false);
    }

    /**
     * 处理相机返回结果
     */
    public void handleCaptureResult(Intent data) {
        // Asserts that the image bytes and, for the front, the scan entity are present. A capture
        // activity that omits them fails here.
        byte[] imageContent = data.getExtras().getByteArray(IMAGE_CONTENT_KEY);
        Assert.assertTrue("拍摄身份证返回数据不能为空", (null != imageContent && imageContent.length > 0));
        boolean isFront = data.getExtras().getInt("capture_mode", 0) == 0;
        // The bitmap is decoded once from the raw bytes and used for display; the same bytes are
        // base64-encoded for upload.
        Bitmap resultBitmap = BitmapFactory.decodeByteArray(imageContent, 0, imageContent.length);
        if (isFront) { // 正面;
            // A new front photo can change the card identity, so the carrier flow and card
            // verification are reset before the new data is shown.
            retryOrReset(true);
            // 正面扫描文字;
            frontLoadingText.setText(R.string.toast_hint_idcard_front_success);
            //正面显示图片;
            frontImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            frontImageView.setImageBitmap(resultBitmap);
            //正面拍照;
            frontClickRoot.setVisibility(View.VISIBLE);
            // The new bitmap is set on the view before the old one is recycled, so the view never
            // draws a recycled bitmap.
            if (null != frontBitmap) {
                frontBitmap.recycle();
            }
            frontBitmap = resultBitmap;
            //正面-base64编码;
            frontImageBuilder.setLength(0);
            frontImageBuilder.append(EncryptUtils.base64Encode(imageContent, 2));
            // 身份证信息;
            IdcardScanEntity scanEntity = (IdcardScanEntity) data.getExtras().get(IDCARD_SCAN_ENTITY_KEY);
            // Name and card number come from the scan entity. Their setText calls update the
            // fields through the watchers, and the group is shown for review.
            Assert.assertTrue("识别身份证信息结果不能为空!", (scanEntity != null));
            idcardNameEdit.setText(scanEntity.getCardName());//姓名;
            idcardNoEdit.setText(scanEntity.getCardNo());// 身份证号;
            idcardRootLayout.setVisibility(View.VISIBLE);
        } else { //反面;
            // 反面显示成功;
            backLoadingText.setText(R.string.toast_hint_idcard_back_success);
            //反面显示图片;
            backImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            backImageView.setImageBitmap(resultBitmap);
            //反面拍照;
            backCaptureLayout.setVisibility(View.VISIBLE);
            if (null != backBitmap) {
                backBitmap.recycle();
            }
            backBitmap = resultBitmap;
            //反面-base64编码;
            backImageBuilder.setLength(0);
            backImageBuilder.append(EncryptUtils.base64Encode(imageContent, 2));
        }
        // 下一步;
        updateNextButton();
    }

    /**
     * 上传身份证照片;
     */
    public void uploadIdcardImage(final boolean front) {
        // Chooses the obverse or reverse path and field from the flag, and fills the order id into
        // the path.
        Map<String, Object> para = new WeakHashMap<>();
        String midUrl = "/altevia/o2o/orders/%s/scan/idcardImage/obverse";
        if (front) {
            para.put("idcardImageObverseBase64", frontImageBuilder.toString());
        } else {
            para.put("idcardImageReverseBase64", backImageBuilder.toString());
            midUrl = "/altevia/o2o/orders/%s/scan/idcardImage/reverse";
        }
        String path = String.format(midUrl, userInfo.getCurOrderId());
        // showErrorDialog is a flag on the shared httpUtil and is set before each request. Here it
        // is turned off because both failure paths show their own messages.
        httpUtil.showErrorDialog = false;
        httpUtil.putJson(HttpUtil.buildDomainUrl(path) + userInfo.getAppendTokenQ(), para, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                String code = JsonUtils.getString(response, "code");
                boolean isUploadSuccess = true;
                // The HTTP code is checked first and the upload result second. Only result "0"
                // counts as accepted, and only the front side refills name and number from the
                // returned content.
                if (userInfo.valideResCode(code)) {
                    String dataStr = JsonUtils.getString(response, "data");
                    String upload = JsonUtils.getString(dataStr, "result");
                    if ("0".equals(upload)) {
                        if (front) {
                            String content = JsonUtils.getString(dataStr, "content");
                            IdcardScanEntity cardEntity = JsonUtils.parseObject(content, IdcardScanEntity.class);
                            if (cardEntity != null) { // 解析成功;
                                idcardNameEdit.setText(cardEntity.getCardName());
                                idcardNoEdit.setText(cardEntity.getCardNo());
                                //显示 身份证和名字;
                                idcardRootLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // A rejected upload shows the server description, or a fixed fallback
                        // text, and resets that side after the user confirms.
                        isUploadSuccess = false;
                        String description = JsonUtils.getString(dataStr, "description");
                        if (CommonUtils.isEmpty(description)) {
                            description = "服务器报文有问题,没有找到description字段";
                        }
                        TooltipUtils.showDialog(activity, null, description, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                resetCapture(front);
                            }
                        }, null, getString(R.string.dialog_btn_good), null, false, false);
                    }
                } else {
                    // A bad response code resets the side at once, without waiting for a dialog.
                    isUploadSuccess = false;
                    TooltipUtils.showShortToast(activity, JsonUtils.getString(response, "message"));
                    resetCapture(front);
                }
                // The side's status text is updated for both outcomes once the response has been
                // handled.
                if (front) {
                    frontLoadingText.setText(isUploadSuccess ? R.string.toast_hint_idcard_front_success : R.string.toast_hint_idcard_front_failed);
                } else {
                    backLoadingText.setText(isUploadSuccess ? R.string.toast_hint_idcard_back_success : R.string.toast_hint_idcard_back_failed);
                }
            }

            @Override
            public void onError(String errorMsg) {
                TooltipUtils.showShortToast(activity, errorMsg);
                resetCapture(front);
            }
        });
    }

    // 重置识别部分;
    private void resetCapture(boolean front) {
        // Hiding the click root and showing the hint is what validateInput and updateNextButton
        // read as "no photo". Resetting the front also resets the carrier flow, but the back side
        // does not.
        if (front) {
            // 正面-识别重置;
            //正面提示;
            frontHintRoot.setVisibility(View.VISIBLE);
            //正面拍照;
            frontClickRoot.setVisibility(View.INVISIBLE);
            //正面扫描-base64编码置空;
            frontImageBuilder.setLength(0);
            //正面图片;
            frontBitmap = null;
            //正面重置 - 运营商验证流程重置;
            retryOrReset(true);
        } else {
            // 反面-识别重置;
            //反面提示;
            backHintRoot.setVisibility(View.VISIBLE);
            //反面拍照;
            backCaptureLayout.setVisibility(View.INVISIBLE);
            //反面-base64编码置空;
            backImageBuilder.setLength(0);
            //反面图片;
            backBitmap = null;
        }
        //是否可以点击下一步;
        updateNextButton();
    }

    //重置正反面;
    private void resetBothSides() {
        //正面提示;
        frontHintRoot.setVisibility(View.VISIBLE);
        //正面拍照;
        frontClickRoot.setVisibility(View.INVISIBLE);
        //正面扫描-base64编码置空;
        frontImageBuilder.setLength(0);
        //正面图片;
        frontBitmap = null;
        //反面提示;
        backHintRoot.setVisibility(View.VISIBLE);
        //反面拍照;
        backCaptureLayout.setVisibility(View.INVISIBLE);
        //反面-base64编码置空;
        backImageBuilder.setLength(0);
        //反面图片;
        backBitmap = null;
        //正反面重置 - 运营商验证流程重置;
        retryOrReset(true);
        //正反面重置是否可以点击 下一步;
        updateNextButton();
    }

    // 忘记服务密码 按钮;
    private void onForgotPassword() {
        // Shows the password-recovery tip for an empty carrier hint.
        showCarrierPasswordTip("");
    }

    // 结束运营商验证; 参数未使用;
    private void finishWithStatus(String status) {
        // Every finish path, including the skip in the retry dialog, ends in the same submission.
        submitIdcardAndMobile();
    }

    /**
     * 提交运营商和身份证数据
     */
    public void submitIdcardAndMobile() {
        // Sends the card data, both base64 photos and the carrier result. The hand-held photo
        // field is sent as an empty string.
        final Map<String, Object> para = new WeakHashMap<>();
        para.put("accountId", userInfo.getUserAccountId());
        para.put("cardNo", idcardNo);
        //姓名;
        para.put("name", customerName);
        //手持身份证照片base64编码; 传空;
        para.put("idcardImageBase64", "");
        //身份证正面base64编码
        para.put("idcardImageObverseBase64", frontImageBuilder.toString());
        // 身份证反面base64编码
        para.put("idcardImageReverseBase64", backImageBuilder.toString());
        //运营商验证手机号
        para.put("mobile", mobile);
        //运营商验证数据ID
        para.put("mobileBillId", mobileEntity.getUserLoginId());
        //运营商验证Token
        para.put("mobileToken", mobileEntity.getToken());

        // Here the shared HTTP helper is allowed to show its own error dialog.
        httpUtil.showErrorDialog = true;
        httpUtil.postJson(HttpUtil.buildDomainUrl(String.format("/altevia/o2o/orders/%s/idcardAndMobile", userInfo.getCurOrderId())) + userInfo.getAppendTokenQ(), para, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                String code = JsonUtils.getString(response, "code");
                // On success, the values are copied into the cached order detail from para rather
                // than from the fields, so they match exactly what was sent. The reply's data then
                // decides the next apply step, and the host activity moves on.
                if (userInfo.valideResCode(code)) {
                    String dataStr = JsonUtils.getString(response, "data");
                    V4OrderDetailEntity orderDetailEntity = userInfo.getCurV4OrderDetailEntity();
                    Assert.assertTrue("订单实体不能为空", (null != orderDetailEntity));
                    orderDetailEntity.setOrderCustName((String) para.get("name"));
                    orderDetailEntity.setOrderIdcard((String) para.get("cardNo"));
                    orderDetailEntity.setOrderMobile((String) para.get("mobile"));
                    orderDetailEntity.setOrderMobileBillId((String) para.get("mobileBillId"));
                    orderDetailEntity.setOrderMobileToken((String) para.get("mobileToken"));
                    //下一步;
                    userInfo.parseJsonForOrderStatusAndApplyStep(dataStr);
                    ((V4AlteviaApplyStepBaseFragmentActivity) activity).resumeApplyStep();
                } else {
                    // Other codes are handed to launchOtherActivityByErrorStatus along with the
                    // server message.
                    userInfo.launchOtherActivityByErrorStatus(activity, code, JsonUtils.getString(response, "message"));
                }
            }

            @Override
            public void onError(String errorMsg) {
                // A transport error ends the whole activity rather than leaving the user on this
                // step.
                TooltipUtils.showLongToast(activity, errorMsg);
                activity.finish();
            }
        });
    }

    /**
     * 验证身份证
     */
    public void verifyIdcard() {
        // Verifies name and card number against the order before any carrier request.
        Map<String, Object> para = new WeakHashMap<>();
        para.put("cardNo", idcardNo);
        para.put("name", customerName);
        httpUtil.showErrorDialog = true;
        httpUtil.postJson(HttpUtil.buildDomainUrl(String.format("/altevia/o2o/orders/%s/verification/idcard", userInfo.getCurOrderId())) + userInfo.getAppendTokenQ(), para, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                String code = JsonUtils.getString(response, "code");
                if (userInfo.valideResCode(code)) {
                    // On success the id group is hidden, the flag is set, and onNextStep runs
                    // again. With the flag set it goes straight to submitByProCode, so one tap
                    // covers both steps.
                    idcardRootLayout.setVisibility(View.GONE);
                    idcardVerified = true;
                    onNextStep();
                } else {
                    userInfo.launchOtherActivityByErrorStatus(activity, code, JsonUtils.getString(response, "message"));
                }
            }

            @Override
            public void onError(String errorMsg) {
                TooltipUtils.showShortToast(activity, errorMsg);
                // An error only clears the flag, so the next tap verifies again.
                idcardVerified = false;
            }
        });
    }

    // 按运营商提示找回服务密码;
    private void showCarrierPasswordTip(String imeiOrIccid) {
        // Chooses a recovery message by keyword match on the hint, falling back to the
        // unknown-carrier message.
        int message = 0;
        if (imeiOrIccid.contains("unicom")) {
            message = R.string.dialog_msg_mobile_pwd_found_liantong;
        } else if (imeiOrIccid.contains("mobile") || imeiOrIccid.contains("cmcc")) {
            message = R.string.dialog_msg_mobile_pwd_found_yidong;
        } else if (imeiOrIccid.contains("telecom") || imeiOrIccid.contains("chinanet")) {
            message = R.string.dialog_msg_mobile_pwd_found_dianxin;
        } else {
            message = R.string.dialog_msg_mobile_pwd_found_unknown;
        }
        // The dialog has no listener and only a confirm button, so it is informational.
        TooltipUtils.showDialog(activity, getString(R.string.dialog_title_cancel_apply), message > 0 ? getString(message) : imeiOrIccid, null, null, getString(R.string.dialog_btn_good), "");
    }

    /**
     * 下一步操作;
     */
    private void onNextStep() {
        // Recheck skips card verification and goes straight to the carrier step.
        if (isRecheckStep) {
            submitByProCode();

        } else if (!isInitialStep && !idcardClickableLayout.getChildClickable()) {
            // idcard Layout is not clickable now which means
            // the step is initial step but not first time to step in.
            idcardClickableLayout.setChildClickable(true);
            // set transparent background;
            idcardClickableLayout.setBackgroundResource(R.color.color_transparent);
            // After unlocking, the button text goes back to "next step". Marking the step as
            // initial keeps this branch from running again, and resetBothSides clears both photos
            // and the carrier state, so the user must capture again.
            nextStepButton.setText(R.string.altevia_apply_basic_info_next_step);
            isInitialStep = true;
            resetBothSides();
        } else if (!idcardVerified) {
            // Until the card is verified, the input is validated and then verified. The carrier
            // request follows from verifyIdcard's success callback.
            if (validateInput()) {
                //验证身份证;
                verifyIdcard();
            }
        } else {
            // With the card verified, the tap sends the request the current next code calls for.
            submitByProCode();
        }
    }

    /**
     * 根据不同状态请求不同的网络请求
     */
    private void submitByProCode() {
        // Every request branch validates first, so nothing is sent while a visible field is empty
        // or invalid.
        switch (mobileEntity.getNextProCode()) {
            case "Init": { // 初始化信息;1.手机号;2.运营商;
                if (validateInput()) {
                    requestCrawler("/mobile/crawler/init/Json");
                }
                break;
            }

            case "LoginWithSMS":
            case "Login": { // 登录;
                if (validateInput()) {
                    requestCrawler("/mobile/crawler/login/Json");
                }
                break;
            }
            // Four codes share the check endpoint, and each sends whatever SMS, picture and query
            // codes are currently filled.
            case "SendSMS":
            case "SendSMSAndVercode":
            case "CheckQueryCode":
            case "CheckSMS": {  // 核对短信验证码;
                if (validateInput()) {
                    requestCrawler("/mobile/crawler/checksms/Json");
                    //点击下一步后停止计时;
                    if (null != countDown) {
                        // The countdown is stopped once the code is submitted, so the send button
                        // stops counting down.
                        countDown.stopCountDown();
                    }
                }
                break;
            }
            // 查询;
            case "Query": {
                if (validateInput()) {
                    requestCrawler("/mobile/query/summaryById/Json");
                }
                break;
            }
            // Both finish codes submit the same way, and the status argument is not used.
            case "FinishWithoutAuth":
            case "Finish": {
                finishWithStatus("200");
                break;
            }
            default: {
                break;
            }
        }
    }

    // 重置运营商验证流程, 或在请求失败后重试初始化;
    private void retryOrReset(boolean needReset) {
        // needReset true drops card verification and all carrier state and redraws the inputs.
        // false handles a failed crawler request.
        if (needReset) {
            idcardVerified = false;
            idcardRootLayout.setVisibility(View.GONE);
            retryCount = MAX_RETRY_COUNT;
            mobileEntity.resetAllState();
            //重设;
            resetState();
            updateUiForNextProCode();
        } else {
            // In a recheck the counter is refilled before the test, so that path always retries
            // and never reaches the skip dialog.
            if (isRecheckStep) {
                retryCount = MAX_RETRY_COUNT;
            }
            // With MAX_RETRY_COUNT 2, a failed login brings the counter to 1 and sends init. A
            // failed init brings it to 0 and shows the Init inputs. The next failure opens the
            // retry dialog.
            if (retryCount > 0) {
                retryCount--;
                mobileEntity.setNextProCode("Init");
                // If init itself failed, the flow only falls back to the Init screen instead of
                // sending init again.
                if ("/mobile/crawler/init/Json".equals(currentPath)) {
                    resetState();
                    updateUiForNextProCode();
                } else {

                    requestCrawler("/mobile/crawler/init/Json");
                }
            } else {
                showRetryDialog();
            }
        }
    }

    /**
     * 重试次数用完后询问用户是否重试或跳过
     */
    private void showRetryDialog() {
        // The message and skip label change when real-name verification is required.
        String message = getString(R.string.altevia_apply_phone_verify_retry_tips);
        String negative = getString(R.string.title_tips_skip_this_step);
        if (mobileEntity.getIsNeedVerifyMobileAuth()) { // 需要真实认证时;
            message = getString(R.string.altevia_apply_phone_verify_retry_credit_card_tips);
            negative = getString(R.string.altevia_apply_phone_verify_retry_skip_step);
        }
        // 跳出弹框;
        TooltipUtils.showDialog(activity, "", message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Skipping stores a fixed marker as token and login id, so the submission still
                // carries values for both fields.
                mobileEntity.setToken("ignore_mobile_token");
                mobileEntity.setUserLoginId("ignore_mobile_token");
                finishWithStatus(mobileEntity.getIsNeedVerifyMobileAuth() ? "150" : "200");
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 重置更新;
                retryCount = MAX_RETRY_COUNT;
                // Continuing refills the retry budget and starts over from init.
                mobileEntity.setNextProCode("Init");
                requestCrawler("/mobile/crawler/init/Json");
            }
        }, negative, getString(R.string.altevia_apply_phone_verify_retry_continue), false, false);
    }
    // endregion

    // region: 提示;
    // 需要说明拍照权限时提示;
    @OnShowRationale(Manifest.permission.CAMERA)
    void showCameraRationale(final PermissionRequest request) {
        // Shown before the system prompt when a rationale is due. The two buttons continue or
        // abandon the pending permission request.
        TooltipUtils.showDialog(activity, null, getString(R.string.toast_take_pic_request), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.proceed();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.cancel();
            }
        }, getString(R.string.dialog_btn_authorization), getString(R.string.dialog_btn_cancel), false, false);
    }

    /**
     * 用户拒绝权限后的操作
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraPermissionDenied() {
        // A denial only shows a toast, and the capture is not started.
        TooltipUtils.showShortToast(activity, getString(R.string.toast_take_pic_error));
    }

    /**
     * 用户选择不再提示该权限后的操作 - 弹框后转到应用权限设置页;
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        // With "never ask again" chosen, the system prompt no longer appears, so the dialog sends
        // the user to the app settings page instead.
        TooltipUtils.showDialog(activity, null, getString(R.string.toast_take_pic_setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 去设置;
                CommonUtils.openAppSettings(activity);
            }
        }, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel), false, true);
    }

    /**
     * The result must be forwarded to the permission dispatcher, or the annotated permission
     * callbacks never run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        V4AlteviaApplyPhoneVerifyFragmentPermissionsDispatcher.handlePermissionResult(this, requestCode, grantResults);
    }
    //endregion

    // 运营商数据信息接口;
    /**
     * 请求回调, 网络监听
     */
    private class MRequestListener implements RequestListener {
        /**
         * Shared listener for every crawler request. It relies on currentPath still naming the
         * request this reply belongs to.
         */
        @Override
        public void onSuccess(String response) {
            CommonUtils.log(getClass(), response);
            String code = JsonUtils.getString(response, "StatusCode");

            // Status "0" is success. For the summary query, other codes may also count if the
            // carrier entity accepts them.
            if ("0".equals(code) ||
                    (currentPath.equals("/mobile/query/summaryById/Json") && mobileEntity.getIsQuerySummaryFromTokenOK(code))
                    ) {
                // 根据不同的响应结果，进行不同的页面跳转或页面数据更新;
                if (handleResponse(response)) {
                    //更改页面;
                    updateUiForNextProCode();
                }
            } else {
                // Rejected replies show the server description and fall into the retry logic, the
                // same path as a transport error.
                String message = JsonUtils.getString(response, "StatusDescription");
                TooltipUtils.showShortToast(activity, message);
                retryOrReset(false);
            }
        }

        @Override
        public void onError(String errorMsg) {
            // 运营商数据错误信息提示;
            TooltipUtils.showShortToast(activity, errorMsg);
            retryOrReset(false);
        }
    }

    // 输入改变监听;
    class MTextWatcher implements TextWatcher {
        /**
         * One watcher class serves all seven inputs, keyed by the id it was created with.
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
            // Each change stores the trimmed text in the matching mirror field, so "  abc " is
            // validated and sent as "abc" while the box keeps the spaces.
            switch (viewId) {
                case R.id.et_v4_altevia_apply_phone_verify_idcard_name: { // 姓名;
                    customerName = s.toString().trim();
                    break;
                }
                case R.id.et_v4_altevia_apply_phone_verify_idcard_no: { // 身份证;
                    idcardNo = s.toString().trim();
                    break;
                }
                case R.id.et_v4_altevia_apply_phone_verify_account: {
                    mobile = s.toString().trim();
                    break;
                }
                case R.id.et_v4_altevia_apply_phone_verify_pwd: {
                    password = s.toString().trim();
                    break;
                }
                case R.id.et_v4_altevia_apply_phone_verify_auth_code: {
                    authCode = s.toString().trim();
                    break;
                }
                case R.id.et_v4_altevia_apply_phone_verify_auth_code_chaxunma: {
                    queryCode = s.toString().trim();
                    break;
                }
                case R.id.et_v4_altevia_apply_phone_verify_sms_auth_code: {
                    smsCode = s.toString().trim();
                    break;
                }
                default: {
                    break;
                }
            }
            // The button is refreshed after every keystroke, including the setText calls made by
            // resets and the prefill.
            updateNextButton();
        }
    }
}
