/*
 * Base for plain activities that ties each screen into the App registry, a per-activity HttpUtil,
 * the push agent and analytics through the lifecycle. onCreate registers the activity with App and
 * creates the HttpUtil before a subclass's onCreate body goes on. onDestroy cancels that HttpUtil
 * and removes the activity from App again. Page tracking in onResume and onPause runs only once
 * App reports it is initialized. The static helpers start another activity, optionally with one
 * Serializable extra, or finish the current one with a result.
 */
package com.altevia.o2o_app_v1.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.altevia.o2o_app_v1.global.App;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.TooltipUtils;

import java.io.Serializable;

public class BaseActivity extends Activity {
    /**
     * Set in onCreate and set back to null in onDestroy after cancelAll, so it is usable only
     * between those two callbacks.
     */
    protected HttpUtil mHttpUtil = null;// 网络请求
    protected App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.log(this.getClass(), "BaseActicity_onCreate");
        // Runs right after super.onCreate, so app and mHttpUtil are already set when a subclass's
        // onCreate continues past its super call.
        refreshData(savedInstanceState);
        // The push agent is told of the start on every activity creation; the fragment-activity
        // base does not make this call.
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.log(this.getClass(), "BaseActicity_onDestroy");
        // The null check lets onDestroy cope with an HttpUtil that was never made or already
        // released.
        if (mHttpUtil != null) {
            mHttpUtil.cancelAll();
            mHttpUtil = null;
        }
        app.finishActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.log(this.getClass(), "BaseActicity_onResume");
        // Analytics is skipped until App is initialized; onPause uses the same check, so page
        // start and page end are reported under the same condition.
        if (app.isInitialized()) {
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtils.log(this.getClass(), "BaseActicity_onPause");
        TooltipUtils.cancelToast();
        if (app.isInitialized()) {
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
            MobclickAgent.onPause(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CommonUtils.log(this.getClass(), "BaseActicity_onSaveInstanceState");
    }

    private void refreshData(Bundle savedInstanceState) {
        app = App.getInstance();
        app.pushActivity(this);
        mHttpUtil = HttpUtil.newInstance(this, this);
    }

    /**
     * 启动一个activity
     */
    public static void launch(Context context, Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        // setFlags replaces all flags on this new intent; FLAG_ACTIVITY_NO_USER_ACTION keeps the
        // activity being left from getting onUserLeaveHint.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        context.startActivity(intent);
    }

    public static void launchWithData(Activity context, String key, Object obj, Class<?> clazz) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The cast throws ClassCastException here if obj is not Serializable; a null obj is stored
        // as a null extra.
        bundle.putSerializable(key, (Serializable) obj);
        intent.putExtras(bundle);
        intent.setClass(context, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        context.startActivity(intent);
    }

    public static void launchWithResult(Activity activity, String key, Object obj, Class<?> clazz,
                                        int requestCode) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, (Serializable) obj);
        intent.putExtras(bundle);
        intent.setClass(activity, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // The result comes back to this activity's onActivityResult with the same requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void finishWithResult(Activity activity, String key, Object obj, Class<?> clazz,
                                        int requestCode) {
        // The target class only fills in the intent and nothing is started; requestCode is passed
        // to setResult as the result code, so the receiver reads it as resultCode.
        Intent intent = new Intent(activity, clazz);
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, (Serializable) obj);
        intent.putExtras(bundle);
        activity.setResult(requestCode, intent);
        activity.finish();
    }

}
