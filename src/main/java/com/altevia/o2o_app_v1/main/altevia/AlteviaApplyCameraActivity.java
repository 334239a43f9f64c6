/*
 * Photo step of an application flow: it shows a hint picked from the int extra, opens the system
 * camera on tap, and returns the picture to the caller as JPEG bytes. onCreate reads the type and
 * initViews wires the title, hint and button. takePhoto launches the camera under its own request
 * code. onActivityResult compresses the returned Bitmap, sets RESULT_OK and finishes; a cancelled
 * or empty capture leaves the page open.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.io.ByteArrayOutputStream;

/**
 * Name: AlteviaApplyCameraActivity
 * Explain：拍照页。extra "IMGTYPE"（int）为拍摄的类型，同时是调用方的请求码；
 * 点击“拍照”打开系统相机（MediaStore.ACTION_IMAGE_CAPTURE），拍好后把照片以JPEG字节放在 "ImgData" 中，
 * 以 RESULT_OK 返回。取消或返回时以 RESULT_CANCELED 返回，不带数据。
 * 系统相机未指定输出文件时返回的是缩略图，相机的权限由调用方事先申请。
 */
public class AlteviaApplyCameraActivity extends BaseActivity {

    /** 传入：拍摄类型 */
    public static final String EXTRA_IMG_TYPE = "IMGTYPE";
    /** 返回：JPEG字节 */
    public static final String EXTRA_IMG_DATA = "ImgData";
    /** 拍摄类型：手持身份证（机构版征信页） */
    public static final int IMG_TYPE_HANDHELD_IDCARD = 20;

    /**
     * Request code for the system camera only; the caller's own code is the separate IMGTYPE
     * value.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int JPEG_QUALITY = 90;

    private int imgType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.altevia_apply_camera_activity);
        // A missing extra gives 0, which falls through to the default hint.
        imgType = getIntent().getIntExtra(EXTRA_IMG_TYPE, 0);
        initViews();
    }

    private void initViews() {
        new TitleBarBuilder(this, R.id.tb_altevia_apply_camera_activity_titlebar)
                .setTitle(R.string.f2_camera_title)
                .setLeftIcon(R.string.icon_arrow_left);
        ((TextView) findViewById(R.id.tv_altevia_apply_camera_activity_hint)).setText(getHintRes(imgType));
        findViewById(R.id.btn_altevia_apply_camera_activity_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
    }

    /**
     * 按拍摄类型给出提示
     */
    private static int getHintRes(int type) {
        // Case labels must be distinct compile-time constants, so the imported request codes may
        // not equal 20 or each other.
        switch (type) {
            case IMG_TYPE_HANDHELD_IDCARD:
                return R.string.f2_camera_hint_handheld;
            case AlteviaApplyCreditVerifyJiGouBanActivity.REQUEST_CODE_FACE:
                return R.string.f2_camera_hint_face;
            case AlteviaApplyCreditVerifyJiGouBanActivity.REQUEST_CODE_ID_FRONT:
                return R.string.f2_camera_hint_idcard_front;
            case AlteviaApplyCreditVerifyJiGouBanActivity.REQUEST_CODE_ID_BACK:
                return R.string.f2_camera_hint_idcard_back;
            default:
                return R.string.f2_camera_hint_default;
        }
    }

    /**
     * 打开系统相机
     */
    private void takePhoto() {
        try {
            // No EXTRA_OUTPUT is passed, so the camera puts a small Bitmap in the result's "data"
            // extra instead of writing a file.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
        } catch (ActivityNotFoundException | SecurityException e) {
            TooltipUtils.showShortToast(this, getString(R.string.f2_camera_no_camera));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMAGE_CAPTURE || resultCode != RESULT_OK
                || data == null || data.getExtras() == null) {
            // 取消拍照：留在本页，可以重拍或返回
            return;
        }
        Object photo = data.getExtras().get("data");
        // A missing or non-Bitmap "data" extra also leaves the page open.
        if (!(photo instanceof Bitmap)) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        Intent result = new Intent();
        result.putExtra(EXTRA_IMG_DATA, out.toByteArray());
        // The result is set before finish so the caller receives it.
        setResult(RESULT_OK, result);
        finish();
    }
}
