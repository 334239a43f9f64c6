/*
 * Collects a feedback theme and text and sends them to the server. Text watchers copy each box's
 * trimmed text into theme and idea and toggle the submit button. Clicking the button runs
 * validateInput and, only if that passes, submitFeedback. submitFeedback sends both fields as JSON
 * and closes the page on a valid response code.
 */
package com.altevia.o2o_app_v1.main.more;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.EmojiFilterUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.util.HashMap;
import java.util.Map;

public class MoreItemFeedbackActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Trimmed copies of the two boxes, kept current by MTextWatcher; both are null until the first
	 * edit.
	 */
	private String theme,idea;

	@Bind(R.id.et_more_item_feedback_theme) EditText themeEdit;
	@Bind(R.id.et_more_item_feedback_idea_text) EditText ideaEdit;
	@Bind(R.id.btn_more_item_feedback) Button submitButton;
	@OnClick({
			R.id.btn_more_item_feedback,
	}) @Override public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_more_item_feedback:
			if(validateInput()){
				submitFeedback();
			}
			break;
		default:
			break;
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_item_feedback_activity);
		ButterKnife.bind(this);

		initPage();
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	private void initPage(){
		initTitleBar();
		// Clearing runs before the watchers are attached, so it does not fire them.
		clearInputs();
		addWatchers();
	}

	private void initTitleBar(){
		new TitleBarBuilder(this, R.id.tb_more_item_feedback_titlebar)
		.setTitle(R.string.more_item_feedback_str)
		.setLeftIcon(R.string.icon_arrow_left);
	}

	private void clearInputs(){
		themeEdit.setText(null);
		ideaEdit.setText(null);
	}

	private void addWatchers(){
		themeEdit.addTextChangedListener(new MTextWatcher(R.id.et_more_item_feedback_theme));
		ideaEdit.addTextChangedListener(new MTextWatcher(R.id.et_more_item_feedback_idea_text));
	}

	private boolean validateInput(){
		// Checks run in a fixed order and only the first failure is reported. For example, an
		// empty theme shows the theme message even if idea holds emoji.
		boolean pass = false;
		StringBuilder sb = new StringBuilder();
		if(TextUtils.isEmpty(theme)){
			sb.setLength(0);
			sb.append(getString(R.string.input_check_theme));
		}else if(EmojiFilterUtils.containsEmoji(theme)){
			sb.setLength(0);
			sb.append(getString(R.string.input_check_theme_no_emoji));
		}else if(TextUtils.isEmpty(idea)){
			sb.setLength(0);
			sb.append(getString(R.string.input_check_idea));
		}else if(EmojiFilterUtils.containsEmoji(idea)){
			sb.setLength(0);
			sb.append(getString(R.string.input_check_idea_no_emoji));
		}else {
			pass = true;
		}
		if(!pass){
			TooltipUtils.showShortToast(MoreItemFeedbackActivity.this, sb.toString());
		}
		return pass;
	}	
	
	private void updateSubmitState(){
		// The button is disabled while either trimmed field is empty, so text made only of spaces
		// counts as empty.
		if(TextUtils.isEmpty(theme) || TextUtils.isEmpty(idea)){
			submitButton.setEnabled(false);
		}else{
			submitButton.setEnabled(true);
		}
	}

	/*触摸时隐藏软键盘*/
	@Override public boolean onTouchEvent(MotionEvent event) {
		// The activity only receives touches that no view consumed, so this fires for taps on
		// empty areas of the page.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
	
	private void submitFeedback(){
		final UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
		Map<String, String> params = new HashMap<>();
		params.put("title", theme);
		params.put("content", idea);
		// The user's token is appended to the URL. theme is sent as title and idea as content.
		mHttpUtil.putJson(HttpUtil.buildDomainUrl("/common/complainSuggestion") + userInfo.getAppendTokenQ(), params, new RequestListener() {
			@Override public void onSuccess(String response) {
				CommonUtils.log(MoreItemFeedbackActivity.class, response);
				String code = JsonUtils.getString(response, "code");
				// On a valid code a toast is shown and the page closes. Otherwise the server's
				// code and message are passed to launchOtherActivityByErrorStatus along with this
				// activity.
				if(userInfo.valideResCode(code)){
					TooltipUtils.showShortToastUncancelable(MoreItemFeedbackActivity.this, getString(R.string.toast_suggest_commit));
					MoreItemFeedbackActivity.this.finish();
				}else{
					String msg = JsonUtils.getString(response, "message");
					userInfo.launchOtherActivityByErrorStatus(MoreItemFeedbackActivity.this, code, msg);
				}
			}
			@Override public void onError(String e) {
				// A network error only shows a toast; the inputs stay so the user can retry.
				TooltipUtils.showShortToast(MoreItemFeedbackActivity.this, e);
			}
		});
	}

	class MTextWatcher implements TextWatcher{

		/**
		 * Layout id of the box this watcher is attached to, used to pick which field to update.
		 */
		private int viewId;

		public MTextWatcher(int viewId) {
			this.viewId = viewId;
		}

		@Override public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}

		@Override public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override public void afterTextChanged(Editable s) {
			// Any other id updates no field but still refreshes the button state.
			switch (viewId) {
			case R.id.et_more_item_feedback_theme:
				theme = s.toString().trim();
				break;
			case R.id.et_more_item_feedback_idea_text:
				idea = s.toString().trim();
				break;
			default:
				break;
			}	
			updateSubmitState();
		}
	}
}
