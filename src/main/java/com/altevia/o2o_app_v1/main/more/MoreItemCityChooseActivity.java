/*
 * Lets the user pick a city and returns its name to the calling activity. onCreate binds the views
 * and fetches the city list over HTTP; the reply builds allCities and fills the list. Each edit of
 * the search box starts a SearchListTask, which filters allCities into filteredCities in the
 * background and then calls refreshList on the UI thread. Picking a list row or the current-city
 * row hides the keyboard, clears the search box and finishes with the chosen name under
 * cityNameTag.
 */
package com.altevia.o2o_app_v1.main.more;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.adapter.sadapter.SCitySListViewAdapter;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.entities.sentities.SCityItemEntity;
import com.altevia.o2o_app_v1.entities.sentities.SListViewDataFactory;
import com.altevia.o2o_app_v1.global.App;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.InputTools;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;
import com.altevia.o2o_app_v1.view.slistview.SListViewBaseAdapter;
import com.altevia.o2o_app_v1.view.slistview.SListViewBaseItemInterface;
import com.altevia.o2o_app_v1.view.slistview.SListViewBaseView;

import java.util.ArrayList;

public class MoreItemCityChooseActivity extends BaseActivity {
	
	/**
	 * Extra key under which finishWithResult returns the chosen city name.
	 */
	public static final String cityNameTag = "tag_more_item_city_choose_city_name";
	
	private boolean inSearchMode = false;
	private ArrayList<SListViewBaseItemInterface> allCities;
	private ArrayList<SListViewBaseItemInterface> filteredCities;
	/**
	 * Held while a background task rewrites filteredCities and inSearchMode, and while refreshList
	 * reads them. This stops a newer search from clearing the list in the middle of a refresh.
	 */
	private Object searchLock = new Object();
	private SearchListTask searchTask = null;
	
	@Bind(R.id.slv_more_item_city_choose_listview) SListViewBaseView cityListView;
	@Bind(R.id.et_more_item_city_choose_city) EditText searchEditText;
	@Bind(R.id.tv_more_item_city_choose_activity_cur_city) TextView curCityText;
	@OnClick({
		R.id.ll_more_item_city_choose_activity_cur_city,
	}) public void onClick(View view){
		switch (view.getId()) {
			case R.id.ll_more_item_city_choose_activity_cur_city:
				String cityName = curCityText.getText().toString();
				// If the location service gave no city, the row does nothing and the page stays
				// open.
				if(!CommonUtils.isEmpty(cityName)){
					InputTools.hideKeyboard(searchEditText);
					InputTools.setText(searchEditText, "");
					finishWithResult(this, cityNameTag, cityName, MoreItemCityChooseActivity.class, 1);
				}
				break;
			default:
				break;
		}
	}
	
