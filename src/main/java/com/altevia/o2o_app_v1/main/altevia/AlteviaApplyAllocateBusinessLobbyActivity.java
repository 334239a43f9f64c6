/*
 * Shows a list of business lobbies passed in through the launching intent, lets the user pick one
 * and hands the pick back through finishWithResult. onCreate binds the views, sets up the title
 * bar and reads the intent extra. showOutlets then copies that list into businessLobbyList, which
 * the adapter shares, preselects the first row and fills the detail texts. When there is nothing
 * to list, it instead hides the content and shows an empty-state view. A row tap moves the
 * selection, and the confirm button returns the selected item; the empty-state view, made only in
 * the empty case, has resume, pause and destroy forwarded to it.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.adapter.ListVApplyChooseOutletsAdapter;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.BusinessLobbyInfo;
import com.altevia.o2o_app_v1.view.ListEmptyInfoView;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.util.ArrayList;

public class AlteviaApplyAllocateBusinessLobbyActivity extends BaseActivity {

    @Bind(R.id.tv_counselor_distribution_outlets_activity_phone)
    TextView storePhoneText;
    @Bind(R.id.tv_counselor_apply_distribution_outlets_activity_address)
    TextView storeAddressText;
    @Bind(R.id.btn_counselor_distribution_outlets_activity_sure)
    Button confirmButton;
    @Bind(R.id.lv_counselor_distribution_outlets_activity_list)
    ListView outletList;
    @Bind(R.id.ll_counselor_distribution_outlets_root)
    LinearLayout rootLayout;
    @Bind(R.id.lv_counselor_distribution_outlets_no_store)
    ListView emptyListView;

    /**
     * Backing list handed to the adapter by reference. showOutlets refills it in place rather than
     * replacing it, so the adapter keeps reading the same list.
     */
    private ArrayList<BusinessLobbyInfo> businessLobbyList = null;

    private ListVApplyChooseOutletsAdapter adapter = null;
    private ListEmptyInfoView emptyInfoView = null;

    /**
     * Extra key used both to read the incoming lobby list and to send the chosen lobby back.
     */
    public static final String TAG_INTENT = "tag_intent";

    /**
     * Request code passed to finishWithResult together with the chosen lobby.
     */
    public static final int REQUEST_CODE = 2111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.counselor_distribution_outlets_activity);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // emptyInfoView stays null unless showOutlets took the empty branch, hence this check and
        // the matching ones in onPause and onDestroy.
        if (emptyInfoView != null)
            emptyInfoView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (emptyInfoView != null)
            emptyInfoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind the bound view fields are null, so no code may touch them past this point.
        ButterKnife.unbind(this);
        if (emptyInfoView != null)
            emptyInfoView.destroy();
    }

    private void initViews() {
        initTitleBar();
        loadIntentData();
        setupListeners();
    }

    private void initTitleBar() {
        new TitleBarBuilder(this, R.id.tb_counselor_distribution_outlets_activity_titlebar)
                .setTitle(R.string.title_altevia_distribution_outlets)
                .setLeftIcon(R.string.icon_arrow_left)
                .setDefaultLeftListener();
    }

    private void loadIntentData() {

        // A missing value and a null cast result both lead to showOutlets(null), which shows the
        // empty state.
        Object temp = getIntent().getExtras().get(TAG_INTENT);
        if (temp == null)
            showOutlets(null);
        else {

            // The cast checks only that the value is an ArrayList; element types are not checked
            // until an item is cast to BusinessLobbyInfo in the adapter callbacks.
            ArrayList<BusinessLobbyInfo> list = (ArrayList<BusinessLobbyInfo>) temp;
            if (null == list) {
                showOutlets(null);
            } else {
                showOutlets(list);
            }
        }


    }


    private void setupListeners() {
    }


    /**
     * Rebuilds the displayed rows from list, treating null as empty. Example: a list of three
     * lobbies gives three rows, with row 0 selected and its name and address in the two text
     * views. A null or empty list hides rootLayout and shows the empty-state view instead.
     */
    private void showOutlets(ArrayList<BusinessLobbyInfo> list) {
        if (businessLobbyList == null)
            businessLobbyList = new ArrayList<>();

        businessLobbyList.clear();

        if (list != null) {
            businessLobbyList.addAll(list);
        }

        // The adapter, choice mode and item listener are set up only on the first call; later
        // calls only change the contents of businessLobbyList.
        if (adapter == null) {
            adapter = new ListVApplyChooseOutletsAdapter(this, businessLobbyList);
            outletList.setAdapter(adapter);
            outletList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            outletList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The selection is kept in the adapter, and notifyDataSetChanged redraws the
                    // rows so the highlight moves. The detail texts are then updated from the
                    // tapped item.
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();

                    BusinessLobbyInfo businessLobbyInfo = (BusinessLobbyInfo) adapter.getItem(position);
                    storePhoneText.setText(businessLobbyInfo.getStoreName());
                    storeAddressText.setText(businessLobbyInfo.getStoreAddress());
                }
            });
        }

        if (adapter.getCount() > 0) {
            emptyListView.setVisibility(View.GONE);
            // The first row is selected by default, so whenever the list is non-empty the confirm
            // button has a selection to return.
            adapter.setSelectedPosition(0);
            BusinessLobbyInfo businessLobbyInfo = (BusinessLobbyInfo) adapter.getItem(adapter.getSelectedPosition());
            if (null != businessLobbyInfo) {
                storePhoneText.setText(businessLobbyInfo.getStoreName());
                storeAddressText.setText(businessLobbyInfo.getStoreAddress());
            }
            adapter.notifyDataSetChanged();

            confirmButton.setEnabled(businessLobbyList.size() > 0);
            rootLayout.setVisibility(View.VISIBLE);
        } else {
            rootLayout.setVisibility(View.GONE);
            // Builds the empty-state content inside emptyListView from a picture and a tip string,
            // and keeps the object so the lifecycle calls can be forwarded to it.
            emptyInfoView = ListEmptyInfoView.create(this, emptyListView)
                    .setPicBackground(R.mipmap.no_mendian)
                    .setInfoRes(R.string.title_tips_no_mendian).showWebView();
            emptyListView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_counselor_distribution_outlets_activity_sure)
    public void onClick() {
        // Reads the selected position from the adapter, so it returns the row tapped last, or row
        // 0 if no row was tapped after showOutlets.
        finishWithResult(this, TAG_INTENT,
                (BusinessLobbyInfo) adapter.getItem(adapter.getSelectedPosition()),
                AlteviaApplyAllocateBusinessLobbyChooseActivity.class,REQUEST_CODE);
    }
}
