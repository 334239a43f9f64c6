/*
 * Shows the signed-in user's bank cards in a list and lets the user add one or delete one. On
 * creation it builds the title bar and fetches the cards from the server. Each server reply,
 * add-screen result or successful delete goes through updateCards, which refills the shared cards
 * list, relabels the title bar's right action between add and delete, and refreshes the adapter.
 * The right action reads that same cards list to choose between launching the add screen and
 * asking to delete. Back navigation reports RESULT_BACK to the caller through the launching
 * intent.
 */
package com.altevia.o2o_app_v1.main.mine.data;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.adapter.ListMineDataBankCardAdapter;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.BankCardEntity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.ListEmptyInfoView;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * 用户个人主页管理银行卡
 */
public class MineDataBankCardActivity extends BaseActivity {
    /**
     * Extra key under which onBackPressed stores RESULT_BACK in the intent it returns.
     */
    public static final String TAG_INTENT = "s_tag_intent";
    /**
     * Request codes for starting the add or edit screen; onActivityResult handles a result only
     * when it answers one of these two.
     */
    public static final int REQUEST_ADD = 1000;
    public static final int REQUEST_EDIT = 1001;
    /**
     * Result codes the add or edit screen can return: RESULT_ADDED and RESULT_UPDATED make
     * onActivityResult take the returned card, and RESULT_BACK is what this screen itself reports
     * on back.
     */
    public static final int RESULT_ADDED = 1002;
    public static final int RESULT_UPDATED = 1003;
    public static final int RESULT_BACK = 1004;

    @Bind(R.id.lv_mine_data_bank_card_activity) ListView listView;

    /**
     * Backing list shared with the adapter; updateCards clears and refills this same instance so
     * the adapter, which holds the reference, sees each change. It stays null until the first
     * update.
     */
    private ArrayList<BankCardEntity> cards = null;
    private ListMineDataBankCardAdapter adapter = null;

