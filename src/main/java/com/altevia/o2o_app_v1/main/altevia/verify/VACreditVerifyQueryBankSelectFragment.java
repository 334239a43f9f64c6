/*
 * Lets the user choose how to verify: the question row and the bank card row each ask the host
 * activity to switch to the matching page. Each time its view is created, it clears the UnionPay
 * auth code stored in AlteviaBankEntity, so the auth code starts empty whenever this page is
 * shown.
 */
package com.altevia.o2o_app_v1.main.altevia.verify;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseFragment;
import com.altevia.o2o_app_v1.entities.AlteviaBankEntity;

/**
 * 选择查询方式
 *
 */
public class VACreditVerifyQueryBankSelectFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across recreations and is detached from its old parent before
        // it is returned again.
        if (null == contentView) {
            // 第一次调用，初始化视图
            contentView = inflater.inflate(R.layout.va_credit_verify_query_bank_select_fragment, container, false);
        } else {
            // 第N次调用，移除当前视图
            removeViewFromParent(contentView);
        }

        ButterKnife.bind(this, contentView);// 绑定视图与Fragment
        initView();// 初始化视图

        return contentView;
    }


    private void initView() {
        initHeader();
        resetAuthCode();
        initListeners();
    }

    private void initHeader() {

    }

    /**
     * This runs on every view creation, including when the user comes back to this page from
     * another one.
     */
    private void resetAuthCode() {
        AlteviaBankEntity.INSTANCE.setUnionPayAuthCode("");
    }

    private void initListeners() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);// 解绑视图与Fragment
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);// 解绑视图与Fragment
    }

    @OnClick({R.id.ll_va_credit_verify_query_base_fragment_question, R.id.ll_va_credit_verify_query_base_fragment_bankcard})
    public void onClick(View view) {
        // The host must be a VACreditVerifyQueryBaseFragmentActivity. When the fragment is
        // detached and activity is null, the tap does nothing.
        switch (view.getId()) {
            case R.id.ll_va_credit_verify_query_base_fragment_question:
                if (null != activity) {
                    ((VACreditVerifyQueryBaseFragmentActivity) activity).switchPage(
                            VACreditVerifyQueryBaseFragmentActivity.PAGE_QUESTION);
                }
                break;
            case R.id.ll_va_credit_verify_query_base_fragment_bankcard:
                if (null != activity) {
                    ((VACreditVerifyQueryBaseFragmentActivity) activity).switchPage(
                            VACreditVerifyQueryBaseFragmentActivity.PAGE_BANK_AUTH_CODE);
                }
                break;
        }
    }
}
