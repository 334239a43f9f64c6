/*
 * Runs a city picker whose list narrows as the user types. initData loads the cached cities, or
 * fetches and caches them. setupListView installs an empty adapter, fills it through refreshList
 * and then attaches the text watcher. Each text change starts a SearchListTask that filters
 * allCities into searchResults on a background thread and sets inSearchMode. The task's
 * post-execute step then calls refreshList, which shows one list or the other depending on that
 * flag. inSearchMode and searchResults are shared between the worker and the main thread, and lock
 * guards them in the search and in the post-search refresh.
 */
package com.altevia.o2o_app_v1.main.counselor;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.adapter.sadapter.SCitySListViewAdapter;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.entities.sentities.SCityItemEntity;
import com.altevia.o2o_app_v1.entities.sentities.SListViewDataFactory;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.InputTools;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;
import com.altevia.o2o_app_v1.view.slistview.SListViewBaseAdapter;
import com.altevia.o2o_app_v1.view.slistview.SListViewBaseItemInterface;
import com.altevia.o2o_app_v1.view.slistview.SListViewBaseView;

import java.util.ArrayList;

/**
 * Lets the user pick a city from the city list (the cached one, else fetched) that narrows as text is
 * typed into cityEditText. The chosen display name is returned under tagCounselorChooseCityName.
 */
public class CounselorCityChooseActivity extends BaseActivity {
    /**
     * Result key; its value is the display name of the clicked list item.
     */
    public static final String tagCounselorChooseCityName = "tag_counselor_choose_city_name";

    @Bind(R.id.slv_counselor_city_choose_listview)
    SListViewBaseView listView;
    @Bind(R.id.et_counselor_city_choose_city)
    EditText cityEditText;

