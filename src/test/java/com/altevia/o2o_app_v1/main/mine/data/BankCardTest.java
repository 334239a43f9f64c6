/*
 * Robolectric tests for the bank card list and the add/edit card screen. They run as the customer
 * against a card list the test places in the server store before login. Because that list is the
 * server's own store entry, the tests seed cards into it and read back what the screens saved.
 * Adding goes through the bank picker dialog, a card.io scan result and the ID-card capture
 * screen. Editing starts from a listed row, and deleting goes through the title bar and a confirm
 * dialog. Further tests cover the field checks and the camera-permission round trip, which answer
 * delivers the way the system would.
 */
package com.altevia.o2o_app_v1.main.mine.data;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.mine.data.MineDataScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.google.gson.JsonObject;
import com.oliveapp.liveness.sample.idcard_captor.SampleIdcardCaptorActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

/** Bank cards (MineDataBankCardActivity) and adding or editing one (MineDataAddBankCardActivity). */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    /**
     * View ids of the add/edit screen's card number, owner, branch and ID fields and its submit
     * button.
     */
    private static final int CARD = R.id.et_mine_data_add_bank_card_activity_card;
    private static final int OWNER = R.id.et_mine_data_add_bank_card_activity_name;
    private static final int BRANCH = R.id.et_mine_data_add_bank_card_activity_bank_branch;
    private static final int IDCARD = R.id.et_mine_data_add_bank_card_activity_idCard;
    private static final int SUBMIT = R.id.btn_mine_data_add_bank_card_activity;
    /**
     * An ID number the screen accepts; illegalFieldsAreRefused changes its last character to get
     * one it refuses.
     */
    private static final String ID_NO = "11010519491231002X";

    /**
     * The very list the server store keeps for the customer's cards, so seeding and checking go
     * straight through it. It is copy-on-write, so reading it never throws when it changes during
     * the read.
     */
    private List<JsonObject> cards;
    private MineDataActivity data;

    @Before
    public void setUp() {
        startApp();
        // The list is put into the store before login and before the profile opens, so the first
        // card request already returns it.
        cards = new CopyOnWriteArrayList<>();
        server().store().bankCards.put(CUSTOMER, cards);
        data = open(login(CUSTOMER, CUSTOMER_PWD));
    }

    /**
     * Taps the profile's bank-card row and follows the screen it starts. It waits until the list's
     * adapter is set, which happens once the server has answered.
     */
    private MineDataBankCardActivity cardList() {
        tap(data, R.id.rl_mine_data_activity_bank_card);
        MineDataBankCardActivity list = follow(MineDataBankCardActivity.class);
        waitFor("cards", () -> ((ListView) list.findViewById(R.id.lv_mine_data_bank_card_activity)).getAdapter() != null);
        return list;
    }

    private static View row(MineDataBankCardActivity list) {
        ListView lv = list.findViewById(R.id.lv_mine_data_bank_card_activity);
        // Asserts exactly one card is listed, so callers use it only when a single card exists.
        assertEquals(1, lv.getAdapter().getCount());
        return lv.getAdapter().getView(0, null, lv);
    }

    /** Adding: bank picker, card number from a card.io scan, owner and ID number from the ID-card capture; saved and listed. */
    @Test
    public void cardIsAddedWithPickerScanAndIdCapture() {
        MineDataBankCardActivity list = cardList();
        // The title bar's right text reads 添加 while no card is listed and 删除 once one is, and
        // submit taps that text.
        assertEquals("添加", text(list, R.id.tv_common_title_bar_right));
        submit(list);
        MineDataAddBankCardActivity add = follow(MineDataAddBankCardActivity.class);
        assertEquals("添加银行卡", text(add, R.id.tv_common_title_bar_title));
        // The owner field comes prefilled with the account holder's name before the ID capture
        // replaces it.
        assertEquals("张小明", text(add, OWNER));

        tap(add, R.id.et_mine_data_add_bank_card_activity_bank);
        // The bank picker is the latest dialog; its NumberPicker shows bank names as displayed
        // values, starting on 中国农业银行.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker wheel = (NumberPicker) find(picker, NumberPicker.class);
        assertEquals("中国农业银行", wheel.getDisplayedValues()[wheel.getValue()]);
        // Value 2 is 中国银行; the same index is what the server later receives as bankIcon "2".
        wheel.setValue(2);
        find(picker, "确定").performClick();
        assertEquals("中国银行", text(add, R.id.et_mine_data_add_bank_card_activity_bank));
        type(add, BRANCH, "上海徐汇支行");

        tap(add, R.id.ifv_mine_data_add_bank_card_activity_card_photo_icon);
        // started asserts card.io was started and returns its intent. The screen reads the number
        // from the EXTRA_SCAN_RESULT extra, as the assert below shows, even though the result code
        // passed is 0.
        Intent scan = started(CardIOActivity.class);
        shadowOf(add).receiveResult(scan, 0, new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT,
                new CreditCard("6222020000000001", 0, 0, "", "", "")));
        assertEquals("6222020000000001", text(add, CARD));

        tap(add, R.id.ifv_mine_data_add_bank_card_activity_idCard_photo_icon);
        // The ID-card capture is a real screen. Its fields are found by their hint or text, and 完成
        // finishes it so returnTo can hand its result back.
        SampleIdcardCaptorActivity capture = follow(SampleIdcardCaptorActivity.class);
        View screen = capture.getWindow().getDecorView();
        ((TextView) find(screen, "姓名")).setText("王小二");
        ((TextView) find(screen, "身份证号")).setText(ID_NO);
        find(screen, "完成").performClick();
        returnTo(add, capture);
        assertEquals("王小二", text(add, OWNER));
        assertEquals(ID_NO, text(add, IDCARD));

        // Saving adds one card to the store, built from the picker, the scan, the typed branch and
        // the captured owner and ID.
        assertEquals("银行卡添加成功", toastOf(() -> click(add, SUBMIT)));
        assertEquals(1, cards.size());
        JsonObject saved = cards.get(0);
        assertEquals("中国银行", saved.get("bankName").getAsString());
        // Worked example: picker value 2 was saved as bankIcon "2".
        assertEquals("2", saved.get("bankIcon").getAsString());
        assertEquals("上海徐汇支行", saved.get("accountBank").getAsString());
        assertEquals("王小二", saved.get("cardOwner").getAsString());
        assertEquals("6222020000000001", saved.get("cardNumber").getAsString());
        assertEquals(ID_NO, saved.get("idcard").getAsString());
        // The list learns a card was added from this result code; after returnTo, it reloads with
        // one row and switches the title to 删除.
        assertEquals(MineDataBankCardActivity.RESULT_ADDED, shadowOf(add).getResultCode());
        returnTo(list, add);
        assertEquals("中国银行", text(row(list).findViewById(R.id.tv_list_mine_data_bank_card_activity_item_bank)));
        assertEquals("删除", text(list, R.id.tv_common_title_bar_right));
    }

    /** The list from the server; a row opens the card for editing, saved on the server; the title's delete removes it. */
    @Test
    public void cardIsListedEditedAndDeleted() {
        // A card seeded into the store before the list opens, so the list shows it from the
        // server.
        JsonObject c = new JsonObject();
        c.addProperty("cardId", "C7");
        c.addProperty("bankName", "招商银行");
        c.addProperty("bankIcon", "5");
        c.addProperty("cardNumber", "6225880000001234");
        c.addProperty("cardOwner", "张小明");
        c.addProperty("accountBank", "上海分行");
        c.addProperty("idcard", ID_NO);
        cards.add(c);
        MineDataBankCardActivity list = cardList();
        View row = row(list);
        assertEquals("招商银行", text(row.findViewById(R.id.tv_list_mine_data_bank_card_activity_item_bank)));
        // Only the last four digits are shown: 6225880000001234 becomes "**** **** **** 1234".
        assertEquals("**** **** **** 1234", text(row.findViewById(R.id.tv_list_mine_data_bank_card_activity_item_number)));
        assertEquals("删除", text(list, R.id.tv_common_title_bar_right));

        row.findViewById(R.id.rl_list_mine_data_bank_card_activity_item).performClick();
        MineDataAddBankCardActivity edit = follow(MineDataAddBankCardActivity.class);
        assertEquals("修改银行卡", text(edit, R.id.tv_common_title_bar_title));
        assertEquals("6225880000001234", text(edit, CARD));
        type(edit, BRANCH, "上海陆家嘴支行");
        assertEquals("银行卡修改成功", toastOf(() -> click(edit, SUBMIT)));
        // The stored object itself changed, so the edit saved into the same card the store holds.
        assertEquals("上海陆家嘴支行", c.get("accountBank").getAsString());
        // The bank was not picked again, so the icon stays 5.
        assertEquals("5", c.get("bankIcon").getAsString());
        assertEquals(MineDataBankCardActivity.RESULT_UPDATED, shadowOf(edit).getResultCode());
        returnTo(list, edit);

        submit(list);
        // messageDialogAfter(null) skips the loading dialog and returns the confirm dialog with
        // the message text.
        Dialog confirm = messageDialogAfter(null);
        assertEquals("确定要删除这张银行卡吗？", text(confirm.findViewById(R.id.tv_alert_dialog_msg_msg)));
        assertEquals("银行卡已删除", toastOf(() -> confirm.findViewById(R.id.btn_alert_dialog_msg_two_ok).performClick()));
        // After the confirm, the store's list is empty, the title turns back to 添加 and the adapter
        // shows no rows.
        assertTrue(cards.isEmpty());
        assertEquals("添加", text(list, R.id.tv_common_title_bar_right));
        assertEquals(0, ((ListView) list.findViewById(R.id.lv_mine_data_bank_card_activity)).getAdapter().getCount());
        // Leaving the list reports RESULT_BACK to the profile.
        list.onBackPressed();
        assertEquals(MineDataBankCardActivity.RESULT_BACK, shadowOf(list).getResultCode());
    }

    /** The format checks (owner's name, card number, ID number) refuse before anything is sent. */
    @Test
    public void illegalFieldsAreRefused() {
        submit(cardList());
        MineDataAddBankCardActivity add = follow(MineDataAddBankCardActivity.class);
        // Every field starts valid except the one under test, so each toast comes from one check.
        // The order is owner's name, then card number, then ID number.
        type(add, R.id.et_mine_data_add_bank_card_activity_bank, "中国银行");
        type(add, BRANCH, "上海徐汇支行");
        type(add, CARD, "6222020000000001");
        type(add, IDCARD, ID_NO);
        type(add, OWNER, "Wang2");
        assertEquals("持卡人姓名格式不正确，请重新输入", toastOf(() -> click(add, SUBMIT)));
        type(add, OWNER, "王小二");
        type(add, CARD, "62220200");
        assertEquals("银行卡号不正确，请重新输入", toastOf(() -> click(add, SUBMIT)));
        type(add, CARD, "6222020000000001");
        // The ID differs from ID_NO only in its last character and is refused; nothing reaches the
        // store.
        type(add, IDCARD, "110105194912310021");
        assertEquals("请输入正确的身份证号", toastOf(() -> click(add, SUBMIT)));
        assertTrue(cards.isEmpty());
        type(add, IDCARD, "");
        // With the ID field empty the submit button is disabled, so the empty case never reaches
        // the checks.
        assertFalse(add.findViewById(SUBMIT).isEnabled());
    }

    /** Without the camera permission the scan waits for it: refused, the settings dialog shows; granted, the scan starts. */
    @Test
    public void scanWaitsForTheCameraPermission() {
        submit(cardList());
        MineDataAddBankCardActivity add = follow(MineDataAddBankCardActivity.class);
        // Denied before the tap, so the screen must ask for the permission instead of starting the
        // scan.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        tap(add, R.id.ifv_mine_data_add_bank_card_activity_card_photo_icon);
        // After the denial, the settings dialog with its message is expected instead of a scan.
        answer(add, PackageManager.PERMISSION_DENIED);
        assertEquals("拍照权限已被禁止，请到设置中开启相机权限", text(messageDialogAfter(null).findViewById(R.id.tv_alert_dialog_msg_msg)));

        tap(add, R.id.ifv_mine_data_add_bank_card_activity_card_photo_icon);
        // Granted before the answer is delivered, so a later permission check agrees with the
        // result the screen receives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answer(add, PackageManager.PERMISSION_GRANTED);
        // The scan starts only once the granted answer has arrived.
        started(CardIOActivity.class);
    }

    /** The system's answer to the screen's camera permission request, delivered as the system does. */
    private static void answer(MineDataAddBankCardActivity add, int result) {
        // Robolectric records a permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS; the assert makes sure the screen really asked.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        // The extras use the platform's names for a permission result, so the screen's permission
        // callback receives CAMERA with the given result.
        shadowOf(add).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        // Runs what the callback posted to the main looper before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
