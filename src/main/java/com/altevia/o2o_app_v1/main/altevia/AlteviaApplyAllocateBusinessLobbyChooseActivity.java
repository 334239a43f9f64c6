/*
 * Shows a searchable list of cities and hands the chosen city, or a store built from it, back to
 * the basic-info fragment. onCreate binds the views, builds the title bar, shows the located city
 * and fetches the city list from the server; when the list arrives, setupAdapter loads the items
 * and fills the list. Each keystroke starts a background SearchListTask that filters allCities
 * into searchResults, and refreshList on the UI thread then shows either the filtered or the full
 * list. searchLock guards both lists and searchMode across the two threads. A city pick finishes
 * with REQUEST_CODE_CITY, while store results leave with REQUEST_CODE_STORE.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.content.DialogInterface;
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
import com.altevia.o2o_app_v1.entities.BusinessLobbyInfo;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.entities.sentities.SCityItemEntity;
import com.altevia.o2o_app_v1.entities.sentities.SListViewDataFactory;
import com.altevia.o2o_app_v1.global.App;
import com.altevia.o2o_app_v1.main.altevia_v4.V4AlteviaApplyBasicInfoFragment;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.InputTools;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.VerifyUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;
import com.altevia.o2o_app_v1.view.slistview.SListViewBaseAdapter;
import com.altevia.o2o_app_v1.view.slistview.SListViewBaseItemInterface;
import com.altevia.o2o_app_v1.view.slistview.SListViewBaseView;

import java.util.ArrayList;

//(位置选择)
public class AlteviaApplyAllocateBusinessLobbyChooseActivity extends BaseActivity {

    //region annatation
    @Bind(R.id.slv_counselor_city_choose_listview)
    SListViewBaseView cityListView;
    @Bind(R.id.et_counselor_city_choose_city) EditText searchEdit;
    @Bind(R.id.tv_counselor_city_choose_activity_cur_city) TextView curCityText;
    //endregion

    //region 常量
    public static final String
            TAG_CHOOSE_NAME = "tag_altevia_apply_allocate_business_lobby_choose_name";
    // 营业厅请求码
    public static final int REQUEST_CODE_LOBBY = 3000;
    // 门店结果码
    public static final int REQUEST_CODE_STORE = 3001;
    // 确认城市请求码
    public static final int REQUEST_CODE_CONFIRM_CITY = 3003;
    // 选定城市结果码
    public static final int REQUEST_CODE_CITY = 3004;

    //endregion

    //region 变量
    private ArrayList<SListViewBaseItemInterface> allCities;
    /**
     * Written only by the background filter and read by refreshList; setupData creates it before
     * the text watcher is attached, so a search never finds it null.
     */
    private ArrayList<SListViewBaseItemInterface> searchResults;
    /**
     * True while the trimmed search text is non-empty; decides whether refreshList shows
     * searchResults or allCities.
     */
    private boolean searchMode = false;
    /**
     * Shared by the worker-thread filter, which writes searchResults and searchMode, and
     * refreshList on the UI thread, which reads them.
     */
    private Object searchLock = new Object();
    /**
     * Most recent filter task; replaced on every text change and cancelled in onDestroy.
     */
    private SearchListTask searchTask = null;
    //endregion

    UserInfoEntity userInfo = UserInfoEntity.INSTANCE;

    /**
     * City handed back to the caller and stamped on store results; empty until a list item or the
     * current-city row is picked. It is package-visible so StoreLookupRequestListener can read it.
     */
    String selectedCity = "";

    //region override 生命周期
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.counselor_city_choose_activity);

        ButterKnife.bind(this);

        setupViews();

    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        // A cancelled AsyncTask never reaches onPostExecute, so a pending filter cannot refresh
        // the list after the views are unbound below.
        if (searchTask != null) {
            searchTask.cancel(true);
        }
        ButterKnife.unbind((Object) this);
    }
    //endregion

    //region 内部工具类

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged (CharSequence s, int start, int count, int after) {
            // do nothing
        }

        @Override
        public void onTextChanged (CharSequence s, int start, int before, int count) {
            // Reads the whole field rather than s, trimmed and upper-cased: " sh " becomes "SH",
            // and an empty box becomes "", which turns search mode off.
            String filterStr = searchEdit.getText().toString().trim().toUpperCase();
            // An unfinished earlier search is cancelled so its onPostExecute never runs and only
            // the newest filter refreshes the list.
            if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
                try {
                    searchTask.cancel(true);
                } catch (Exception e) {
                    // Ignore
                }
            }
            searchTask = new SearchListTask();
            searchTask.execute(new String[]{filterStr});

        }

        @Override
        public void afterTextChanged (Editable s) {
            // do nothing
        }

    }

    /**
     * doInBackground does the filtering on a worker thread, and onPostExecute refreshes the list
     * on the UI thread.
     */
    private class SearchListTask extends AsyncTask {

        @Override
        protected Object doInBackground (Object[] params) {

            return filterCities((String[]) params);
        }

        @Override
        protected void onPostExecute (Object o) {
            // filterCities returns null, so syncRefresh gets null and the refresh reads
            // searchResults directly.
            syncRefresh((String) o);
        }

        protected String filterCities (String... params) {
            synchronized (searchLock) {
                searchResults.clear();
                String stringFilter = params[0];
                // An empty filter leaves searchResults empty and turns search mode off, so
                // refreshList falls back to allCities.
                AlteviaApplyAllocateBusinessLobbyChooseActivity.this.searchMode = (stringFilter.length() > 0);
                // allCities stays null until the server list has loaded, so typing before then
                // finds no matches.
                if (AlteviaApplyAllocateBusinessLobbyChooseActivity.this.searchMode && allCities != null) {
                    for (SListViewBaseItemInterface current : allCities) {
                        SCityItemEntity cur = (SCityItemEntity) current;
                        boolean addFlag = false;

                        // The pinyin key is upper-cased before matching, so the filter "SH"
                        // matches a key containing "sh"; the city name is compared as stored
                        // against the upper-cased filter.
                        if (cur.getPinyinKey().toUpperCase().indexOf(stringFilter) > -1) {
                            addFlag = true;
                        }
                        if (cur.getCityName().indexOf(stringFilter) > -1) {
                            addFlag = true;
                        }

                        // Either test is enough, and each city is added at most once, in allCities
                        // order.
                        if (addFlag) {
                            searchResults.add(cur);
                        }
                    }
                }
            }

            return null;
        }

        protected void syncRefresh (String stringFilter) {
            // refreshList takes the same lock again; Java monitors are reentrant, so this nesting
            // does not block.
            synchronized (searchLock) {
                refreshList();
            }
        }
    }

    //endregion

    //region 内部工具方法

    private void setupViews () {
        setupTitleBar();
        setupData();
    }

    private void setupTitleBar() {
        new TitleBarBuilder(this, R.id.tb_counselor_city_choose_titlebar)
                .setTitle(R.string.more_item_city_choose_str)
                .setLeftIcon(R.string.icon_arrow_left)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {

                        // 清除文本框
                        InputTools.hideKeyboard(searchEdit);
                        InputTools.setText(searchEdit, "");

                        finish();
                    }
                });
    }

    private void setupData() {
        searchResults = new ArrayList<SListViewBaseItemInterface>();
        // An empty city here makes the current-city row do nothing when tapped, because onClick
        // ignores empty text.
        curCityText.setText(App.getInstance().locationService.getCity());

        // 搜索列表
        searchEdit.addTextChangedListener(new MyTextWatcher());

        // 加载城市数据
        loadCityList();

    }

    private void setupAdapter() {

        // Runs only after loadCityList's success handler has updated
        // SListViewDataFactory.jsonCache.
        allCities = SListViewDataFactory.loadCityItems();

        // The adapter starts empty; refreshList at the end fills it with allCities, or with
        // searchResults if the user typed while the list was loading.
        SCitySListViewAdapter adapter = new SCitySListViewAdapter(this, R.layout.slistview_base_item, new ArrayList<SListViewBaseItemInterface>());
        cityListView.setFastScrollEnabled(true);
        cityListView.setAdapter(adapter);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the view's adapter, which holds the list currently shown, so
                // while searching the position indexes the filtered results.
                SListViewBaseItemInterface bean = ((SListViewBaseView) parent).getListViewBaseAdapter().getItem(position);
                // 清除文本框
                InputTools.hideKeyboard(searchEdit);
                InputTools.setText(searchEdit, "");

                CommonUtils.log(AlteviaApplyAllocateBusinessLobbyChooseActivity.class, "Click me!" + bean.getDisplayName());

                selectedCity = bean.getDisplayName();

                // 返回V4主界面
                returnCity(selectedCity);
            }
        });

        refreshList();
    }

    private void refreshList() {
        synchronized (searchLock) {
            // Until setupAdapter runs the list has no adapter, and only the search-mode flag is
            // passed to the view.
            SListViewBaseAdapter adapter = cityListView.getListViewBaseAdapter();
            if (adapter != null) {
                adapter.clear();
                // Runs under searchLock so the worker cannot clear searchResults while the adapter
                // is taking its contents.
                adapter.addAll(searchMode ? searchResults : allCities);
                adapter.refresh();
            }
            cityListView.setIsInSearchMode(searchMode);
        }
    }

    /**
     * Finishes the screen with the city name under TAG_CHOOSE_NAME and REQUEST_CODE_CITY; both
     * list clicks and the current-city row end here.
     */
    private void returnCity(String selectedCity) {
        BaseActivity.finishWithResult(this, TAG_CHOOSE_NAME, selectedCity,
                V4AlteviaApplyBasicInfoFragment.class, REQUEST_CODE_CITY);
    }

    private void loadCityList() {

        // 请求服务器
        mHttpUtil.get(HttpUtil.buildDomainUrl("/common/city/list"),  new RequestListener() {
            @Override
            public void onSuccess (String result) {

                // Only a response whose code passes valideResCode replaces the cached JSON; with
                // any other code the previous cache content stays, and setupAdapter still runs.
                String resCode = JsonUtils.getString(result, "code");
                if (userInfo.valideResCode(resCode)) {
                    // The buffer is emptied first, so it holds just this response rather than this
                    // one appended to an earlier one.
                    SListViewDataFactory.jsonCache.setLength(0);
                    SListViewDataFactory.jsonCache.append(result);
                }

                // 加载列表
                if (cityListView == null) {
                    return;
                }
                setupAdapter();
            }

            @Override
            public void onError (String errMsg) {
                // On a transport error no adapter is set, and the list stays empty.
                TooltipUtils.showShortToast(AlteviaApplyAllocateBusinessLobbyChooseActivity.this, errMsg);
            }
        });

    }

    /**
     * StoreLookupRequestListener calls this when the server answers "702". Confirming returns
     * selectedCity with REQUEST_CODE_CONFIRM_CITY instead of REQUEST_CODE_CITY.
     */
    final void confirmSelectedCity() {
        // 重新选定城市
        TooltipUtils.showDialog(this, "", getString(R.string.title_tips_selected_city), new DialogInterface.OnClickListener() {
            @Override
            public void onClick (DialogInterface dialog, int which) {

                // 清除文本框
                InputTools.hideKeyboard(searchEdit);
                InputTools.setText(searchEdit, "");

                BaseActivity.finishWithResult(AlteviaApplyAllocateBusinessLobbyChooseActivity.this, TAG_CHOOSE_NAME, selectedCity,
                        V4AlteviaApplyBasicInfoFragment.class, REQUEST_CODE_CONFIRM_CITY);
            }
        }, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel), false, false);
    }

    //endregion

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {

        // Handles the return from the lobby screen that StoreLookupRequestListener starts with
        // REQUEST_CODE_LOBBY, and only when it finishes with result code 2111; other combinations
        // are ignored.
        if (requestCode == REQUEST_CODE_LOBBY && resultCode == 2111) {

            // 从营业厅界面返回
            Bundle bundle = data.getExtras();
            // The chosen lobby comes back under "tag_intent", the same key used to send the lobby
            // list out.
            BusinessLobbyInfo lobbyInfo = (BusinessLobbyInfo) bundle.get("tag_intent");
            // 存入城市
            lobbyInfo.setStoreCity(selectedCity);

            // Ends the same way as a direct store match in StoreLookupRequestListener: a
            // BusinessLobbyInfo carrying the city, sent with REQUEST_CODE_STORE.
            BaseActivity.finishWithResult(this, TAG_CHOOSE_NAME, lobbyInfo,
                    V4AlteviaApplyBasicInfoFragment.class, REQUEST_CODE_STORE);
        }


    }

    @OnClick({R.id.ll_more_item_city_choose_activity_cur_city})
    public void onClick (View view) {
        switch (view.getId()) {
            case R.id.ll_more_item_city_choose_activity_cur_city:// 当前城市
                String cityStr = curCityText.getText().toString();

                // An empty label leaves the screen open and selectedCity unchanged.
                if (!CommonUtils.isEmpty(cityStr)) {
                    // 清除文本框
                    InputTools.hideKeyboard(searchEdit);
                    InputTools.setText(searchEdit, "");

                    selectedCity = cityStr;
                    // 返回V4主界面
                    returnCity(selectedCity);

                }

                break;
            default:
                break;
        }

    }


}
