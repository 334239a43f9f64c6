/*
 * Shows the bank's verification questions in a list, lets the user answer them and submits the
 * answers. Each view creation runs initView, which starts a question request and then attaches an
 * adapter over questionList. A successful response copies the parsed questions into that same list
 * and enables the confirm button. The confirm click first checks that no question still has answer
 * result "0", then posts questionList with the token from AlteviaBankEntity. The success dialog,
 * the error dialog and the expired-token path each leave by launching another activity and
 * finishing the host.
 */
package com.altevia.o2o_app_v1.main.altevia.verify;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.adapter.ListVApplyQuestionAdapter;
import com.altevia.o2o_app_v1.base.BaseFragment;
import com.altevia.o2o_app_v1.entities.VApplyQuestionEntity;
import com.altevia.o2o_app_v1.entities.AlteviaBankEntity;
import com.altevia.o2o_app_v1.main.altevia_v4.V4AlteviaApplyStepBaseFragmentActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题确认
 *
 */
public class VACreditVerifyQueryBankQuestionFragment extends BaseFragment {

    @Bind(R.id.btn_va_credit_verify_query_bqf_forgot_answer)
    Button btnForgotAnswer;
    @Bind(R.id.btn_va_credit_verify_query_bqf_forgot_confirm)
    Button btnForgotConfirm;

    /**
     * The adapter keeps this exact instance, so it is only cleared and refilled and never
     * reassigned. The submit request serializes it as it stands when confirm is tapped.
     */
    private ArrayList<VApplyQuestionEntity> questionList = new ArrayList<VApplyQuestionEntity>();
    private ListVApplyQuestionAdapter questionAdapter = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is kept across view recreations. A reused view is first detached from its
        // old parent, because a view can have only one parent.
        if (null == contentView) {
            // 第一次调用，初始化视图
            contentView = inflater.inflate(R.layout.va_credit_verify_query_bank_question_fragment, container, false);
        } else {
            // 第N次调用，移除当前视图
            removeViewFromParent(contentView);
        }

        ButterKnife.bind(this, contentView);// 绑定视图与Fragment
        // This runs on every view creation, so the questions are reloaded and a new adapter is
        // built each time.
        initView();// 初始化视图

