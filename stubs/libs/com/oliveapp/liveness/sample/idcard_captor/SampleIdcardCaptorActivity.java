/*
 * Stand-in for the oliveapp sample's SampleIdcardCaptorActivity (not served by any registry): the
 * ID-card reader. The camera and recogniser are not here, so the user types the name and number
 * printed on the card; 完成 returns them as the app's IdcardScanEntity under "s_tag_intent"
 * (RESULT_OK). Back returns RESULT_CANCELED with no data.
 */
package com.oliveapp.liveness.sample.idcard_captor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.altevia.o2o_app_v1.entities.IdcardScanEntity;
import com.oliveapp.liveness.sample.SampleScreens;

public class SampleIdcardCaptorActivity extends Activity {

    /**
     * The extra the result entity goes under.
     */
    public static final String EXTRA_RESULT = "s_tag_intent";

    private EditText nameField;
    private EditText numberField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout column = SampleScreens.setContent(this, "身份证识别",
                "本应由摄像头拍摄身份证正面并识别其中文字。此设备没有识别组件：请输入身份证上的姓名和身份证号，点击“完成”返回。");
        nameField = SampleScreens.addField(column, "姓名", false);
        numberField = SampleScreens.addField(column, "身份证号", true);
        SampleScreens.addButton(column, "完成").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithScan();
            }
        });
    }

    private void finishWithScan() {
        String number = SampleScreens.readIdcardNo(numberField);
        if (number == null) {
            numberField.setError("请输入18位(或15位)身份证号");
            return;
        }
        IdcardScanEntity scan = new IdcardScanEntity();
        scan.setCardNo(number);
        scan.setCardName(nameField.getText().toString().trim());
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, scan);
        setResult(RESULT_OK, data);
        finish();
    }
}
