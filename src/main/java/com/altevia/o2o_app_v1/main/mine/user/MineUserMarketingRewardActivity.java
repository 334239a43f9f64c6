/*
 * Shows the user's marketing reward balance, read from the user singleton, and handles three
 * actions: withdraw shows a toast, the account detail button opens the bill details screen, and
 * the bank list text opens a dialog of supported banks. onCreate binds the views before initView,
 * because showBalance writes to the bound balance text view. The bank names in the dialog are
 * reflowed so that each line holds at most four of them.
 */
package com.altevia.o2o_app_v1.main.mine.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

public class MineUserMarketingRewardActivity extends BaseActivity {

    @Bind(R.id.tv_mine_item_marketing_reward_activity_balance)
    TextView balanceText;
    @Bind(R.id.tv_mine_item_marketing_reward_activity_bank_list)
    TextView bankListText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_item_marketing_reward_activity);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTitleBar();
        showBalance();
        initData();
    }

    private void initTitleBar() {
        new TitleBarBuilder(MineUserMarketingRewardActivity.this, R.id.tb_mine_item_marketing_reword_titlebar)
                .setTitle(R.string.title_mine_yingxiaojiangli)
                .setLeftIcon(R.string.icon_arrow_left)
                .setDefaultLeftListener();
    }

    private void showBalance() {
        balanceText.setText(UserInfoEntity.INSTANCE.getMyMarketingReward());
    }

    private void initData() {

    }

    /**
     * The three ids match the listeners set up in the binder; any other id falls to default and
     * does nothing.
     */
    @OnClick({R.id.btn_mine_item_marketing_reward_activity_withdraw, R.id.btn_mine_item_marketing_reward_activity_detail_account, R.id.tv_mine_item_marketing_reward_activity_bank_list})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_mine_item_marketing_reward_activity_withdraw:
                TooltipUtils.showLongToast(this, getString(R.string.toast_withdraw));
                break;
            case R.id.btn_mine_item_marketing_reward_activity_detail_account:
                launch(this, MineUserBillDetailsActivity.class);
                break;
            case R.id.tv_mine_item_marketing_reward_activity_bank_list:
                showSupportBanks();
                break;
            default:
                break;
        }
    }

    /**
     * 显示支持的银行的Dialog
     */
    private void showSupportBanks() {
        // Inflated with no parent because it is handed to showDialog as the dialog's own content
        // view.
        View v = View.inflate(this, R.layout.alert_dialog_show_support_banks, null);
        TextView tvCreditCard = (TextView) v.findViewById(R.id.tv_alert_dialog_show_support_banks_msg_credit_card);//信用卡支持的银行
        TextView tvDepositCard = (TextView) v.findViewById(R.id.tv_alert_dialog_show_support_banks_msg_deposit_card);//储蓄卡支持的银行
        String creditCardList = getString(R.string.dialog_msg_support_bank_credit_card);
        String depositCardList = getString(R.string.dialog_msg_support_bank_deposit_card);

        //信用卡支持的银行列表
        char[] chars1 = creditCardList.toCharArray();
        // Counts '、' separators and turns every fourth into a newline, resetting the count; for
        // "A、B、C、D、E、F" the separator after D becomes a line break, giving "A、B、C、D" then "E、F".
        int flag0 = 0;
        for(int i=0;i < chars1.length;i++){
            if (chars1[i] == '、') {
                flag0++;
                if (flag0 % 4 == 0) {
                    chars1[i] = '\n';
                    flag0 = 0;
                }
            }
        }
        //储蓄卡支持的银行列表
        char[] chars2 = depositCardList.toCharArray();
        // Uses its own counter, so the deposit list's grouping starts from zero regardless of how
        // the credit list ended.
        int flag1 = 0;
        for(int i=0;i < chars2.length;i++){
            if (chars2[i] == '、') {
                flag1++;
                if (flag1 % 4 == 0) {
                    chars2[i] = '\n';
                    flag1 = 0;
                }
            }
        }

        tvCreditCard.setText(new String(chars1));
        tvDepositCard.setText(new String(chars2));
        // The dialog gets the custom view and a single OK button label, with no title or message
        // text.
        TooltipUtils.showDialog(this, null, null, 0, v,
                null, null, getString(R.string.dialog_btn_ok), null, true, true);
    }

}