    /**
     * Kept so updateCards can switch the right-hand title text between add and delete after the
     * bar is built.
     */
    private TitleBarBuilder titleBarBuilder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_data_bank_card_activity);
        // Fills the @Bind fields from the layout inflated just above, so it has to follow
        // setContentView.
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initViews() {
        initTitleBar();
        // Starts the network load; the adapter and empty-state view are only created once a valid
        // reply reaches updateCards.
        initData();
        initListeners();
    }

    private void initTitleBar() {
        titleBarBuilder = new TitleBarBuilder(this, R.id.tb_mine_data_bank_card_titlebar)
                .setTitle(R.string.title_mine_mybank)
                .setLeftIcon(R.string.icon_arrow_left)
                .setRightText(R.string.title_mine_bank_add)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MineDataBankCardActivity.this.onBackPressed();
                    }
                })
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The choice depends on the current cards list, not on the label shown;
                        // updateCards sets the label from the same list, so the two agree. With no
                        // cards, the add screen is started under REQUEST_ADD.
                        if (cards == null || cards.isEmpty())
                        { // 增加
                            MineDataAddBankCardActivity.launchWithResult(MineDataBankCardActivity.this,
                                    "tag_intent", null, MineDataAddBankCardActivity.class, REQUEST_ADD);
                        }
                        else
                        { // 删除
                            confirmDelete();
                        }
                    }
                });
    }

    private void initData() {
        loadBankCards();
    }

    private void initListeners() {
    }

    @Override
    public void onBackPressed() {
        // Writes RESULT_BACK into the intent that started this screen and returns it as the result
        // before finishing; if there is no intent, the screen finishes without setting a result.
        Intent resultIntent = getIntent();
        if (resultIntent != null)
        {
            resultIntent.putExtra(TAG_INTENT, RESULT_BACK);
            setResult(RESULT_BACK, resultIntent);
        }
        this.finish();
    }

    /*********************************************************** 外部界面Request返回 ************************************************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only add or edit requests answered with RESULT_ADDED or RESULT_UPDATED are handled; any
        // other result code leaves the list as it is.
        if (requestCode == REQUEST_ADD || requestCode == REQUEST_EDIT)
        {
            switch (resultCode)
            {
                case RESULT_ADDED:
                case RESULT_UPDATED:
                    // The returned card replaces the whole list rather than being appended: for
                    // example, an empty list plus an added card A becomes [A], and the title
                    // action switches to delete.
                    BankCardEntity card = (BankCardEntity) data.getExtras().get("tag_intent");
                    ArrayList<BankCardEntity> cardList = new ArrayList<>();
                    cardList.add(card);
                    updateCards(cardList);
                    break;
            }
        }
    }

    /**
     * @描述：更新银行卡列表
     */
    private void updateCards(ArrayList<BankCardEntity> dataList) {
        // Null and empty input both count as having no cards, so the title offers add; any
        // non-empty list switches it to delete.
        if (dataList == null || dataList.isEmpty())
        { // 增加
            titleBarBuilder.setRightText(R.string.title_mine_bank_add);
        }
        else
        { // 删除
            titleBarBuilder.setRightText(R.string.title_mine_bank_delete);
        }

        // The list is cleared and refilled in place rather than replaced, because the adapter
        // created below keeps this same reference.
        if (cards == null)
        {
            cards = new ArrayList<>();
        }
        cards.clear();
        if (dataList != null)
            cards.addAll(dataList);

        // Runs only on the first update. It creates the adapter over cards, attaches it to the
        // list view and installs the empty-state view with the bank card picture and the no-card
        // hint; later calls only notify the adapter.
        if (adapter == null)
        {
            adapter = new ListMineDataBankCardAdapter(cards, this);

            listView = (ListView) findViewById(R.id.lv_mine_data_bank_card_activity);
            listView.setAdapter(adapter);

            ListEmptyInfoView.create(this, listView)
                    .setPicBackground(R.mipmap.bank_card)
                    .setInfoRes(R.string.title_tips_no_bank_card);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * @描述：从服务器获取银行卡信息
     */
    private void loadBankCards() {
        // Fetches the current account's cards, with the account id in the path and the token query
        // appended. A reply whose code passes valideResCode has its data array parsed and shown;
        // any other code goes to launchOtherActivityByErrorStatus with the server message; a
        // transport error only shows a toast and leaves the list unchanged.
        final UserInfoEntity userInfo = UserInfoEntity.INSTANCE;

        String demandUrl = String.format("/altevia/o2o/accounts/%s/bankCard", userInfo.getUserAccountId());
        mHttpUtil.get(HttpUtil.buildDomainUrl(demandUrl) + userInfo.getAppendTokenQ(), new RequestListener() {
            @Override
            public void onSuccess(String json) {
                CommonUtils.log(MineDataBankCardActivity.class, json);
                String code = JsonUtils.getString(json, "code");
                if (userInfo.valideResCode(code))
                {
                    String dataJson = JsonUtils.getString(json, "data");
                    ArrayList<BankCardEntity> dataList = JsonUtils.parseArray(dataJson,
                            BankCardEntity.class);
                    updateCards(dataList);
                }
                else
                {
                    userInfo.launchOtherActivityByErrorStatus(MineDataBankCardActivity.this, code,
                            JsonUtils.getString(json, "message"));
                }
            }

            @Override
            public void onError(String errorMsg) {
                TooltipUtils.showShortToast(MineDataBankCardActivity.this, errorMsg);
            }
        });
    }

    /**
     * @描述：删除银行卡
     */
    private void deleteBankCard() {
        // With no cards loaded, nothing is sent and a toast says there is no card.
        if (cards == null || cards.isEmpty())
        {
            TooltipUtils.showShortToast(MineDataBankCardActivity.this, getString(R.string.toast_no_bank_card));
            return;
        }

        final UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
        Map<String, Object> params = new WeakHashMap<String, Object>();
        params.put("customerId", userInfo.getUserAccountId());
        // Only the first card in the list is deleted; its id goes into the request body and into
        // the path, after the account id.
        params.put("cardId", cards.get(0).getCardId());
        String demandUrl = String.format("/altevia/o2o/accounts/%s/bankCard/%s", userInfo.getUserAccountId(),
                cards.get(0).getCardId());
        // On a valid code the user gets a confirmation toast and updateCards(null) empties the
        // list, which also turns the title action back to add; other codes go to
        // launchOtherActivityByErrorStatus.
        mHttpUtil.sendString(3, HttpUtil.buildDomainUrl(demandUrl) + userInfo.getAppendTokenQ(),
                new JSONObject(params), false, new RequestListener() {
                    @Override
                    public void onSuccess(String json) {
                        String code = JsonUtils.getString(json, "code");
                        if (userInfo.valideResCode(code))
                        {
                            CommonUtils.log(MineDataBankCardActivity.class, json);
                            // 显示信息
                            TooltipUtils.showShortToast(MineDataBankCardActivity.this,
                                    getString(R.string.toast_delete_bank_card));
                            updateCards(null);
                        }
                        else
                        {
                            userInfo.launchOtherActivityByErrorStatus(MineDataBankCardActivity.this, code,
                                    JsonUtils.getString(json, "message"));
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        TooltipUtils.showShortToast(MineDataBankCardActivity.this, errorMsg);
                    }
                });
    }

    /**
     * @描述：删除银行卡确认对话框
     */
    private void confirmDelete() {
        // Confirmation dialog with no title; the confirm button runs deleteBankCard and the cancel
        // button has no listener attached.
        TooltipUtils.showDialog(MineDataBankCardActivity.this, null, getString(R.string.dialog_msg_bank_card_delete),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteBankCard();
                    }
                }, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel));
    }
}
