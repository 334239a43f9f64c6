/*
 * Stand-in for the oliveapp sample's SampleLivenessActivity (not served by any registry): the
 * liveness check (blink / turn the head before the front camera). The camera and face detector
 * are not here: the user says whether the check passed. 完成 returns "is_success" true and
 * "livenessDetectionData", the JPEG of the face frame (a generated placeholder); 检测未通过
 * returns "is_success" false. Back returns RESULT_CANCELED with no data.
 */
package com.oliveapp.liveness.sample.liveness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.oliveapp.liveness.sample.SampleScreens;

public class SampleLivenessActivity extends Activity {

    public static final String EXTRA_IS_SUCCESS = "is_success";
    public static final String EXTRA_LIVENESS_DATA = "livenessDetectionData";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout column = SampleScreens.setContent(this, "活体检测",
                "本应由前置摄像头引导您完成眨眼、摇头等动作并采集人脸照片。此设备没有摄像头组件：照片以占位图代替，"
                        + "点击“完成”表示检测通过。");
        SampleScreens.addButton(column, "完成").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(EXTRA_IS_SUCCESS, true);
                data.putExtra(EXTRA_LIVENESS_DATA, SampleScreens.placeholderJpeg(480, 640, 0xFFC9A27F, "人脸"));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        SampleScreens.addButton(column, "检测未通过").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(EXTRA_IS_SUCCESS, false);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
