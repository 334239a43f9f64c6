/*
 * Connects the credit verification fragment to its layout. bind looks up each view by resource id
 * inside the source view, casts it to the field's declared type and stores it on the target
 * fragment. For seven ids it also attaches a click listener that forwards to the fragment's single
 * onClick method. The fragment calls bind through ButterKnife.bind on every onCreateView and calls
 * unbind from onDestroy. unbind only nulls the eighteen stored fields.
 */
package com.altevia.o2o_app_v1.main.altevia_v4;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.view.IconFontView;

/**
 * T is bounded by the fragment class, so the binder can write the fragment's package-private view
 * fields and call its onClick on the fragment or any subclass of it.
 */
public class V4AlteviaApplyCreditVerifyJigoubanFragment$$ViewBinder<T extends V4AlteviaApplyCreditVerifyJigoubanFragment>
		implements ButterKnife.ViewBinder<T> {
	/**
	 * source is the view handed to ButterKnife.bind, here the fragment's contentView, and finder
	 * searches for ids within it. Lookups run top to bottom and stop at the first failure, so a
	 * missing id leaves the fields before it set and the ones after it unset.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView fails with an error quoting the description when the id is absent from
		// source, and castView fails when the found view is not the declared type. The description
		// text is used only in those failure messages.
		target.rlShouchiHint = (RelativeLayout) finder.castView(
				(View) finder.findRequiredView(source,
						R.id.rl_v4_altevia_apply_credit_verify_jigouban_activity_shouchi_hint,
						"field 'rlV4AlteviaApplyCreditVerifyJigoubanActivityShouchiShouchiHint'"),
				R.id.rl_v4_altevia_apply_credit_verify_jigouban_activity_shouchi_hint,
				"field 'rlV4AlteviaApplyCreditVerifyJigoubanActivityShouchiShouchiHint'");
		target.rlShouchiPhoto = (RelativeLayout) finder.castView(
				(View) finder.findRequiredView(source,
						R.id.rl_v4_altevia_apply_credit_verify_jigouban_activity_shouchi_shouchi,
						"field 'rlV4AlteviaApplyCreditVerifyJigoubanActivityShouchiShouchi'"),
				R.id.rl_v4_altevia_apply_credit_verify_jigouban_activity_shouchi_shouchi,
				"field 'rlV4AlteviaApplyCreditVerifyJigoubanActivityShouchiShouchi'");
		target.ivShouchi = (ImageView) finder.castView(
				(View) finder.findRequiredView(source,
						R.id.iv_v4_altevia_apply_credit_verify_jigouban_activity_shouchi,
						"field 'ivV4AlteviaApplyCreditVerifyJigoubanActivityShouchi'"),
				R.id.iv_v4_altevia_apply_credit_verify_jigouban_activity_shouchi,
				"field 'ivV4AlteviaApplyCreditVerifyJigoubanActivityShouchi'");
		target.tvShouchiLoading = (TextView) finder.castView(
				(View) finder.findRequiredView(source,
						R.id.tv_v4_altevia_apply_credit_verify_jigouban_activity_loading_txt_shouchi,
						"field 'tvV4AlteviaApplyCreditVerifyJigoubanActivityTextShouchi'"),
				R.id.tv_v4_altevia_apply_credit_verify_jigouban_activity_loading_txt_shouchi,
				"field 'tvV4AlteviaApplyCreditVerifyJigoubanActivityTextShouchi'");
		// The card type field gets no click listener; its text is set from the card type picker
		// default and from the change link handled in onClick.
		target.etCardType = (EditText) finder.castView(
				(View) finder.findRequiredView(source,
						R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_type_IsJieJiKa,
						"field 'etV4AlteviaApplyCreditVerifyJigoubanBankCardTypeIsJieJiKa'"),
				R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_type_IsJieJiKa,
				"field 'etV4AlteviaApplyCreditVerifyJigoubanBankCardTypeIsJieJiKa'");
		// One local reference is reused for each id that needs both a field and a listener, so a
		// single lookup feeds both the cast and setOnClickListener.
		View view;
		view = (View) finder.findRequiredView(source,
				R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_type_KaiHuHang,
				"field 'etV4AlteviaApplyCreditVerifyJigoubanBankTypeKaiHuHang' and method 'onClick'");
		target.etBankName = (EditText) finder
				.castView(
						view,
						R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_type_KaiHuHang,
						"field 'etV4AlteviaApplyCreditVerifyJigoubanBankTypeKaiHuHang'");
		// DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so
		// a quick double tap reaches onClick only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p1) {
				// Every listener forwards to the same target.onClick, which branches on v.getId().
				// A listener added here needs a matching case there, or its click does nothing.
				target.onClick(p1);
			}
		});
		// The visibility of this bank name row is what the fragment reads as the debit or credit
		// choice during validation and submission.
		target.rlBankName = (RelativeLayout) finder
				.castView(
						(View) finder.findRequiredView(
								source,
								R.id.rl_v4_credit_apply_credit_verify_jigouban_bank_type_KaiHuHang,
								"field 'rlV4CreditApplyCreditVerifyJigoubanBankTypeKaiHuHang'"),
						R.id.rl_v4_credit_apply_credit_verify_jigouban_bank_type_KaiHuHang,
						"field 'rlV4CreditApplyCreditVerifyJigoubanBankTypeKaiHuHang'");
		target.etCardNo = (EditText) finder.castView(
				(View) finder.findRequiredView(source,
						R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_no,
						"field 'etV4AlteviaApplyCreditVerifyJigoubanBankCardNo'"),
				R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_no,
				"field 'etV4AlteviaApplyCreditVerifyJigoubanBankCardNo'");
		target.etMobile = (EditText) finder.castView(
				(View) finder
						.findRequiredView(
								source,
								R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_mobile,
								"field 'etV4AlteviaApplyCreditVerifyJigoubanBankCardMobile'"),
				R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_mobile,
				"field 'etV4AlteviaApplyCreditVerifyJigoubanBankCardMobile'");
		// The bank card, signature and liveness roots bound from here on are switched by
		// updateStepViews, so that only the current step's section is visible.
		target.rlBankCardRoot = (RelativeLayout) finder
				.castView(
						(View) finder.findRequiredView(source,
								R.id.rl_v4_altevia_apply_credit_verify_jigouban_root_bankcard,
								"field 'RlV4AlteviaApplyCreditVerifyJigoubanRootBankcard'"),
						R.id.rl_v4_altevia_apply_credit_verify_jigouban_root_bankcard,
						"field 'RlV4AlteviaApplyCreditVerifyJigoubanRootBankcard'");
		target.tvSignHint = (TextView) finder.castView(
				(View) finder
						.findRequiredView(
								source,
								R.id.tv_v4_altevia_apply_credit_verify_jigouban_shouxie_sign,
								"field 'tvV4AlteviaApplyCreditVerifyJigoubanShouxieSign'"),
				R.id.tv_v4_altevia_apply_credit_verify_jigouban_shouxie_sign,
				"field 'tvV4AlteviaApplyCreditVerifyJigoubanShouxieSign'");
		target.ivSign = (ImageView) finder.castView(
				(View) finder
						.findRequiredView(
								source,
								R.id.iv_v4_altevia_apply_credit_verify_jigouban_shouxie_sign,
								"field 'ivV4AlteviaApplyCreditVerifyJigoubanShouxieSign'"),
				R.id.iv_v4_altevia_apply_credit_verify_jigouban_shouxie_sign,
				"field 'ivV4AlteviaApplyCreditVerifyJigoubanShouxieSign'");
		target.rlSignRoot = (RelativeLayout) finder
				.castView(
						(View) finder
								.findRequiredView(
										source,
										R.id.rl_v4_credit_apply_credit_verify_jigouban_root_shouxie_sign,
										"field 'rlV4CreditApplyCreditVerifyJigoubanRootShouxieSign'"),
						R.id.rl_v4_credit_apply_credit_verify_jigouban_root_shouxie_sign,
						"field 'rlV4CreditApplyCreditVerifyJigoubanRootShouxieSign'");
		target.llLivenessRoot = (LinearLayout) finder
				.castView(
						(View) finder
								.findRequiredView(
										source,
										R.id.ll_v4_altevia_apply_credit_verify_jigouban_root_liveness,
										"field 'llV4AlteviaApplyCreditVerifyJigoubanRootLiveness'"),
						R.id.ll_v4_altevia_apply_credit_verify_jigouban_root_liveness,
						"field 'llV4AlteviaApplyCreditVerifyJigoubanRootLiveness'");
		view = (View) finder
				.findRequiredView(
						source,
						R.id.btn_v4_altevia_apply_credit_verify_jigouban_next_step,
						"field 'btnV4AlteviaApplyCreditVerifyJigoubanNextStep' and method 'onClick'");
		// The next button's text and enabled state are set by the fragment according to the
		// current apply step.
		target.btnNextStep = (Button) finder
				.castView(
						view,
						R.id.btn_v4_altevia_apply_credit_verify_jigouban_next_step,
						"field 'btnV4AlteviaApplyCreditVerifyJigoubanNextStep'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p1) {
				target.onClick(p1);
			}
		});
		view = (View) finder
				.findRequiredView(
						source,
						R.id.ifv_v4_altevia_apply_credit_verify_jigouban_bank_card_no_del,
						"field 'ifvV4AlteviaApplyCreditVerifyJigoubanBankCardNoDel' and method 'onClick'");
		// The delete icon and the scan icon bound here are shown alternately by the card number
		// text watcher, depending on whether the field is empty.
		target.ifvCardNoDel = (IconFontView) finder
				.castView(
						view,
						R.id.ifv_v4_altevia_apply_credit_verify_jigouban_bank_card_no_del,
						"field 'ifvV4AlteviaApplyCreditVerifyJigoubanBankCardNoDel'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p1) {
				target.onClick(p1);
			}
		});
		view = (View) finder
				.findRequiredView(
						source,
						R.id.ifv_v4_altevia_apply_credit_verify_jigouban_bank_card_no_scan,
						"field 'ifvV4AlteviaApplyCreditVerifyJigoubanBankCardNoScan' and method 'onClick'");
		target.ifvCardNoScan = (IconFontView) finder
				.castView(
						view,
						R.id.ifv_v4_altevia_apply_credit_verify_jigouban_bank_card_no_scan,
						"field 'ifvV4AlteviaApplyCreditVerifyJigoubanBankCardNoScan'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p1) {
				target.onClick(p1);
			}
		});
		view = (View) finder
				.findRequiredView(
						source,
						R.id.tv_v4_altevia_apply_credit_verify_jigouban_bank_card_change,
						"field 'tvV4AlteviaApplyCreditVerifyJigoubanBankCardChange' and method 'onClick'");
		target.tvCardChange = (TextView) finder
				.castView(
						view,
						R.id.tv_v4_altevia_apply_credit_verify_jigouban_bank_card_change,
						"field 'tvV4AlteviaApplyCreditVerifyJigoubanBankCardChange'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p1) {
				target.onClick(p1);
			}
		});
		// This row and the signature row below get only a listener and no field, so unbind has
		// nothing of theirs to clear.
		view = (View) finder
				.findRequiredView(
						source,
						R.id.rl_v4_altevia_apply_credit_verify_jigouban_activity_shouchi,
						"method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p1) {
				target.onClick(p1);
			}
		});
		view = (View) finder
				.findRequiredView(
						source,
						R.id.rl_v4_altevia_apply_credit_verify_jigouban_shouxie_sign_root,
						"method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p1) {
				target.onClick(p1);
			}
		});
	}

	/**
	 * Clears only the fields assigned in bind, which drops the fragment's references to the old
	 * views. The click listeners stay on those views, and the fields stay null until the next
	 * bind.
	 */
	@Override
	public void unbind(T target) {
		target.rlShouchiHint = null;
		target.rlShouchiPhoto = null;
		target.ivShouchi = null;
		target.tvShouchiLoading = null;
		target.etCardType = null;
		target.etBankName = null;
		target.rlBankName = null;
		target.etCardNo = null;
		target.etMobile = null;
		target.rlBankCardRoot = null;
		target.tvSignHint = null;
		target.ivSign = null;
		target.rlSignRoot = null;
		target.llLivenessRoot = null;
		target.btnNextStep = null;
		target.ifvCardNoDel = null;
		target.ifvCardNoScan = null;
		target.tvCardChange = null;
	}
}