        return contentView;
    }

    private void initView() {
        initHeader();
        // The request starts before the adapter exists. updateQuestions ignores a response while
        // questionAdapter is still null, so this order matters if the callback can arrive before
        // initAdapter runs.
        initData();
        initAdapter();
    }

    private void initHeader() {

    }

    private void initData() {
        loadQuestions();
    }

    private void initAdapter() {
        questionAdapter = new ListVApplyQuestionAdapter(activity, questionList);
        ListView list = (ListView) contentView.findViewById(R.id.lv_va_credit_verify_query_bank_questoin_fragment);
        list.setAdapter(questionAdapter);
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

    private void loadQuestions() {
        AlteviaBankEntity entity = AlteviaBankEntity.INSTANCE;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", entity.getToken());
        params.put("type", "unverify");
        httpUtil.postMapString(HttpUtil.buildBmUrl("/credit/crawler/apply/question/init"), params, true, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                CommonUtils.log(activity.getClass(), result);
                String statusCode = JsonUtils.getString(result, "StatusCode");
                // Only status "0" fills the list. A status that is neither "0" nor recognised by
                // getIsNeedRelogin produces no visible reaction.
                if ("0".equals(statusCode)) {
                    // Before parsing, each occurrence of the entity text in Result is replaced by
                    // a backslash and a double quote.
                    String questions = JsonUtils.getString(result, "Result").replace("&#034;", "\\\"");
                    // This local list shadows the field; updateQuestions copies its items into the
                    // field the adapter shows.
                    List<VApplyQuestionEntity> questionList = JsonUtils.parseArray(
                            questions, VApplyQuestionEntity.class);
                    updateQuestions(questionList);
                    // The confirm button is enabled only after the questions load. The null check
                    // covers a callback that arrives after unbind has cleared the field.
                    if (null != btnForgotConfirm) {
                        btnForgotConfirm.setEnabled(true);
                    }
                } else if (AlteviaBankEntity.INSTANCE.getIsNeedRelogin(statusCode)) {
                    // token过期
                    BaseActivity.launchWithData(activity, V4AlteviaApplyStepBaseFragmentActivity.APPLY_STEP_EXTRA_KEY, V4AlteviaApplyStepBaseFragmentActivity.STEP_CREDIT_WANGLUOBAN,V4AlteviaApplyStepBaseFragmentActivity.class);
                    // Finishing after the launch sends the user back to the apply step instead of
                    // leaving this page on the stack.
                    activity.finish();
                }
            }

            @Override
            public void onError(String msg) {
                TooltipUtils.showShortToast(activity,msg);
            }
        });
    }

    private void submitAnswers() {
        final AlteviaBankEntity entity = AlteviaBankEntity.INSTANCE;
        JSONObject params = new JSONObject();
        try {
            params.put("token", entity.getToken());
            // The list is serialized with JsonUtils and reparsed into a JSONArray so that the
            // questions nest as an array rather than as a string. A JSONException is only printed,
            // and the request is still sent with whatever keys were added before it.
            String string = JsonUtils.toJson(questionList);
            JSONArray jsonArray = new JSONArray(string);
            params.put("kbaQuestions", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpUtil.sendString(1, HttpUtil.buildBmUrl("/credit/crawler/apply/question/submit"), params, true, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                String status = JsonUtils.getString(result, "StatusCode");
                if ("0".equals(status)) {
                    // 成功
                    CommonUtils.log(activity.getClass(),entity);
                    showSubmitSuccess();
                } else {
                    // On failure the server's StatusDescription is shown, or a fixed fallback text
                    // when it is empty. Confirming the dialog returns to the apply step, just as
                    // an expired token does.
                    String msg = JsonUtils.getString(result, "StatusDescription");
                    if (CommonUtils.isEmpty(msg)) {
                        msg = "接口异常";
                    }
                    TooltipUtils.showDialog(activity,"", msg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // activity can be null once the fragment is detached, and then nothing
                            // is launched. Otherwise the host is cast to
                            // VACreditVerifyQueryBaseFragmentActivity, which must be its type.
                            if (null != activity) {
                                VACreditVerifyQueryBaseFragmentActivity baseFragmentActivity = (VACreditVerifyQueryBaseFragmentActivity) activity;
                                BaseActivity.launchWithData(activity,V4AlteviaApplyStepBaseFragmentActivity.APPLY_STEP_EXTRA_KEY, V4AlteviaApplyStepBaseFragmentActivity.STEP_CREDIT_WANGLUOBAN,V4AlteviaApplyStepBaseFragmentActivity.class);
                                baseFragmentActivity.finish();
                            }
                        }
                    }, null, getString(R.string.dialog_btn_good), null, false, false);
                }
            }

            @Override
            public void onError(String msg) {
                TooltipUtils.showShortToast(activity,msg);
            }
        });
    }

    private void showSubmitSuccess() {
        // Confirming the dialog relaunches VACreditVerifyQueryActivity and finishes the host,
        // which ends this verification flow.
        TooltipUtils.showDialog(activity, "", getString(R.string.dialog_msg_altevia_wait_apply),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != activity) {
                            VACreditVerifyQueryBaseFragmentActivity baseFragmentActivity = (VACreditVerifyQueryBaseFragmentActivity) activity;
                            VACreditVerifyQueryActivity.launch(activity,VACreditVerifyQueryActivity.class);
                            baseFragmentActivity.finish();
                        }
                    }
                }, null, getString(R.string.dialog_btn_good), null, false, false);
    }



    /**
     * 更新表单
     *
     * @param list 问题列表
     */
    private void updateQuestions(List<VApplyQuestionEntity> list) {
        // Clearing and refilling in place keeps the adapter's list reference valid. Before the
        // adapter exists, the incoming list is dropped.
        if (null != questionAdapter) {
            questionList.clear();
            questionList.addAll(list);
            questionAdapter.notifyDataSetChanged();
        }
    }


    @OnClick({R.id.btn_va_credit_verify_query_bqf_forgot_answer, R.id.btn_va_credit_verify_query_bqf_forgot_confirm})
    public void onClick(View view) {
        // The answer button moves the host to the bank auth-code page. Confirm submits only when
        // every question is answered; otherwise it shows a toast asking for all answers.
        switch (view.getId()) {
            case R.id.btn_va_credit_verify_query_bqf_forgot_answer:
                if (null != activity) {
                    ((VACreditVerifyQueryBaseFragmentActivity) activity).switchPage(
                            VACreditVerifyQueryBaseFragmentActivity.PAGE_BANK_AUTH_CODE);
                }
                break;
            case R.id.btn_va_credit_verify_query_bqf_forgot_confirm:
                if (allQuestionsAnswered()) {
                    submitAnswers();
                } else {
                    TooltipUtils.showShortToast(activity,getString(R.string.va_credit_verify_query_bank_question_answer_all_question));
                }
                break;
        }
    }

    private boolean allQuestionsAnswered() {
        // An empty list counts as not answered, so confirm cannot submit before the questions
        // load. Any answer result other than "0", including null, counts as answered. For results
        // "1", "0" the loop returns false at the second item.
        if (!CommonUtils.isEmptyList(questionList)) {
            for (VApplyQuestionEntity question : questionList) {
                String result = question.getAnswerresult();
                if ("0".equals(result)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }
}
