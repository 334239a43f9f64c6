/*
 * Connects a CounselorFragment to its inflated layout. bind looks up each required view id in
 * source, casts it to the field's widget type and assigns it to the fragment. It also puts
 * debouncing click listeners on four views, and each listener forwards to target.onClick. unbind
 * clears the same sixteen fields again. ButterKnife.bind and ButterKnife.unbind on the fragment
 * reach this class through its $$ViewBinder name.
 */
package com.altevia.o2o_app_v1.main.counselor;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

/**
 * 导购页面的 view 绑定
 */
public class CounselorFragment$$ViewBinder<T extends CounselorFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Every lookup goes through findRequiredView, so an id missing from the layout ends binding
     * with an error. The quoted description in each call names the field or method that needed the
     * view, which makes that error point at the right member.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The three form inputs are read by the fragment's text watchers and by validateInput, so
        // they must be bound before initViews runs.
        target.etName = (EditText) finder.castView((View) finder.findRequiredView(
                source, R.id.et_main_counselor_fragment_name_text, "field 'etMainCounselorFragmentNameText'"), R.id.et_main_counselor_fragment_name_text, "field 'etMainCounselorFragmentNameText'");
        target.etIdcard = (EditText) finder.castView((View) finder.findRequiredView(
                source, R.id.et_main_counselor_fragment_idcard, "field 'etMainCounselorFragmentIdcardText'"), R.id.et_main_counselor_fragment_idcard, "field 'etMainCounselorFragmentIdcardText'");
        target.etExpectedMoney = (EditText) finder.castView((View) finder.findRequiredView(
                source, R.id.et_main_counselor_fragment_expected_money, "field 'etMainCounselorFragmentExpectedMoney'"), R.id.et_main_counselor_fragment_expected_money, "field 'etMainCounselorFragmentExpectedMoney'");

        // The city field is looked up once and then used twice, as the etCity field and as a click
        // target. That is why its description names both the field and onClick.
        View view1 = (View) finder.findRequiredView(source , R.id.et_main_counselor_fragment_city_choose_text, "field 'etMainCounselorFragmentCityChooseText' and method 'onClick'");
        target.etCity = (EditText) finder.castView(view1, R.id.et_main_counselor_fragment_city_choose_text, "field 'etMainCounselorFragmentCityChooseText'");
        // DebouncingOnClickListener drops a second click that arrives right after the first. A
        // quick double tap therefore opens the chooser or submits only once, and onClick then
        // tells the views apart by id.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The submit button is bound to a field as well, because updateSubmitButton enables and
        // disables it from the text watchers.
        View view2 = (View) finder.findRequiredView(source , R.id.btn_counselor_fragment_submit, "field 'btnCounselorFragmentSubmit' and method 'onClick'");
        target.btnSubmit = (Button) finder.castView(view2, R.id.btn_counselor_fragment_submit, "field 'btnCounselorFragmentSubmit'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These widgets make up the counselor details layout, which updateCounselorView fills from
        // the cached counselor entity.
        target.llCounselorNoRoot = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_main_counselor_fragment_counselor_no_root, "field 'llMainCounselorFragmentCounselorNoRoot'"), R.id.ll_main_counselor_fragment_counselor_no_root, "field 'llMainCounselorFragmentCounselorNoRoot'");
        target.ivCounselorPhoto = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_main_counselor_fragment_counselor_photo, "field 'ivMainCounselorFragmentCounselorPhoto'"), R.id.iv_main_counselor_fragment_counselor_photo, "field 'ivMainCounselorFragmentCounselorPhoto'");
        target.tvCounselorName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_main_counselor_fragment_counselor_name, "field 'tvMainCounselorFragmentCounselorName'"), R.id.tv_main_counselor_fragment_counselor_name, "field 'tvMainCounselorFragmentCounselorName'");
        target.tvCounselorDepartment = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_main_counselor_fragment_counselor_department, "field 'tvMainCounselorFragmentCounselorDepartment'"), R.id.tv_main_counselor_fragment_counselor_department, "field 'tvMainCounselorFragmentCounselorDepartment'");
        target.tvCounselorPhone = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_main_counselor_fragment_counselor_phone, "field 'tvMainCounselorFragmentCounselorPhone'"), R.id.tv_main_counselor_fragment_counselor_phone, "field 'tvMainCounselorFragmentCounselorPhone'");
        target.tvCounselorAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_main_counselor_fragment_counselor_address, "field 'tvMainCounselorFragmentCounselorAddress'"), R.id.tv_main_counselor_fragment_counselor_address, "field 'tvMainCounselorFragmentCounselorAddress'");
        target.llCounselorYesRoot = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_main_counselor_fragment_counselor_yes_root, "field 'llMainCounselorFragmentCounselorYesRoot'"), R.id.ll_main_counselor_fragment_counselor_yes_root, "field 'llMainCounselorFragmentCounselorYesRoot'");


        // These are the error layout and the no-store container with its WebView.
        // updateCounselorView switches between them using orderStatus and errorMessage.
        target.llCounselorErrorRoot = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_main_counselor_fragment_counselor_error_root, "field 'llMainCounselorFragmentCounselorErrorRoot'"), R.id.ll_main_counselor_fragment_counselor_error_root, "field 'llMainCounselorFragmentCounselorErrorRoot'");
        target.rlErrorNoStore = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_main_counselor_fragment_counselor_error_no_store, "field 'rlMainCounselorFragmentCounselorErrorNoStore'"), R.id.rl_main_counselor_fragment_counselor_error_no_store, "field 'rlMainCounselorFragmentCounselorErrorNoStore'");
        target.tvErrorMsg = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_main_counselor_fragment_counselor_error_msg, "field 'tvMainCounselorFragmentCounselorErrorMsg'"), R.id.tv_main_counselor_fragment_counselor_error_msg, "field 'tvMainCounselorFragmentCounselorErrorMsg'");
        target.wbErrorNoStoreWebView = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.wb_main_counselor_fragment_counselor_error_no_store_webview, "field 'wbMainCounselorFragmentCounselorErrorNoStoreWebView'"), R.id.wb_main_counselor_fragment_counselor_error_no_store_webview, "field 'wbMainCounselorFragmentCounselorErrorNoStoreWebView'");

        // The phone row gets a listener but no field, because the fragment only needs its clicks.
        View view3 = (View) finder.findRequiredView(source , R.id.rl_main_counselor_fragment_counselor_tel, "method 'onClick'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The message button is click-only too, and its clicks reach startChat through onClick.
        View view4 = (View) finder.findRequiredView(source , R.id.btn_main_counselor_fragment_counselor_sms, "method 'onClick'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the sixteen fields are set to null here. The click listeners stay on their views, and
     * the phone row and message button had no field to clear.
     */
    @Override
    public void unbind(T target) {
        target.etName = null;
        target.etIdcard = null;
        target.etExpectedMoney = null;
        target.etCity = null;
        target.btnSubmit = null;
        target.llCounselorNoRoot = null;
        target.ivCounselorPhoto = null;
        target.tvCounselorName = null;
        target.tvCounselorDepartment = null;
        target.tvCounselorPhone = null;
        target.tvCounselorAddress = null;
        target.llCounselorYesRoot = null;

        target.llCounselorErrorRoot= null;
        target.rlErrorNoStore= null;
        target.tvErrorMsg= null;
        target.wbErrorNoStoreWebView= null;
    }
}
