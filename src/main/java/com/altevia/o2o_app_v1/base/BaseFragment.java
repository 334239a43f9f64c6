/*
 * Base for support-library fragments that matches the activity bases. onCreate captures the host
 * activity, the App singleton and a fragment-scoped HttpUtil. onDestroy cancels that HttpUtil and
 * releases it. onResume and onPause report page start and end to analytics only after App is
 * initialized.
 */
package com.altevia.o2o_app_v1.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.altevia.o2o_app_v1.global.App;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.TooltipUtils;

public class BaseFragment extends Fragment {
    protected View contentView;
    protected Activity activity;
    protected HttpUtil httpUtil = null;
    protected App app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is captured before initData because HttpUtil.newInstance is given it; onCreate
        // comes after the fragment is attached, so getActivity returns the host here.
        activity = getActivity();
        CommonUtils.log(this.getClass(), "BaseFragment_onCreate");
        initData(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonUtils.log(this.getClass(), "BaseFragment_onResume");
        if (app.isInitialized()) {
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        CommonUtils.log(this.getClass(), "BaseFragment_onPause");
        TooltipUtils.cancelToast();
        if (app.isInitialized()) {
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonUtils.log(this.getClass(), "BaseFragment_onDestroy");
        if (httpUtil != null) {
            httpUtil.cancelAll();
            httpUtil = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        CommonUtils.log(this.getClass(), "BaseFragment_onSaveInstanceState");
    }

    private void initData(Bundle savedInstanceState) {
        app = App.getInstance();
        httpUtil = HttpUtil.newInstance(this.activity, this);
    }

    /**
     * Always returns true here; a subclass overrides it to give a different answer.
     */
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Detaches a view from its current parent so it can be added to another one, since Android
     * refuses to add a view that still has a parent. A null view or a view with no parent is left
     * as it is, and the parent must be a ViewGroup for the cast to work.
     */
    public static void removeViewFromParent(View view) {
        if (view != null && view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
    }

}