	public static void start(Context context){
		Intent intent = new Intent();
		intent.setClass(context, MoreItemCityChooseActivity.class);
		// This flag stops onUserLeaveHint from being called on the activity that launched this
		// page.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		context.startActivity(intent);
	}
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_item_city_choose_activity);
		ButterKnife.bind(this);
		initPage();
	}
	
	@Override protected void onDestroy() {
		super.onDestroy();
		if(searchTask != null){
			// A cancelled task never runs onPostExecute, so refreshList cannot touch cityListView
			// after ButterKnife.unbind has cleared it.
			searchTask.cancel(true);
		}
		ButterKnife.unbind(this);
	}
	
	private void initPage(){
		initTitleBar();
		initViews();
	}
	
	private void initTitleBar(){
		new TitleBarBuilder(this, R.id.tb_more_item_city_choose_titlebar)
		.setTitle(R.string.more_item_city_choose_str)
		.setLeftIcon(R.string.icon_arrow_left);
	}
	
	private void initViews(){
		filteredCities = new ArrayList<>();
		curCityText.setText(App.getInstance().locationService.getCity());
		searchEditText.addTextChangedListener(new MyTextWatcher());
		loadCityList();
	}
	
	private void setupCityList(){
		allCities = SListViewDataFactory.loadCityItems();
		// The adapter starts empty and refreshList fills it right after. If the user typed a
		// search before the list arrived, it is filled from filteredCities instead.
		SCitySListViewAdapter cityListAdapter = new SCitySListViewAdapter(this, R.layout.slistview_base_item, new ArrayList<SListViewBaseItemInterface>());
		cityListView.setFastScrollEnabled(true);
		cityListView.setAdapter(cityListAdapter);
		cityListView.setOnItemClickListener(new ItemClickListener());
		refreshList();
	}
	
	private void refreshList(){
		SListViewBaseAdapter adapter = cityListView.getListViewBaseAdapter();
		if(adapter != null){
			adapter.clear();
			// In search mode only the filtered subset is shown, otherwise all cities. An empty
			// keyword returns to the full list.
			adapter.addAll(inSearchMode ? filteredCities : allCities);
			adapter.refresh();
		}
		cityListView.setIsInSearchMode(inSearchMode);
	}

	private void loadCityList(){
		mHttpUtil.get(HttpUtil.buildDomainUrl("/common/city/list"), new RequestListener() {
			@Override public void onSuccess(String response) {
				String code = JsonUtils.getString(response, "code");
				if(UserInfoEntity.INSTANCE.valideResCode(code)){
					// Only a response whose code passes validation replaces jsonCache.
					// setupCityList runs either way, so a rejected code still rebuilds the list,
					// just without this response in the cache.
					SListViewDataFactory.jsonCache.setLength(0);
					SListViewDataFactory.jsonCache.append(response);
				}
				setupCityList();
			}
			@Override public void onError(String e) {
				// On a network error the list is never set up and allCities stays null, so later
				// searches leave filteredCities empty.
				TooltipUtils.showShortToast(MoreItemCityChooseActivity.this, e);
			}
		});
	}
	
	private class ItemClickListener implements AdapterView.OnItemClickListener{
		@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item is read from the adapter that is currently shown. In search mode position
			// indexes the filtered list, otherwise the full list.
			SListViewBaseItemInterface item = ((SListViewBaseView) parent).getListViewBaseAdapter().getItem(position);
			InputTools.hideKeyboard(searchEditText);
			InputTools.setText(searchEditText, "");
			finishWithResult(MoreItemCityChooseActivity.this, cityNameTag, item.getDisplayName(), MoreItemCityChooseActivity.class, 1);
		}
	}
	
	private class MyTextWatcher implements TextWatcher{
		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The key is read from the box rather than from s, then trimmed and upper-cased.
			// Pinyin keys are upper-cased before matching, but city names are not.
			String key = searchEditText.getText().toString().trim().toUpperCase();
			// An unfinished earlier task is cancelled before the new one starts, so only the
			// latest keystroke's result reaches the list.
			if(searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED){
				try {
					searchTask.cancel(true);
				} catch (Exception e) {}
			}
			searchTask = new SearchListTask();
			searchTask.execute(key);
		}
		@Override public void afterTextChanged(Editable s) {}
	}
	
	private class SearchListTask extends AsyncTask<String, Void, String>{
		@Override protected String doInBackground(String... args) {
			return filterCities(args);
		}
		@Override protected void onPostExecute(String result) {
			refreshResult(result);
		}
		
		protected String filterCities(String... args){
			synchronized (searchLock) {
				filteredCities.clear();
				String keyword = args[0];
				inSearchMode = keyword.length() > 0 ? true : false;
			
				// the city list may not be loaded yet
				if(inSearchMode && allCities != null){
					for (SListViewBaseItemInterface cityItem : allCities) {
						SCityItemEntity item = (SCityItemEntity) cityItem;
						// For example, keyword BEI matches an item whose pinyin key is beijing,
						// because that key is compared as BEIJING.
						boolean match1 = item.getPinyinKey().toUpperCase().contains(keyword);
						boolean match2 = item.getCityName().contains(keyword);
						if(match1 || match2){
							filteredCities.add(item);
						}
					}
				}
			}
			// The return value is unused; refreshResult reads the shared fields instead.
			return null;
		}
		
		protected void refreshResult(String result){
			synchronized (searchLock) {
				refreshList();
			}
		}
	}
}
