/*
 * Lets an applicant enter a credit card number twice, or scan it, and sends it to the server to
 * verify the current order. Text watchers copy each field's trimmed text into cardNumber and
 * cardNumberAgain, toggle the clear and scan icons, and enable submit only when both are
 * non-empty. Submit checks that the two match, validates both, then PUTs the number with the
 * applicant's name and id number from the shared UserInfoEntity; the reply's order status decides
 * the next screen. Leaving by back or either title bar action goes through a confirmation dialog.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.altevia.o2o_app_v1.main.MainNavigationFragmentActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.VerifyUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.IconFontView;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import io.card.payment.CreditCard;

import java.util.HashMap;
import java.util.Map;

/**
 * 信用卡号验证
 */
public class AlteviaApplyPhoneCreditCardVerifyActivity extends BaseActivity {
	@Bind(R.id.et_altevia_apply_phone_credit_card_verify_activity)
	EditText etCardNumber;
	@Bind(R.id.et_altevia_apply_phone_credit_card_verify_activity_again)
	EditText etCardNumberAgain;
	@Bind(R.id.btn_altevia_apply_phone_credit_card_verify_activity)
	Button btnSubmit;
	@Bind(R.id.ifv_altevia_apply_phone_credit_card_verify_activity_icon)
	IconFontView iconClearCardNumber;
	@Bind(R.id.ifv_altevia_apply_phone_credit_card_verify_activity_again_icon)
	IconFontView iconClearCardNumberAgain;
	@Bind(R.id.ifv_altevia_apply_phone_credit_card_verify_activity_photo_icon)
	IconFontView iconPhoto;

