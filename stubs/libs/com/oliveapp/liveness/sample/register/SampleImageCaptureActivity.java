/*
 * Stand-in for the oliveapp sample's SampleImageCaptureActivity (not served by any registry): the
 * ID-card photo capture. The intent's "capture_mode" picks the side (0 front, 1 back). The camera
 * and recogniser are not here: the picture is a generated placeholder and, for the front, the user
 * types the name and number the recogniser would read.
 * Result 44322 (recognised): "capture_mode", "image_content" (JPEG bytes); the front adds
 * "face_exists" (true) and "face_idcard_scan_entity" (the app's IdcardScanEntity).
 * Result 43422 (not recognised, front with no well-formed number): "capture_mode" and
 * "s_tag_error_msg". Back: RESULT_CANCELED with no data.
 */
package com.oliveapp.liveness.sample.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.altevia.o2o_app_v1.entities.IdcardScanEntity;
import com.oliveapp.liveness.sample.SampleScreens;

public class SampleImageCaptureActivity extends Activity {

    public static final String EXTRA_CAPTURE_MODE = "capture_mode";
    public static final int CAPTURE_MODE_FRONT = 0;
    public static final int CAPTURE_MODE_BACK = 1;

    public static final int RESULT_RECOGNIZED = 44322;
    public static final int RESULT_NOT_RECOGNIZED = 43422;

    public static final String EXTRA_IMAGE_CONTENT = "image_content";
    public static final String EXTRA_FACE_EXISTS = "face_exists";
    public static final String EXTRA_IDCARD_SCAN_ENTITY = "face_idcard_scan_entity";
    public static final String EXTRA_ERROR_MSG = "s_tag_error_msg";

    private int captureMode = CAPTURE_MODE_FRONT;
    private EditText nameField = null;
    private EditText numberField = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        captureMode = getIntent().getIntExtra(EXTRA_CAPTURE_MODE, CAPTURE_MODE_FRONT);
        LinearLayout column;
        if (captureMode == CAPTURE_MODE_FRONT) {
            column = SampleScreens.setContent(this, "拍摄身份证正面",
                    "本应由摄像头拍摄身份证正面(人像面)并识别姓名和身份证号。此设备没有摄像头组件：照片以占位图代替，"
                            + "请输入身份证上的姓名和身份证号，点击“完成”返回。");
            nameField = SampleScreens.addField(column, "姓名", false);
            numberField = SampleScreens.addField(column, "身份证号", true);
        } else {
            column = SampleScreens.setContent(this, "拍摄身份证反面",
                    "本应由摄像头拍摄身份证反面(国徽面)。此设备没有摄像头组件：照片以占位图代替，点击“完成”返回。");
        }
        SampleScreens.addButton(column, "完成").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithCapture();
            }
        });
    }

    private void finishWithCapture() {
        Intent data = new Intent();
        data.putExtra(EXTRA_CAPTURE_MODE, captureMode);
        if (captureMode == CAPTURE_MODE_FRONT) {
            String number = SampleScreens.readIdcardNo(numberField);
            String name = nameField.getText().toString().trim();
            if (number == null || name.length() == 0) {
                data.putExtra(EXTRA_ERROR_MSG, "未能识别身份证信息，请重新拍摄");
                setResult(RESULT_NOT_RECOGNIZED, data);
                finish();
                return;
            }
            IdcardScanEntity scan = new IdcardScanEntity();
            scan.setCardName(name);
            scan.setCardNo(number);
            data.putExtra(EXTRA_IMAGE_CONTENT, SampleScreens.placeholderJpeg(856, 540, 0xFF7FA7C9, "身份证正面"));
            data.putExtra(EXTRA_FACE_EXISTS, true);
            data.putExtra(EXTRA_IDCARD_SCAN_ENTITY, scan);
        } else {
            data.putExtra(EXTRA_IMAGE_CONTENT, SampleScreens.placeholderJpeg(856, 540, 0xFF8FB98B, "身份证反面"));
        }
        setResult(RESULT_RECOGNIZED, data);
        finish();
    }
}
