/*
 * Drives a phone-carrier verification step for the current order through a server-driven state
 * machine: the user enters a phone number, then whatever credentials the server asks for next. The
 * current state is the nextProCode held in the shared AlteviaMobileEntity. proceedNextStep maps
 * that state to a request path, and sendRequest posts it and remembers the path in currentUrl.
 * handleResponse copies the token, website, image code, login id and next state from the reply,
 * and applyNextProCode then shows or hides the input rows for that state. Failures go through
 * handleRetry, which restarts from init up to MAX_RETRY times before offering a skip-or-continue
 * dialog, and the finishing states call submitStep, which reports the result and leaves the
 * screen.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.entities.AlteviaMobileEntity;
import com.altevia.o2o_app_v1.main.MainNavigationFragmentActivity;
import com.altevia.o2o_app_v1.utils.AuthCodeCountDown;
import com.altevia.o2o_app_v1.utils.BitmapUtils;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.VerifyUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证: 手机认证
 *
 */
public class AlteviaApplyPhoneVerifyActivity extends BaseActivity {

	public static final int REQUEST_CODE_1000 = 1000;
	public static final int REQUEST_CODE_1001 = 1001;
	public static final int REQUEST_CODE_1010 = 1010;
	private static final int MAX_RETRY = 2;// 最多请求2次
	@Bind(R.id.et_altevia_apply_phone_verify_account)
	EditText accountInput;
	@Bind(R.id.et_altevia_apply_phone_verify_pwd)
	EditText pwdInput;
	@Bind(R.id.et_altevia_apply_phone_verify_sms_auth_code)
	EditText smsAuthCodeInput;
	@Bind(R.id.et_altevia_apply_phone_verify_auth_code)
	EditText authCodeInput;
	@Bind(R.id.ib_altevia_apply_phone_verify_auth_code)
	ImageButton authCodeButton;
	@Bind(R.id.ll_altevia_apply_phone_verify_root_fuwumima)
	LinearLayout pwdLayout;
	@Bind(R.id.ll_altevia_apply_phone_verify_root_yanzhengma)
	LinearLayout authCodeLayout;
	@Bind(R.id.ll_altevia_apply_phone_verify_root_duanxinyanzhengma)
	LinearLayout smsAuthCodeLayout;
	@Bind(R.id.ll_altevia_apply_phone_verify_root_chaxunma)
	LinearLayout queryCodeLayout;
	@Bind(R.id.et_altevia_apply_phone_verify_auth_code_chaxunma)
	EditText queryCodeInput;
	@Bind(R.id.btn_altevia_apply_phone_verify_forgot_pwd)
	Button forgotPwdButton;
	@Bind(R.id.btn_altevia_apply_phone_verify_phone_next_step)
	Button nextStepButton;
	@Bind(R.id.btn_altevia_apply_phone_verify_sms_auth_code)
	Button smsAuthCodeButton;

	/**
	 * 缓存手机号码
	 */
	private String phoneNumber;
	/**
	 * 服务码
	 */
	private String password;
	/**
	 * 短信验证码
	 */
	private String smsCode;
	/**
	 * 验证码
	 */
	private String verCode;
	/**
	 * 查询码
	 */
	private String queryCode;
	/**
	 * 保存申请数据
	 */
	private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
	/**
	 * 缓存手机运营商接口状态信息
	 */
	private AlteviaMobileEntity mobileEntity = AlteviaMobileEntity.INSTANCE;
	/**
	 * 短信验证码的倒计时
	 */
	private AuthCodeCountDown authCodeCountDown = null;
	/**
	 * 当前请求的URL
	 */
	private String currentUrl = null;
	/**
	 * 初始化最多请求次数
	 */
	private int retryCount = MAX_RETRY;

	/**
	 * Binding must come after setContentView so the views exist, and before init, which attaches
	 * text watchers to the bound fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.altevia_apply_phone_verify_activity);
		ButterKnife.bind(this);
		init();

	}

	/**
	 * The countdown was built with smsAuthCodeButton, so it is stopped and the reference dropped
	 * together with the view bindings.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
		if (authCodeCountDown != null) {
			authCodeCountDown.stopCountDown();
			authCodeCountDown = null;
		}
	}

	/**
	 * resetMobileState runs before any request, so each opening of this screen starts from a reset
	 * entity rather than from what an earlier visit left in the shared singleton.
	 */
	private void init() {
		initTitleBar();
		resetMobileState();
		bindTextWatchers();
	}