	/**
	 * Trimmed copies of the two fields, written only by MTextWatcher; they stay null until a
	 * field's text first changes.
	 */
	private String cardNumber = null;
	private String cardNumberAgain = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.altevia_apply_phone_credit_card_verify_activity);
		ButterKnife.bind(this);

		// Views are bound first because the text watchers set up here use the bound fields.
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	private void initViews() {
		initTitleBar();
		setupPlaceholder();
		initTextWatchers();
	}

	private void initTitleBar() {
		new TitleBarBuilder(this, R.id.tb_altevia_apply_phone_credit_card_verify_titlebar)
				.setTitle(R.string.altevia_apply_phone_verify_retry_skip_step)
				.setLeftIcon(R.string.icon_arrow_left)
				.setLeftClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The left arrow only asks to cancel; the right text asks the same but
						// then opens the counselor tab.
						showCancelDialog(false);
					}
				})
				.setRightText(R.string.title_credit_counselor)
				.setRightClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showCancelDialog(true);
					}
				});
	}

	private void setupPlaceholder() {

	}

	private void initTextWatchers() {
		etCardNumber.addTextChangedListener(new MTextWatcher(R.id.et_altevia_apply_phone_credit_card_verify_activity));
		etCardNumberAgain.addTextChangedListener(new MTextWatcher(R.id.et_altevia_apply_phone_credit_card_verify_activity_again));
	}

	/**
	 * Confirming finishes this screen, first opening the main navigation at the counselor tab when
	 * toCounselor is true; the cancel button gets no listener.
	 */
	private void showCancelDialog(final boolean toCounselor) {
		TooltipUtils.showDialog(this, getString(R.string.dialog_title_cancel_apply),
				getString(R.string.dialog_msg_cancel_apply),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (toCounselor) {
							MainNavigationFragmentActivity.startAtTab(
									AlteviaApplyPhoneCreditCardVerifyActivity.this,
									R.id.ll_main_navigation_bottom_tab_counselor);
						}
						finish();
					}
				}, null,
				getString(R.string.dialog_btn_ok),
				getString(R.string.dialog_btn_cancel));
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back never closes the screen directly; only confirming the
		// dialog does.
		showCancelDialog(false);
	}

	private void updateSubmitButton() {
		// Only emptiness is checked here; matching and format wait until submit. For example,
		// '4111' with an empty second field keeps the button disabled.
		if (!TextUtils.isEmpty(cardNumber) && !TextUtils.isEmpty(cardNumberAgain)) {
			btnSubmit.setEnabled(true);
		} else {
			btnSubmit.setEnabled(false);
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, so one message is shown: first
	 * field empty, first field rejected by VerifyUtils.isCreditCardNo, second empty, second
	 * rejected. Returns true only when all pass.
	 */
	private boolean validateInputs() {
		boolean res = false;
		StringBuilder msg = new StringBuilder();
		if (TextUtils.isEmpty(cardNumber)) {
			msg.setLength(0);
			msg.append("信用卡号不能为空");
		} else if (!VerifyUtils.isCreditCardNo(cardNumber)) {
			msg.setLength(0);
			msg.append("信用卡号不合法");
		} else if (TextUtils.isEmpty(cardNumberAgain)) {
			msg.setLength(0);
			msg.append("再次输入的信用卡号不能为空");
		} else if (!VerifyUtils.isCreditCardNo(cardNumberAgain)) {
			msg.setLength(0);
			msg.append("再次输入的信用卡号不合法");
		} else {
			res = true;
		}

		if (!res) {
			TooltipUtils.showShortToast(this, msg.toString());
		}
		return res;
	}

	private void submitCardVerify() {
		final UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", userInfo.getCurV4OrderDetailEntity().getOrderCustName());
		params.put("idcard", userInfo.getCurV4OrderDetailEntity().getOrderIdcard());
		// cardNumberAgain is sent; onClick has already confirmed it equals cardNumber.
		params.put("creditCardNo", cardNumberAgain);
		// The current order id fills the path, and the token query is appended after the domain is
		// prefixed.
		String url = String.format("/altevia/o2o/orders/%s/verification/credit", userInfo.getCurOrderId());
		mHttpUtil.putJson(HttpUtil.buildDomainUrl(url) + userInfo.getAppendTokenQ(), params, new RequestListener() {

			@Override
			public void onSuccess(String str) {
				CommonUtils.log(AlteviaApplyPhoneCreditCardVerifyActivity.class, str);
				String code = JsonUtils.getString(str, "code");
				// On an accepted code, orderStatus replaces the stored status only when present,
				// while applyStep is stored as returned even if empty; that shared state then
				// picks the next activity and this one finishes.
				if (userInfo.valideResCode(code)) {
					String data = JsonUtils.getString(str, "data");
					String orderStatus = JsonUtils.getString(data, "orderStatus");
					if (!CommonUtils.isEmpty(orderStatus)) {
						userInfo.setCurOrderStatus(orderStatus);
					}
					String applyStep = JsonUtils.getString(data, "applyStep");
					userInfo.setCurApplyStep(applyStep);

					userInfo.launchOtherActivityByOrderStatus(AlteviaApplyPhoneCreditCardVerifyActivity.this, "");

					AlteviaApplyPhoneCreditCardVerifyActivity.this.finish();
				} else {
					// A rejected code is handed over with the server message, and this screen
					// stays open.
					userInfo.launchOtherActivityByErrorStatus(AlteviaApplyPhoneCreditCardVerifyActivity.this,
							code, JsonUtils.getString(str, "message"));
				}
			}

			@Override
			public void onError(String str) {
				// Transport errors only show a toast, and the fields keep their text so the user
				// can retry.
				TooltipUtils.showShortToast(AlteviaApplyPhoneCreditCardVerifyActivity.this, str);
			}
		});
	}

	@OnClick({R.id.ifv_altevia_apply_phone_credit_card_verify_activity_icon,
			R.id.ifv_altevia_apply_phone_credit_card_verify_activity_photo_icon,
			R.id.ifv_altevia_apply_phone_credit_card_verify_activity_again_icon,
			R.id.btn_altevia_apply_phone_credit_card_verify_activity})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ifv_altevia_apply_phone_credit_card_verify_activity_icon:
				etCardNumber.setText("");
				break;

			case R.id.ifv_altevia_apply_phone_credit_card_verify_activity_photo_icon:
				// Starts the scanner; the number comes back through onActivityResult.
				CommonUtils.startBankCardScan(this);
				break;

			case R.id.ifv_altevia_apply_phone_credit_card_verify_activity_again_icon:
				etCardNumberAgain.setText("");
				break;

			case R.id.btn_altevia_apply_phone_credit_card_verify_activity:
				// Matching runs before validation, so '1234' against '1235' shows the mismatch
				// toast and moves focus to the second field without any format check.
				if (cardNumber.equals(cardNumberAgain)) {
					if (validateInputs()) {
						submitCardVerify();
					}
				} else {
					TooltipUtils.showShortToast(this, "信用卡卡号前后输入不一致，请重新输入");
					etCardNumberAgain.requestFocus();
				}
				break;

			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 54321: request code of the card.io scan started from the photo icon
		if (requestCode == 54321 && data != null && data.hasExtra("io.card.payment.scanResult")) {
			CreditCard scanResult = (CreditCard) data.getParcelableExtra("io.card.payment.scanResult");
			etCardNumber.setText(scanResult.cardNumber);
			// Both fields get the scanned number so the match check passes; setText fires the
			// watchers, which refresh the icons and the submit button.
			etCardNumberAgain.setText(scanResult.cardNumber);
		}
	}

	/**
	 * One watcher class serves both fields; the id passed to the constructor picks which field's
	 * state afterTextChanged updates.
	 */
	class MTextWatcher implements TextWatcher {
		private int viewId;

		public MTextWatcher(int whichView) {
			viewId = whichView;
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
				case R.id.et_altevia_apply_phone_credit_card_verify_activity:
					cardNumber = s.toString().trim();
					// The clear and scan icons swap: '  42 ' trims to '42', showing clear and
					// hiding scan, while text of only spaces does the reverse. The second field
					// has no scan icon.
					iconClearCardNumber.setVisibility(CommonUtils.isEmpty(cardNumber) ? View.GONE : View.VISIBLE);
					iconPhoto.setVisibility(CommonUtils.isEmpty(cardNumber) ? View.VISIBLE : View.GONE);
					break;

				case R.id.et_altevia_apply_phone_credit_card_verify_activity_again:
					cardNumberAgain = s.toString().trim();
					iconClearCardNumberAgain.setVisibility(CommonUtils.isEmpty(cardNumberAgain) ? View.GONE : View.VISIBLE);
					break;

				default:
					break;
			}

			// Runs after every edit to either field, so the button tracks both values.
			updateSubmitButton();
		}
	}
}