    /**
     * Chooses which list refreshList shows. It is written on the search worker thread and read on
     * the main thread.
     */
    private boolean inSearchMode = false;
    /**
     * Held while searchResults is rebuilt and while refreshList copies it, so the adapter never
     * reads a half-filled list.
     */
    private Object lock = new Object();
    /**
     * The latest search. It is cancelled when a newer keystroke arrives and in onDestroy.
     */
    private CounselorCityChooseActivity.SearchListTask searchTask = null;
    private ArrayList<SListViewBaseItemInterface> allCities;
    /**
     * Reused across searches and cleared at the start of each one, never replaced.
     */
    private ArrayList<SListViewBaseItemInterface> searchResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.counselor_city_choose_activity);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchTask != null) {
            // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so a pending search
            // cannot refresh the list after the views are unbound below.
            searchTask.cancel(true);
        }
        ButterKnife.unbind(this);
    }

    private void initViews() {
        setupTitleBar();
        // Must run before setupListView, because setupListView calls refreshList, which reads
        // allCities.
        initData();
        setupListView();
    }

    private void setupTitleBar() {
        TitleBarBuilder titleBarBuilder = new TitleBarBuilder(this, R.id.tb_counselor_city_choose_titlebar);
        titleBarBuilder

                .setTitle(R.string.more_item_city_choose_str)

                .setLeftIcon(R.string.icon_arrow_left)
                .setLeftClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Hides the keyboard and clears the query before leaving without a result.
                        InputTools.hideKeyboard(cityEditText);
                        InputTools.setText(cityEditText, "");
                        CounselorCityChooseActivity.this.finish();
                    }
                });
    }

    private void initData() {
        searchResults = new ArrayList();
        allCities = SListViewDataFactory.loadCityItems();
        // Nothing cached yet: the cities are fetched as the other city choosers fetch them.
        if (SListViewDataFactory.jsonCache.length() == 0) {
            loadCityList();
        }
    }

    private void loadCityList() {
        // The response replaces the cache only when its code validates, but allCities is reloaded
        // and the list redrawn either way. With a bad code, the list is rebuilt from whatever the
        // cache already held.
        mHttpUtil.get(HttpUtil.buildDomainUrl("/common/city/list"), new RequestListener() {
            @Override
            public void onSuccess(String response) {
                if (UserInfoEntity.INSTANCE.valideResCode(JsonUtils.getString(response, "code"))) {
                    // Truncating and appending replaces the shared cache contents in place, so
                    // every later loadCityItems call sees this response.
                    SListViewDataFactory.jsonCache.setLength(0);
                    SListViewDataFactory.jsonCache.append(response);
                }
                allCities = SListViewDataFactory.loadCityItems();
                refreshList();
            }

            @Override
            public void onError(String errMsg) {
                TooltipUtils.showShortToast(CounselorCityChooseActivity.this, errMsg);
            }
        });
    }

    private void setupListView() {
        // The adapter starts empty; refreshList at the end of this method fills it.
        SCitySListViewAdapter adapter = new SCitySListViewAdapter(this, R.layout.slistview_base_item, new ArrayList<SListViewBaseItemInterface>());
        listView.setFastScrollEnabled(true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View clickView, int position, long id) {
                // The item is read from the adapter currently on the list, so in search mode the
                // position indexes searchResults, not allCities.
                SListViewBaseAdapter adapter = ((SListViewBaseView) adapterView).getListViewBaseAdapter();
                SListViewBaseItemInterface item = adapter.getItem(position);
                InputTools.hideKeyboard(cityEditText);
                InputTools.setText(cityEditText, "");
                CommonUtils.log(CounselorCityChooseActivity.class,
                        "Click me!" + item.getDisplayName());
                finishWithResult(CounselorCityChooseActivity.this, tagCounselorChooseCityName, item.getDisplayName(), CounselorCityChooseActivity.class, 1);
            }
        });
        this.refreshList();
        // Attached only after the first fill, so typing starts the searches.
        this.cityEditText.addTextChangedListener(new MyTextWatcher());
    }

    private void refreshList() {
        SListViewBaseAdapter adapter = this.listView.getListViewBaseAdapter();
        if(adapter != null) {
            adapter.clear();
            adapter.addAll(this.inSearchMode?this.searchResults:this.allCities);
            adapter.refresh();
        }

        this.listView.setIsInSearchMode(this.inSearchMode);
    }

    private class MyTextWatcher implements TextWatcher {
        private MyTextWatcher() {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field rather than s, then trims and uppercases it; for example " bei "
            // becomes "BEI".
            String city = cityEditText.getText().toString().trim().toUpperCase();
            // Cancel a search that is still running before starting a new one
            if(searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
                try {
                    searchTask.cancel(true);
                } catch (Exception ignored) {
                }
            }

            searchTask = new SearchListTask();
            // An empty query still runs a task. That task sets inSearchMode to false, and the
            // refresh then shows all cities again.
            searchTask.execute(new String[]{city});
        }

        public void afterTextChanged(Editable s) {
        }
    }

    private class SearchListTask extends AsyncTask<String, Integer, String> {
        private SearchListTask() {
        }

        protected String doInBackground(String... params) {
            return this.searchCities(params);
        }

        protected void onPostExecute(String result) {
            this.onSearchFinished(result);
        }

        /**
         * Always returns null; the result is only handed on to onSearchFinished.
         */
        protected String searchCities(String... params) {
            synchronized(lock) {
                searchResults.clear();
                String key = params[0];
                // An empty key leaves searchResults empty and turns search mode off.
                inSearchMode = key.length() > 0;
                if(inSearchMode) {

                    for (SListViewBaseItemInterface citiy : allCities) {
                        // Assumes every item in allCities is an SCityItemEntity; any other type
                        // throws a ClassCastException on the worker thread.
                        SCityItemEntity item = (SCityItemEntity)citiy;
                        // The pinyin key is uppercased to match the uppercased query, so "beijing"
                        // becomes "BEIJING" and contains "BEI". The city name is compared as
                        // stored, so it matches only an exact substring.
                        boolean match1 = item.getPinyinKey().toUpperCase().indexOf(key) > -1;
                        boolean match2 = item.getCityName().indexOf(key) > -1;
                        if (match1 || match2) {
                            searchResults.add(citiy);
                        }
                    }
                }
            }

            return  null;
        }

        protected void onSearchFinished(String result) {
            synchronized(lock) {
                // Runs on the main thread. Holding lock keeps a newer search from clearing
                // searchResults while the adapter copies it.
                refreshList();
            }
        }
    }

    /**
     * Starts the picker with plain startActivity from any Context.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CounselorCityChooseActivity.class);
        // Intent.FLAG_ACTIVITY_NO_USER_ACTION
        intent.addFlags(262144);
        context.startActivity(intent);
    }
}