	private void initTitleBar() {
		new TitleBarBuilder(this, R.id.tb_altevia_apply_phone_verify_titlebar)
				.setTitle(R.string.title_altevia_apply_verify_phone)
				.setLeftIcon(R.string.icon_arrow_left)
				.setLeftClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showExitDialog(false);
					}
				}).setRightText(R.string.title_credit_counselor)
				.setRightClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showExitDialog(true);
					}
				});
	}

	/**
	 * Only the confirm button has a listener. It closes this screen and, when toCounselor is true,
	 * first opens the main navigation at the counselor tab. The title-bar back icon and the
	 * right-hand text both lead here.
	 */
	private void showExitDialog(final boolean toCounselor) {
		TooltipUtils.showDialog(this, getString(R.string.dialog_title_cancel_apply), getString(R.string.dialog_msg_cancel_apply),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (toCounselor) {
							MainNavigationFragmentActivity.startAtTab(
									AlteviaApplyPhoneVerifyActivity.this,
									R.id.ll_main_navigation_bottom_tab_counselor);
						}
						finish();
					}
				}, null, getString(R.string.dialog_btn_ok),
				getString(R.string.dialog_btn_cancel));
	}

	/**
	 * Back does not close the screen directly; it asks for confirmation the same way the title-bar
	 * back icon does.
	 */
	@Override
	public void onBackPressed() {
		showExitDialog(false);
	}

	private void resetMobileState() {
		mobileEntity.resetAllState();// 清除手机状态
	}

	private void bindTextWatchers() {
		accountInput.addTextChangedListener(new MTextWatcher(
				R.id.et_altevia_apply_phone_verify_account));
		pwdInput.addTextChangedListener(new MTextWatcher(
				R.id.et_altevia_apply_phone_verify_pwd));
		authCodeInput.addTextChangedListener(new MTextWatcher(
				R.id.et_altevia_apply_phone_verify_auth_code));
		smsAuthCodeInput.addTextChangedListener(new MTextWatcher(
				R.id.et_altevia_apply_phone_verify_sms_auth_code));
		queryCodeInput.addTextChangedListener(new MTextWatcher(R.id.et_altevia_apply_phone_verify_auth_code_chaxunma));
	}

	/**
	 * Checks the same conditions as updateNextButton, in the same order, but reports only the
	 * first failure as a toast. A row is required only when its layout is VISIBLE. Example: with a
	 * valid phone number, the password row visible and password empty, it shows the password-empty
	 * message and returns false, even if the SMS row is also empty.
	 */
	private boolean validateInput() {
		boolean isValid = false;
		StringBuilder errorMsg = new StringBuilder();
		if (TextUtils.isEmpty(phoneNumber)) {
			errorMsg.setLength(0);
			errorMsg.append(getString(R.string.input_check_phone_no_empty));
		} else if (!VerifyUtils.isMobile(phoneNumber)) {
			errorMsg.setLength(0);
			errorMsg.append(getString(R.string.input_check_phone_no_legal));
		} else if (pwdLayout.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(password)) {
			errorMsg.setLength(0);
			errorMsg.append(getString(R.string.input_check_phone_pwd_no_empty));
		} else if (smsAuthCodeLayout.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(smsCode)) {
			errorMsg.setLength(0);
			errorMsg.append(getString(R.string.input_check_phone_auth_code_no_empty));
		} else if (authCodeLayout.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(verCode)) {
			errorMsg.setLength(0);
			errorMsg.append(getString(R.string.input_check_auth_code_no_empty));
		} else if (queryCodeLayout.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(queryCode)) {
			errorMsg.setLength(0);
			errorMsg.append(getString(R.string.input_check_auth_code_chaxunma_no_empty));
		} else {
			isValid = true;
		}
		if (!isValid) {
			TooltipUtils.showShortToast(this, errorMsg.toString());
		}
		return isValid;
	}

	/**
	 * Runs after every edit through MTextWatcher and after each layout change in applyNextProCode,
	 * so the button follows the visible rows; it applies validateInput's rules without showing any
	 * message.
	 */
	private void updateNextButton() {
		if (TextUtils.isEmpty(phoneNumber)
				|| !VerifyUtils.isMobile(phoneNumber)
				|| (pwdLayout.getVisibility() == View.VISIBLE && TextUtils
						.isEmpty(password))
				|| (smsAuthCodeLayout.getVisibility() == View.VISIBLE && TextUtils
						.isEmpty(smsCode))
				|| (authCodeLayout.getVisibility() == View.VISIBLE && TextUtils
						.isEmpty(verCode))
				|| (queryCodeLayout.getVisibility() == View.VISIBLE && TextUtils
				.isEmpty(queryCode))) {
			nextStepButton.setEnabled(false);
		} else {
			nextStepButton.setEnabled(true);
		}
	}

	/**
	 * Rebuilds the form for the state the last reply stored: row visibility, whether the account
	 * field is editable, cleared inputs and the next-step button. The account field is editable
	 * only in Init, so the phone number stays fixed once the carrier flow has begun. Query,
	 * FinishWithoutAuth and Finish change no rows and move on at once, so a successful reply can
	 * chain straight into the next request or the final submit. The code must not be null, because
	 * a String switch on null throws NullPointerException; an unlisted code leaves the screen as
	 * it is.
	 */
	private void applyNextProCode() {
		String curProgress = mobileEntity.getNextProCode();
		switch (curProgress) {
		case "Init":
			smsAuthCodeLayout.setVisibility(View.GONE);
			pwdLayout.setVisibility(View.GONE);
			authCodeLayout.setVisibility(View.GONE);
			queryCodeLayout.setVisibility(View.GONE);
			accountInput.setEnabled(true);
			// The field and the EditText are cleared together. setText also fires MTextWatcher,
			// which stores the empty value again and refreshes the button.
			password = "";
			pwdInput.setText("");
			smsCode = "";
			smsAuthCodeInput.setText("");
			verCode = "";
			authCodeInput.setText("");
			queryCode = "";
			queryCodeInput.setText("");
			updateNextButton();
			break;
		case "LoginWithSMS":
		case "Login":
			// LoginWithSMS shows the SMS row with its send button hidden; plain Login hides the
			// whole row.
			if ("LoginWithSMS"
					.equals(mobileEntity.getNextProCode())) {
				smsAuthCodeLayout.setVisibility(View.VISIBLE);
				smsAuthCodeButton.setVisibility(View.INVISIBLE);
				smsCode = "";
				smsAuthCodeInput.setText("");
			} else {
				smsAuthCodeLayout.setVisibility(View.GONE);
				smsAuthCodeButton.setVisibility(View.VISIBLE);
			}
			pwdLayout.setVisibility(View.VISIBLE);

			// The image-code row appears only when the last reply carried an image; when it does,
			// the image is decoded onto authCodeButton.
			if (CommonUtils.isEmpty(mobileEntity.getVerCodeBase64())) {
				authCodeLayout.setVisibility(View.GONE);
			} else {
				authCodeLayout.setVisibility(View.VISIBLE);
				showVerCodeImage();
			}

			accountInput.setEnabled(false);
			pwdInput.requestFocus();
			password = "";
			pwdInput.setText("");
			verCode = "";
			authCodeInput.setText("");

			queryCodeLayout.setVisibility(View.GONE);
			queryCode = "";
			queryCodeInput.setText("");

			updateNextButton();

			break;
		case "SendSMS":
			smsAuthCodeLayout.setVisibility(View.VISIBLE);
			pwdLayout.setVisibility(View.GONE);
			smsAuthCodeButton.setVisibility(View.VISIBLE);
			if (CommonUtils.isEmpty(mobileEntity.getVerCodeBase64())) {
				authCodeLayout.setVisibility(View.GONE);
			} else {
				authCodeLayout.setVisibility(View.VISIBLE);
				showVerCodeImage();
			}
			accountInput.setEnabled(false);
			smsCode = "";
			smsAuthCodeInput.setText("");
			smsAuthCodeInput.requestFocus();
			verCode = "";
			authCodeInput.setText("");

			queryCodeLayout.setVisibility(View.GONE);
			queryCode = "";
			queryCodeInput.setText("");

			// Any running countdown is stopped, and a fresh 60000 ms (60 s) countdown is prepared
			// but not started. handleResponse starts it only after the send-SMS request succeeds.
			if (authCodeCountDown != null) {
				authCodeCountDown.stopCountDown();
			}
			authCodeCountDown = new AuthCodeCountDown(60000L, smsAuthCodeButton, null);
			updateNextButton();
			break;
		case "SendSMSAndVercode":
			smsAuthCodeLayout.setVisibility(View.VISIBLE);
			pwdLayout.setVisibility(View.GONE);

			if (CommonUtils.isEmpty(mobileEntity.getVerCodeBase64())) {
				authCodeLayout.setVisibility(View.GONE);
			} else {
				authCodeLayout.setVisibility(View.VISIBLE);
				showVerCodeImage();
			}
			accountInput.setEnabled(false);
			smsCode = "";
			smsAuthCodeInput.setText("");
			verCode = "";
			authCodeInput.setText("");

			queryCode = "";
			queryCodeInput.setText("");
			queryCodeLayout.setVisibility(View.GONE);
			queryCode = "";
			queryCodeInput.setText("");

			updateNextButton();
			break;
		case "CheckQueryCode":
			smsAuthCodeLayout.setVisibility(View.GONE);
			pwdLayout.setVisibility(View.GONE);
			authCodeLayout.setVisibility(View.GONE);
			accountInput.setEnabled(false);
			password = "";
			pwdInput.setText("");
			smsCode = "";
			smsAuthCodeInput.setText("");
			verCode = "";
			authCodeInput.setText("");
			queryCode = "";
			queryCodeInput.setText("");

			queryCodeLayout.setVisibility(View.VISIBLE);
			updateNextButton();
			break;
		case "CheckSMS":
			// authCodeCountDown is created only in the SendSMS state or after a successful
			// send-SMS reply; when neither has happened, the send button is hidden.
			if (authCodeCountDown == null) {
				smsAuthCodeButton.setVisibility(View.INVISIBLE);
			}
			smsAuthCodeLayout.setVisibility(View.VISIBLE);
			pwdLayout.setVisibility(View.GONE);
			authCodeLayout.setVisibility(View.GONE);
			queryCodeLayout.setVisibility(View.GONE);

			if (CommonUtils.isEmpty(mobileEntity.getVerCodeBase64())) {
				authCodeLayout.setVisibility(View.GONE);
			} else {
				authCodeLayout.setVisibility(View.VISIBLE);
				showVerCodeImage();
			}
			accountInput.setEnabled(false);
			smsCode = "";
			smsAuthCodeInput.setText("");
			verCode = "";
			authCodeInput.setText("");

			queryCode = "";
			queryCodeInput.setText("");

			queryCodeLayout.setVisibility(View.GONE);
			queryCode = "";
			queryCodeInput.setText("");

			updateNextButton();
			break;
		case "Query":
			if (validateInput()) {
				// Disabling the button keeps a tap from sending a second request while this one is
				// running.
				nextStepButton.setEnabled(false);
				sendRequest("/mobile/query/summaryById/Json");
			}
			break;
		case "FinishWithoutAuth":
			nextStepButton.setEnabled(false);
			// submitStep sends "150" or "200" as the step, and the server reply decides which
			// screen follows.
			submitStep("150");
			break;
		case "Finish":
			nextStepButton.setEnabled(false);
			submitStep("200");
			break;
		}
	}

	/**
	 * Decodes the Base64 image stored from the last reply and uses it as the background of the
	 * image button. Tapping that button re-sends init, which may deliver a new image.
	 */
	private void showVerCodeImage() {
		String verCodeBase64 = mobileEntity.getVerCodeBase64();
		if (!TextUtils.isEmpty(verCodeBase64)) {
			Bitmap bitmap = BitmapUtils.base64ToBitmap(verCodeBase64);
			authCodeButton.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}

	/**
	 * Builds the form parameters for the given path from the cached inputs and the shared
	 * entities, then posts them. An unlisted path returns before anything is posted.
	 */
	private void sendRequest(String url) {
		String paramVal;
		Map<String, Object> params = new HashMap<>();
		// The callbacks read currentUrl when the reply arrives, not at send time, so a reply is
		// handled as belonging to the most recently sent path.
		currentUrl = url;
		switch (url) {
		case "/mobile/crawler/init/Json":
			params.put("name", userInfo.getCurV4OrderDetailEntity()
					.getOrderCustName());
			params.put("mobile", phoneNumber);
			params.put("IdentityCard", userInfo.getCurV4OrderDetailEntity()
					.getOrderIdcard());

			// 自带
			params.put("bustype", "DAIDAIKANO2O");
			params.put("busid", "");
			break;
		case "/mobile/crawler/login/Json":
			// The later carrier calls reuse the token and website that the init reply stored, so
			// init must have succeeded first.
			params.put("token", mobileEntity.getToken());
			params.put("mobile", phoneNumber);
			params.put("password", password);
			params.put("vercode", verCode);
			params.put("smscode", smsCode);
			params.put("name", userInfo.getCurV4OrderDetailEntity()
					.getOrderCustName());
			params.put("IdentityCard", userInfo.getCurV4OrderDetailEntity()
					.getOrderIdcard());
			params.put("Website", mobileEntity.getWebSite());
			// 自带
			params.put("bustype", "DAIDAIKANO2O");
			params.put("busid", "");
			break;
		case "/mobile/crawler/sendsms/Json":
			params.put("token", mobileEntity.getToken());
			params.put("mobile", phoneNumber);
			params.put("Website", mobileEntity.getWebSite());
			break;
		case "/mobile/crawler/checksms/Json":
			params.put("token", mobileEntity.getToken());
			params.put("mobile", phoneNumber);
			params.put("smscode", smsCode);
			params.put("vercode", verCode);
			params.put("QueryCode", queryCode);
			params.put("Website", mobileEntity.getWebSite());

			params.put("IdentityCard", userInfo.getCurV4OrderDetailEntity().getOrderIdcard());
			// 自带
			params.put("bustype", "DAIDAIKANO2O");
			params.put("busid", "");
			break;
		case "/mobile/query/summary":
			params.put("mobile", phoneNumber);
			params.put("IdentityCard", userInfo.getCurV4OrderDetailEntity()
					.getOrderIdcard());
			break;
		// The query paths need only the login id stored from a login or SMS-check reply.
		case "/mobile/query/summaryById/Json":
			paramVal = mobileEntity.getUserLoginId();
			params.put("id", paramVal);
			break;
		case "/mobile/query/callsById/Json":
			paramVal = mobileEntity.getUserLoginId();
			params.put("id", paramVal);
			break;
		case "/mobile/query/GetCrawlerStateById/Json":
			paramVal = mobileEntity.getUserLoginId();
			params.put("id", paramVal);
			break;
		default:
			return;
		}

		mHttpUtil.postMapString(HttpUtil.buildBdUrl(currentUrl), params, true,
				new RequestListener() {
					@Override
					public void onSuccess(String result) {
						CommonUtils.log(getClass(), result);
						String statusCode = JsonUtils.getString(result,
								"StatusCode");
						// 汇总信息接口的部分状态码也按成功处理
						if ("0".equals(statusCode)
								|| (currentUrl.equals("/mobile/query/summaryById/Json") && mobileEntity
										.getIsQuerySummaryFromTokenOK(statusCode))) {
							// handleResponse must run before applyNextProCode, because it stores
							// the next state that applyNextProCode reads.
							handleResponse(result);
							applyNextProCode();
						} else {
							TooltipUtils.showShortToast(
									AlteviaApplyPhoneVerifyActivity.this,
									JsonUtils.getString(result, "StatusDescription"));
							// The server's StatusDescription is shown before retrying, so the user
							// sees why the step failed.
							handleRetry();
						}
					}

					@Override
					public void onError(String exception) {
						TooltipUtils.showShortToast(AlteviaApplyPhoneVerifyActivity.this,
								exception);
						handleRetry();
					}
				});
	}

	/**
	 * Copies the fields that the current path's reply carries into mobileEntity; applyNextProCode
	 * reads the stored nextProCode right after.
	 */
	private void handleResponse(String result) {
		
		switch (currentUrl) {
		case "/mobile/crawler/init/Json":
			String token = JsonUtils.getString(result, "Token");
			mobileEntity.setToken(token);

			String website = JsonUtils.getString(result, "Website");
			mobileEntity.setWebSite(website);


			String nextProCode = JsonUtils.getString(result,
					"nextProCode");
			mobileEntity.setNextProCode(nextProCode);

			String verCodeBase64 = JsonUtils.getString(result,
					"VerCodeBase64");
			mobileEntity.setVerCodeBase64(verCodeBase64);
			
			break;
		case "/mobile/crawler/login/Json":
			String nextCode = JsonUtils.getString(result,
					"nextProCode");
			
			mobileEntity.setNextProCode(nextCode);

			String verCodeBase641 = JsonUtils.getString(result,"VerCodeBase64");
			mobileEntity.setVerCodeBase64(verCodeBase641);
			
			String result11 = JsonUtils.getString(result,"Result");
			
			// Result is itself JSON. Its Id is kept as the login id, which is later sent to the
			// query paths and to submitStep.
			if(!CommonUtils.isEmpty(result11)){
				String id = JsonUtils.getString(result11, "Id");
				mobileEntity.setUserLoginId(id);
			}
			
			break;
		case "/mobile/crawler/sendsms/Json":
			String nextProCode2 = JsonUtils.getString(result,
					"nextProCode");
			mobileEntity.setNextProCode(nextProCode2);
			String verCodeBase642 = JsonUtils.getString(result,"VerCodeBase64");
			mobileEntity.setVerCodeBase64(verCodeBase642);
			// The 60 s countdown on the send button starts only after the server has accepted the
			// SMS request, and it is created here if the SendSMS state has not already created it.
			if (authCodeCountDown == null) {
				authCodeCountDown = new AuthCodeCountDown(60000L, smsAuthCodeButton, null);
			}
			authCodeCountDown.startCountDown();
			break;
		case "/mobile/crawler/checksms/Json":
			String nextProCode3 = JsonUtils.getString(result,
					"nextProCode");
			mobileEntity.setNextProCode(nextProCode3);

			String result3 = JsonUtils.getString(result,"Result");
			
			// With no break, this case continues into the summary case, which only breaks.
			if(!CommonUtils.isEmpty(result3)){
				String id = JsonUtils.getString(result3, "Id");
				mobileEntity.setUserLoginId(id);
			}
		case "/mobile/query/summary":
			break;
		case "/mobile/query/summaryById/Json":
			String token4 = JsonUtils.getString(result, "Token");
			if (!CommonUtils.isEmpty(token4)) {
				mobileEntity.setToken(token4);
			}
			// The next state defaults to Finish. It becomes FinishWithoutAuth only when the entity
			// requires real-name checking and the reply's Result has IsRealNameAuth "0". Example:
			// flag true and IsRealNameAuth "0" gives FinishWithoutAuth and then submitStep("150");
			// flag false gives Finish and then submitStep("200").
			String nextCode4 = "Finish";
			if (AlteviaMobileEntity.INSTANCE.getIsNeedVerifyMobileAuth()) {
				String result4 = JsonUtils.getString(result, "Result");
				if (!CommonUtils.isEmpty(result4)) {
					if ("0".equals(JsonUtils.getString(result4, "IsRealNameAuth"))) {
						nextCode4 = "FinishWithoutAuth";
					}
				}
			}
			mobileEntity.setNextProCode(nextCode4);
			break;
		}
	}

	private void showForgotPwdTips() {
		showCarrierTips("");
	}
	
	/**
	 * 提交步骤
	 */
	private void submitStep(String step) {
		if (CommonUtils.isEmpty(step)) {
			TooltipUtils.showShortToast(this, "申请步骤错误,请检查代码");
			return;
		}
		final UserInfoEntity userInfoEntity = UserInfoEntity.INSTANCE;
		Map<String, Object> map = new HashMap<>();
		map.put("mobileToken", mobileEntity.getToken());
		map.put("orderMobile", phoneNumber);
		map.put("mobileBillId", mobileEntity.getUserLoginId());
		map.put("step", step);
		// For example, order id 123 gives "/altevia/o2o/orders/123/mobileToken".
		String url = String.format("/altevia/o2o/orders/%s/mobileToken", userInfoEntity.getCurOrderId());
		// The user-token query string is appended after the domain URL has been built.
		mHttpUtil.putJson(HttpUtil.buildDomainUrl(url) + userInfoEntity.getAppendTokenQ(),
				map, new RequestListener() {
					@Override
					public void onSuccess(String result) {
						String resCode = JsonUtils.getString(result, "code");
						if (userInfoEntity.valideResCode(resCode)) {
							mobileEntity.setUserMobileNum(phoneNumber);
							String strData = JsonUtils.getString(result, "data");
							String orderStatus = JsonUtils.getString(strData, "orderStatus");
							if (!CommonUtils.isEmpty(orderStatus)) {
								userInfo.setCurOrderStatus(orderStatus);
							}
							String applyStep = JsonUtils.getString(strData, "applyStep");
							if (!CommonUtils.isEmpty(applyStep)) {
								userInfo.setCurApplyStep(applyStep);
							}
							// 根据订单状态跳转其它界面
							userInfo.launchOtherActivityByOrderStatus(AlteviaApplyPhoneVerifyActivity.this, "");
							finish();
						} else {
							// 根据错误码跳转其它界面
							userInfoEntity.launchOtherActivityByErrorStatus(
									AlteviaApplyPhoneVerifyActivity.this,
									resCode, JsonUtils.getString(result, "message"));
						}
					}

					@Override
					public void onError(String exception) {
						TooltipUtils.showShortToast(AlteviaApplyPhoneVerifyActivity.this, exception);
						finish();
					}

				});
	}

	/**
	 * Receives clicks from the four views the binder wired. The image button restarts the carrier
	 * flow with a new init request, which also refreshes the image code.
	 */
	@OnClick({ R.id.btn_altevia_apply_phone_verify_forgot_pwd,
			R.id.ib_altevia_apply_phone_verify_auth_code,
			R.id.btn_altevia_apply_phone_verify_sms_auth_code,
			 R.id.btn_altevia_apply_phone_verify_phone_next_step })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_altevia_apply_phone_verify_forgot_pwd:
			showForgotPwdTips();
			break;
		case R.id.ib_altevia_apply_phone_verify_auth_code:
			sendRequest("/mobile/crawler/init/Json");
			break;
		case R.id.btn_altevia_apply_phone_verify_sms_auth_code:
			sendRequest("/mobile/crawler/sendsms/Json");
			break;
		case R.id.btn_altevia_apply_phone_verify_phone_next_step:
			proceedNextStep();
			break;
		}
	}

	/**
	 * Picks a message by testing substrings of the carrier name in a fixed order, falling back to
	 * the unknown-carrier text when none matches.
	 */
	private void showCarrierTips(String carrier) {
		int resid = 0;
		if (carrier.contains("unicom")) {
			resid = R.string.dialog_msg_mobile_pwd_found_liantong;
		} else if (carrier.contains("mobile") || carrier.contains("cmcc")) {
			resid = R.string.dialog_msg_mobile_pwd_found_yidong;
		} else if (carrier.contains("telecom") || carrier.contains("chinanet")) {
			resid = R.string.dialog_msg_mobile_pwd_found_dianxin;
		} else {
			resid = R.string.dialog_msg_mobile_pwd_found_unknown;
		}
		TooltipUtils.showDialog(this, getString(R.string.dialog_title_cancel_apply),
				resid > 0 ? getString(resid) : carrier, null, null,
				getString(R.string.dialog_btn_good), "");
	}

	/**
	 * Maps the current state to the request that answers it. The four SMS and query-code states
	 * all post to the SMS-check path with whichever rows are visible, and they stop any running
	 * countdown once the request has been sent. Both finishing states submit step 200 when reached
	 * by a tap.
	 */
	private void proceedNextStep() {
		String curProgress = mobileEntity.getNextProCode();
		switch (curProgress) {
		case "Init":
			if (validateInput()) {
				sendRequest("/mobile/crawler/init/Json");
			}
			break;
		case "LoginWithSMS":
		case "Login":
			if (validateInput()) {
				sendRequest("/mobile/crawler/login/Json");
			}
			break;
		case "SendSMS":
		case "SendSMSAndVercode":
		case "CheckQueryCode":
		case "CheckSMS":
			if (validateInput()) {
				sendRequest("/mobile/crawler/checksms/Json");
				if (authCodeCountDown != null) {
					authCodeCountDown.stopCountDown();
				}
			}
			break;
		case "Query":
			if (validateInput()) {
				sendRequest("/mobile/query/summaryById/Json");
			}
			break;
		case "FinishWithoutAuth":
		case "Finish":
			submitStep("200");
			break;
		}
	}

	/**
	 * Each failure uses up one of the MAX_RETRY retries and restarts the carrier flow from Init.
	 * Example with MAX_RETRY 2: the first failure leaves 1, the second leaves 0, and the third
	 * shows the retry dialog. If the failed request was init itself, the entity is reset and the
	 * Init form is redrawn without resending; otherwise a fresh init is sent, and its reply sets
	 * the next state. Only the dialog's continue button refills retryCount.
	 */
	private void handleRetry() {
		if (retryCount > 0) {
			retryCount--;
			mobileEntity.setNextProCode("Init");
			if ("/mobile/crawler/init/Json".equals(currentUrl)) {
				resetMobileState();
				applyNextProCode();// 保证刷新UI现象
			} else {
				sendRequest("/mobile/crawler/init/Json");
			}
		} else {
			showRetryDialog();
		}
	}

	/**
	 * The wording depends on whether the entity requires real-name checking. Skipping stores a
	 * marker string as both token and login id, then submits step 150 when checking is required
	 * and 200 otherwise. Continuing refills the retries and starts over with init.
	 */
	private void showRetryDialog() {
		String msg = getString(R.string.altevia_apply_phone_verify_retry_tips);
		String cancelBtnText = getString(R.string.title_tips_skip_this_step);
		if (mobileEntity.getIsNeedVerifyMobileAuth()) {
			msg = getString(R.string.altevia_apply_phone_verify_retry_credit_card_tips);
			cancelBtnText = getString(R.string.altevia_apply_phone_verify_retry_skip_step);
		}

		TooltipUtils.showDialog(this, "", msg, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {// 跳过
				
				String userLoginId = "ignore_mobile_token";
				mobileEntity.setToken(userLoginId);
				mobileEntity.setUserLoginId(userLoginId);
				submitStep(mobileEntity.getIsNeedVerifyMobileAuth() ? "150" : "200");
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				retryCount = MAX_RETRY;
				mobileEntity.setNextProCode("Init");
				sendRequest("/mobile/crawler/init/Json");
			}
		}, cancelBtnText, getString(R.string.altevia_apply_phone_verify_retry_continue), false, false);
	}
	
	/**
	 * One watcher class serves all five inputs. The view id given at construction picks which
	 * field receives the trimmed text, so " abc " is stored as "abc", and every change then
	 * refreshes the next-step button.
	 */
	class MTextWatcher implements TextWatcher {

		private int viewId;

		public MTextWatcher(int viewId) {
			this.viewId = viewId;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			switch (viewId) {
			case R.id.et_altevia_apply_phone_verify_account:
				phoneNumber = s.toString().trim();
				break;
			case R.id.et_altevia_apply_phone_verify_pwd:
				password = s.toString().trim();
				break;
			case R.id.et_altevia_apply_phone_verify_auth_code:
				verCode = s.toString().trim();
				break;
			case R.id.et_altevia_apply_phone_verify_auth_code_chaxunma:
				queryCode = s.toString().trim();
				break;
			case R.id.et_altevia_apply_phone_verify_sms_auth_code:
				smsCode = s.toString().trim();
				break;
			}
			updateNextButton();
		}
	}
}
