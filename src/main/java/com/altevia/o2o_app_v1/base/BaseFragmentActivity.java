/*
 * Base for activities that host support fragments, with the same App registration and HttpUtil
 * setup and teardown as the plain-activity base. Unlike that base, it sends only session-level
 * analytics in onResume and onPause, without page names, and it does not start the push agent.
 * onStop and onSaveInstanceState only log.
 */
package com.altevia.o2o_app_v1.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;
import com.altevia.o2o_app_v1.global.App;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.TooltipUtils;

public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Set in onCreate and set back to null in onDestroy once its requests are cancelled.
     */
    protected HttpUtil httpUtil = null;// 网络请求
    protected App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.log(this.getClass(), "BaseFragmentActivity_onCreate");
        refreshData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.log(this.getClass(), "BaseFragmentActivity_onDestroy");
        if (httpUtil != null) {
            httpUtil.cancelAll();
            httpUtil = null;
        }
        // Matches the pushActivity call in refreshData, so App's registry drops this activity when
        // it is destroyed.
        app.finishActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.log(this.getClass(), "BaseFragmentActivity_onResume");
        // Skipped until App is initialized; onPause uses the same check, so resume and pause are
        // reported under the same condition.
        if (app.isInitialized()) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        CommonUtils.log(this.getClass(), "BaseFragmentActivity_onStop");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CommonUtils.log(this.getClass(), "BaseFragmentActivity_onSaveInstanceState");
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtils.log(this.getClass(), "BaseFragmentActivity_onPause");
        TooltipUtils.cancelToast();
        if (app.isInitialized()) {
            MobclickAgent.onPause(this);
        }
    }

    private void refreshData(Bundle savedInstanceState) {
        app = App.getInstance();
        app.pushActivity(this);
        httpUtil = HttpUtil.newInstance(this, this);
    }

}
