/*
 * Collects a hand-held ID photo, the front and back of the ID, and a signature, checks them with
 * the server, and submits them for the current order. A tile click shows a sample dialog; the
 * permissions dispatcher then leads to openCameraForPhoto, which starts the camera activity with a
 * request code. onActivityResult hands the returned bytes to onImageBytesReceived, which shows the
 * photo, stores it as Base64 in a buffer and sends it for checking. The hand-held and front photos
 * are checked together once both buffers are filled, the back photo on its own, and a failed check
 * empties the affected buffers through clearPhoto. The signature is read from a static buffer on
 * the signing web activity. Submission goes to one of two endpoints, chosen by the
 * recognitionResult that the face check stores.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.main.MainNavigationFragmentActivity;
import com.altevia.o2o_app_v1.utils.BitmapUtils;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class AlteviaApplyCreditVerifyJiGouBanActivity extends BaseActivity {

	/**
	 * Request codes serve as the dispatch key in onActivityResult and as the slot selector in
	 * onImageBytesReceived and clearPhoto; openCameraForPhoto also hands them to launchWithResult
	 * under the key IMGTYPE.
	 */
	public static final int REQUEST_CODE_FACE = 4010;// 请求拍摄人脸照片的返回码
	public static final int REQUEST_CODE_ID_FRONT = 4011;// 请求拍摄身份证正面照片的返回码
	public static final int REQUEST_CODE_ID_BACK = 4022;// 请求拍摄身份证反面照片的返回码
	public static final int REQUEST_CODE_SIGN = 4088;// 请求进入电子签名页的返回码
	/**
	 * REQUEST_CODE_RESET launches nothing; clearPhoto reads it as clearing the front and hand-held
	 * slots together while leaving the back photo in place.
	 */
	private static final int REQUEST_CODE_RESET = 4000;
	/**
	 * Values of recognitionResult: submitAuthorization uses the credit endpoint only for
	 * STATUS_CREDIT, and STATUS_NONE, STATUS_SAVING or any other value all lead to the saving
	 * endpoint.
	 */
	private static final String STATUS_NONE = "0";// 识别不了(授信前保存)
	private static final String STATUS_CREDIT = "1";// 提交时同时授信
	private static final String STATUS_SAVING = "2";// 授信前保存

	/**
	 * Compared with the state field of the face-check response to decide which of the two photos
	 * to clear and mark as failed.
	 */
	private static final String ERROR_FRONT_INVALID = "1001";// 身份证正面无效
	private static final String ERROR_FACE_INVALID = "2001";// 手持身份证无效

	@Bind(R.id.rl_altevia_apply_credit_verify_jigouban_activity_zheng)
	RelativeLayout layoutFront;
	@Bind(R.id.rl_altevia_apply_credit_verify_jigouban_activity_shouchi)
	RelativeLayout layoutHandHeld;
	@Bind(R.id.rl_altevia_apply_credit_verify_jigouban_activity_fan)
	RelativeLayout layoutBack;
	@Bind(R.id.et_altevia_apply_credit_verify_jigouban_activity_sign)
	EditText editSign;
	@Bind(R.id.btn_altevia_apply_credit_verify_jigouban_activity_commit)
	Button buttonCommit;

	@Bind(R.id.iv_altevia_apply_credit_verify_jigouban_activity_zheng)
	ImageView imageFront;
	@Bind(R.id.iv_altevia_apply_credit_verify_jigouban_activity_shouchi)
	ImageView imageHandHeld;
	@Bind(R.id.iv_altevia_apply_credit_verify_jigouban_activity_fan)
	ImageView imageBack;
	@Bind(R.id.rl_altevia_apply_credit_verify_jigouban_activity_zheng_zheng)
	RelativeLayout layoutFrontResult;
	@Bind(R.id.rl_altevia_apply_credit_verify_jigouban_activity_shouchi_shouchi)
	RelativeLayout layoutHandHeldResult;
	@Bind(R.id.rl_altevia_apply_credit_verify_jigouban_activity_fan_fan)
	RelativeLayout layoutBackResult;
	@Bind(R.id.tv_altevia_apply_credit_verify_jigouban_activity_loading_txt_zheng)
	TextView textFrontLoading;
	@Bind(R.id.tv_altevia_apply_credit_verify_jigouban_activity_loading_txt_shouchi)
	TextView textHandHeldLoading;
	@Bind(R.id.tv_altevia_apply_credit_verify_jigouban_activity_loading_txt_fan)
	TextView textBackLoading;

	// 识别结果
	private String recognitionResult = "0";

	// 用户提交给服务器的数据
	private StringBuilder faceBase64Buffer = new StringBuilder();
	/**
	 * Each buffer holds the Base64 of the current photo of its kind, and an empty buffer means
	 * that photo is missing, which is what isSubmitReady, updateCommitButton and
	 * submitFaceRecognition test. They are emptied in place with setLength(0), never replaced.
	 */
	private StringBuilder frontBase64Buffer = new StringBuilder();
	private StringBuilder backBase64Buffer = new StringBuilder();

	/**
	 * The bitmaps are kept next to the buffers so a retake can recycle the previous one and
	 * submitAuthorization can merge front and back.
	 */
	private Bitmap faceBitmap = null;
	private Bitmap frontBitmap = null;
	private Bitmap backBitmap = null;

	// 用户信息
	private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ButterKnife.bind must follow setContentView because it finds each view by id in the
		// inflated layout and throws if one is missing.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.altevia_apply_credit_verify_jigouban_activity);
		ButterKnife.bind(this);

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinding happens here, after which no bound field may be touched; a late network
		// callback that writes a loading text would find it null.
		ButterKnife.unbind(this);

		backBase64Buffer.setLength(0);
		frontBase64Buffer.setLength(0);
		faceBase64Buffer.setLength(0);

		if (null != frontBitmap) {
			frontBitmap = null;
		}
		if (null != backBitmap) {
			backBitmap = null;
		}
		if (null != faceBitmap) {
			faceBitmap = null;
		}
		// The null check is needed because the static may already be null; isSubmitReady and
		// updateCommitButton also treat null as no signature yet, so clearing it leaves a later
		// instance of this screen unsigned.
		if (null != AlteviaApplyCreditVerifyJiGouBanWebviewActivuty.SB_msbSignNameImageBase64) {
			AlteviaApplyCreditVerifyJiGouBanWebviewActivuty.SB_msbSignNameImageBase64.setLength(0);
			AlteviaApplyCreditVerifyJiGouBanWebviewActivuty.SB_msbSignNameImageBase64 = null;
		}
	}

	/**
	 * initData and initViewState have empty bodies, so building the title bar is the only setup
	 * initViews performs.
	 */
	private void initViews() {
		initTitleBar();
		initData();
		initViewState();
	}

	/**
	 * Both title-bar actions lead to the same confirm dialog: the left icon only finishes on
	 * confirm, while the right text first opens the main navigation at the counselor tab and then
	 * finishes.
	 */
	private void initTitleBar() {
		new TitleBarBuilder(this, R.id.tb_altevia_apply_credit_verify_jigouban_titlebar)
				.setTitle(R.string.title_altevia_apply).setLeftIcon(R.string.icon_arrow_left)
				.setLeftClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showExitDialog(false);
					}
				}).setRightText(R.string.title_credit_counselor)
				.setRightClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showExitDialog(true);
					}

				});
	}

	private void showExitDialog(final boolean openCounselor) {
		// The cancel button gets a null listener, so dismissing leaves the screen as it is; only
		// the positive button acts. openCounselor is final so the anonymous listener can read it.
		TooltipUtils.showDialog(AlteviaApplyCreditVerifyJiGouBanActivity.this,
				getString(R.string.dialog_title_cancel_apply), getString(R.string.dialog_msg_cancel_apply),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (openCounselor) {
							MainNavigationFragmentActivity.startAtTab(AlteviaApplyCreditVerifyJiGouBanActivity.this,
									R.id.ll_main_navigation_bottom_tab_counselor);
						}
						finish();
					}

				}, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel));
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so Back never closes the screen directly; leaving
		// always goes through the confirm dialog and its finish().
		showExitDialog(false);
	}

	private void initData() {

	}

	private void initViewState() {
	}

	/**
	 * 判断提交前所需的拍照和签名是否完成
	 * 
	 */
	private boolean isSubmitReady() {
		// Checks in a fixed order and toasts only the first missing item: hand-held photo, front,
		// back, then signature. With the front and the signature both missing, only the front
		// prompt appears. Returns true only when all four are present.
		boolean result = false;
		if (faceBase64Buffer.length() == 0) {
			TooltipUtils.showShortToast(AlteviaApplyCreditVerifyJiGouBanActivity.this, "请拍摄手持身份证正面");
		} else if (frontBase64Buffer.length() == 0) {
			TooltipUtils.showShortToast(AlteviaApplyCreditVerifyJiGouBanActivity.this, "请拍摄身份证正面");
		} else if (backBase64Buffer.length() == 0) {
			TooltipUtils.showShortToast(AlteviaApplyCreditVerifyJiGouBanActivity.this, "请拍摄身份证反面");
		} else if (null == AlteviaApplyCreditVerifyJiGouBanWebviewActivuty.SB_msbSignNameImageBase64
				|| AlteviaApplyCreditVerifyJiGouBanWebviewActivuty.SB_msbSignNameImageBase64.length() == 0) {
			TooltipUtils.showShortToast(AlteviaApplyCreditVerifyJiGouBanActivity.this, "请进行电子签名");
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 更新提交按钮的使能状态
	 * 
	 */
	private void updateCommitButton() {
		// Tests the same four conditions as isSubmitReady but shows nothing; the && chain checks
		// the static for null before reading its length. It runs after every activity result,
		// clear and failed submit, so the button tracks the buffers.
		final boolean enable = faceBase64Buffer.length() > 0 && backBase64Buffer.length() > 0
				&& frontBase64Buffer.length() > 0 && null != AlteviaApplyCreditVerifyJiGouBanWebviewActivuty.SB_msbSignNameImageBase64
				&& AlteviaApplyCreditVerifyJiGouBanWebviewActivuty.SB_msbSignNameImageBase64.length() > 0;
		buttonCommit.setEnabled(enable);
	}

	/**
	 * 按钮点击事件处理
	 * 
	 * @param v
	 */
	@OnClick({ R.id.rl_altevia_apply_credit_verify_jigouban_activity_shouchi,
			R.id.rl_altevia_apply_credit_verify_jigouban_activity_zheng,
			R.id.rl_altevia_apply_credit_verify_jigouban_activity_fan,
			R.id.et_altevia_apply_credit_verify_jigouban_activity_sign,
			R.id.btn_altevia_apply_credit_verify_jigouban_activity_commit })
	public void onClick(View v) {
		// Each photo tile first shows a sample-image dialog. Only its positive button continues to
		// the permission-checked camera launch, passing the tile's request code, which later
		// decides which slot receives the photo.
		switch (v.getId()) {
		case R.id.rl_altevia_apply_credit_verify_jigouban_activity_shouchi:
			TooltipUtils.showDialog(this, "请按下图示例拍摄", "手持身份证正面", R.mipmap.photo_idcard_front_shouchi,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AlteviaApplyCreditVerifyJiGouBanActivityPermissionsDispatcher.showCameraWithCheck(
									AlteviaApplyCreditVerifyJiGouBanActivity.this, REQUEST_CODE_FACE);
						}
					}, null, getString(R.string.dialog_btn_good), null, true, true);
			break;

		case R.id.rl_altevia_apply_credit_verify_jigouban_activity_zheng:
			TooltipUtils.showDialog(this, "请按下图示例拍摄", "身份证正面", R.mipmap.photo_idcard_front,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AlteviaApplyCreditVerifyJiGouBanActivityPermissionsDispatcher.showCameraWithCheck(
									AlteviaApplyCreditVerifyJiGouBanActivity.this, REQUEST_CODE_ID_FRONT);
						}
					}, null, getString(R.string.dialog_btn_good), null, true, true);
			break;

		case R.id.rl_altevia_apply_credit_verify_jigouban_activity_fan:
			TooltipUtils.showDialog(this, "请按下图示例拍摄", "身份证反面", R.mipmap.photo_idcard_back,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AlteviaApplyCreditVerifyJiGouBanActivityPermissionsDispatcher.showCameraWithCheck(
									AlteviaApplyCreditVerifyJiGouBanActivity.this, REQUEST_CODE_ID_BACK);
						}
					}, null, getString(R.string.dialog_btn_good), null, true, true);
			break;

		case R.id.et_altevia_apply_credit_verify_jigouban_activity_sign:
			// The sign field opens the signing web activity under REQUEST_CODE_SIGN; the signature
			// itself is later read from that activity's static buffer, not from the returned
			// Intent.
			launchWithResult(AlteviaApplyCreditVerifyJiGouBanActivity.this, null, null,
					AlteviaApplyCreditVerifyJiGouBanWebviewActivuty.class, REQUEST_CODE_SIGN);
			break;

		case R.id.btn_altevia_apply_credit_verify_jigouban_activity_commit:
			// isSubmitReady reports what is missing, and submitAuthorization relies on all four
			// parts existing, including the non-null static signature it calls toString on.
			if (isSubmitReady()) {
				submitAuthorization();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked for photo requests: any returned Intent is processed, while a
		// capture that returns no Intent is skipped by the null check. updateCommitButton then
		// runs for every request code.
		switch (requestCode) {
		case REQUEST_CODE_FACE:
		case REQUEST_CODE_ID_FRONT:
		case REQUEST_CODE_ID_BACK:
			if (null != data) {
				// The bytes go on without a null check and onImageBytesReceived reads
				// bytes.length, so the camera activity must put the ImgData extra whenever it
				// returns an Intent.
				byte[] bytes = data.getByteArrayExtra("ImgData");

				onImageBytesReceived(requestCode, bytes);
			}
			break;

		case REQUEST_CODE_SIGN:
			// The sign text changes only when the result code equals 11111; otherwise the field
			// keeps its previous text, while the commit button still follows the static buffer.
			if (resultCode == 11111) {
				if (null != AlteviaApplyCreditVerifyJiGouBanWebviewActivuty.SB_msbSignNameImageBase64
						&& AlteviaApplyCreditVerifyJiGouBanWebviewActivuty.SB_msbSignNameImageBase64.length() > 0) {
					editSign.setText("已签名");
				} else {
					editSign.setText("未签名");
				}
			}
			break;
		}

		updateCommitButton();
	}

	public void openCameraForPhoto(final int requestCode) {
		// Probes the camera by opening it and releasing it at once; Camera.open throws a
		// RuntimeException when the camera is unavailable or in use, which marks it unusable. The
		// release in finally frees the device before the camera activity opens it.
		boolean canUserCamera = true;
		Camera c = null;
		try {
			c = Camera.open();
		} catch (RuntimeException e) {
			canUserCamera = false;
		} finally {
			if (null != c) {
				c.setPreviewCallback(null);
				c.stopPreview();
				c.release();
			}
		}

		// If any of the three permissions is missing or the probe failed, the settings dialog
		// appears instead of the camera. Otherwise the request code is sent both as the IMGTYPE
		// value and as the result key, so the camera activity and onActivityResult see the same
		// code.
		if (!(CommonUtils.hasPermission(this, Manifest.permission.CAMERA)
				&& CommonUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				&& CommonUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) || !canUserCamera) {
			onCameraNeverAskAgain();
		} else {
			launchWithResult(AlteviaApplyCreditVerifyJiGouBanActivity.this, "IMGTYPE", requestCode,
					AlteviaApplyCameraActivity.class, requestCode);
		}
	}

	/**
	 * Only the hand-held photo is compressed before display and encoding; front and back keep the
	 * decoded bitmap. Hand-held and front go to submitFaceRecognition, which waits until both are
	 * present, while the back is uploaded at once.
	 */
	public void onImageBytesReceived(int requestCode, byte[] bytes) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		if (REQUEST_CODE_FACE == requestCode) {
			Bitmap compressed = BitmapUtils.compress(bitmap);
			// 设置手持身份证照片
			textHandHeldLoading.setText("准备上传");
			imageHandHeld.setImageBitmap(compressed);
			layoutHandHeldResult.setVisibility(View.VISIBLE);
			// The old bitmap is recycled only after the ImageView has been given the new one, so
			// the view never draws a recycled bitmap.
			if (null != faceBitmap) {
				faceBitmap.recycle();
			}
			faceBitmap = compressed;
			// Emptied before appending so a retake replaces the old Base64 instead of extending
			// it.
			faceBase64Buffer.setLength(0);
			faceBase64Buffer.append(BitmapUtils.toBase64(faceBitmap));

			// 手持身份证上传至服务器进行核身识别
			submitFaceRecognition();
		} else if (REQUEST_CODE_ID_FRONT == requestCode) {
			// 设置身份证正面照
			textFrontLoading.setText("准备上传");
			imageFront.setImageBitmap(bitmap);
			layoutFrontResult.setVisibility(View.VISIBLE);
			if (null != frontBitmap) {
				frontBitmap.recycle();
			}
			frontBitmap = bitmap;
			frontBase64Buffer.setLength(0);
			frontBase64Buffer.append(BitmapUtils.toBase64(frontBitmap));

			// If the front arrives first, this only refreshes the button, because
			// submitFaceRecognition sends nothing until the hand-held buffer is filled too.
			submitFaceRecognition();
		} else if (REQUEST_CODE_ID_BACK == requestCode) {
			// The back starts as uploading straight away because uploadIdCardImage sends it
			// without waiting for any other photo.
			textBackLoading.setText("上传中");
			imageBack.setImageBitmap(bitmap);
			layoutBackResult.setVisibility(View.VISIBLE);
			if (null != backBitmap) {
				backBitmap.recycle();
			}
			backBitmap = bitmap;
			backBase64Buffer.setLength(0);
			backBase64Buffer.append(BitmapUtils.toBase64(backBitmap));

			uploadIdCardImage(requestCode);
		}
	}

	public void onImagePathReceived(int requestCode, String path) {
		// Handles an image stored as a file the same way onImageBytesReceived handles bytes; a
		// missing file is ignored with no message.
		if (CommonUtils.fileExists(path)) {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (REQUEST_CODE_FACE == requestCode) {
				Bitmap compressed = BitmapUtils.compress(bitmap);
				// 设置手持身份证照片
				textHandHeldLoading.setText("准备上传");
				imageHandHeld.setImageBitmap(compressed);
				layoutHandHeldResult.setVisibility(View.VISIBLE);
				if (null != faceBitmap) {
					faceBitmap.recycle();
				}
				faceBitmap = compressed;
				faceBase64Buffer.setLength(0);
				faceBase64Buffer.append(BitmapUtils.toBase64(faceBitmap));

				// 手持身份证上传至服务器进行核身识别
				submitFaceRecognition();
			} else if (REQUEST_CODE_ID_FRONT == requestCode) {
				// 设置身份证正面照
				textFrontLoading.setText("准备上传");
				imageFront.setImageBitmap(bitmap);
				layoutFrontResult.setVisibility(View.VISIBLE);
				if (null != frontBitmap) {
					frontBitmap.recycle();
				}
				frontBitmap = bitmap;
				frontBase64Buffer.setLength(0);
				frontBase64Buffer.append(BitmapUtils.toBase64(frontBitmap));

				submitFaceRecognition();
			} else if (REQUEST_CODE_ID_BACK == requestCode) {
				textBackLoading.setText("上传中");
				imageBack.setImageBitmap(bitmap);
				layoutBackResult.setVisibility(View.VISIBLE);
				if (null != backBitmap) {
					backBitmap.recycle();
				}
				backBitmap = bitmap;
				backBase64Buffer.setLength(0);
				backBase64Buffer.append(BitmapUtils.toBase64(backBitmap));

				uploadIdCardImage(requestCode);
			}
			// The file is deleted only after its bitmap has been encoded, so the buffer already
			// holds the data when the file goes.
			CommonUtils.deleteFile(new File(path));
		}
	}

	/**
	 * 提交人脸识别
	 */
	public void submitFaceRecognition() {
		// The face check needs both the hand-held and the front photo; until both buffers have
		// content it only refreshes the button.
		boolean isReady = null != faceBase64Buffer && faceBase64Buffer.length() > 0;
		isReady = isReady && null != frontBase64Buffer && frontBase64Buffer.length() > 0;

		if (!isReady) {
			updateCommitButton();
		} else {
			textHandHeldLoading.setText("上传中");
			textFrontLoading.setText("上传中");

			// The ID number and name come from the current order in the shared UserInfoEntity;
			// both photos are sent as their Base64 strings.
			Map<String, Object> params = new WeakHashMap<String, Object>();
			params.put("cardNo", userInfo.getCurV4OrderDetailEntity().getOrderIdcard());
			params.put("name", userInfo.getCurV4OrderDetailEntity().getOrderCustName());
			params.put("facebase64", faceBase64Buffer.toString());
			params.put("idcardBase64", frontBase64Buffer.toString());
			
			mHttpUtil.setLoadingEnabled(false);
			mHttpUtil.putJson(HttpUtil.buildDomainUrl("/common/face/recognition") + userInfo.getAppendTokenQ(), params,
					new RequestListener() {
			
						@Override
						public void onSuccess(String result) {
							// A valid code alone is not success: the result must also be
							// STATUS_CREDIT or STATUS_SAVING. A valid code with result "0" shows a
							// failure dialog; a valid code with an empty result also fails and is
							// stored as STATUS_NONE.
							String code = JsonUtils.getString(result, "code");
							String data = JsonUtils.getString(result, "data");
							String recResult = JsonUtils.getString(data, "result");
							final String orderState = JsonUtils.getString(data, "state");
							boolean isSuccessful = false;
							if (userInfo.valideResCode(code)) {
								// Stored before the success test, so any value other than "1"
								// steers a later submitAuthorization to the saving endpoint.
								recognitionResult = recResult;

								isSuccessful = STATUS_CREDIT.equals(recResult)
										|| STATUS_SAVING.equals(recResult);

								if (!isSuccessful) {
									if (CommonUtils.isEmpty(recResult)) {
										recognitionResult = STATUS_NONE;
									}

									String descriptionTxt = JsonUtils.getString(data, "message");
									if (CommonUtils.isEmpty(descriptionTxt)) {
										descriptionTxt = "服务器报文有问题,没有找到description字段";
									}
									
									// The photos are cleared only when the user presses the dialog
									// button. orderState chooses what is cleared:
									// ERROR_FRONT_INVALID clears the front, ERROR_FACE_INVALID the
									// hand-held photo, and anything else both.
									TooltipUtils.showDialog(AlteviaApplyCreditVerifyJiGouBanActivity.this, null, descriptionTxt,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													if (ERROR_FRONT_INVALID.equals(orderState)) {
														clearPhoto(REQUEST_CODE_ID_FRONT);
													} else if (ERROR_FACE_INVALID.equals(orderState)) {
														clearPhoto(REQUEST_CODE_FACE);
													} else {
														clearPhoto(REQUEST_CODE_RESET);
													}
												}

											}, null,
											AlteviaApplyCreditVerifyJiGouBanActivity.this.getString(R.string.dialog_btn_good),
											null, false, false);
								}
							} else {
								// An invalid response code clears the front and hand-held photos
								// at once, without waiting for any dialog.
								recognitionResult = STATUS_NONE;

								TooltipUtils.showShortToast(AlteviaApplyCreditVerifyJiGouBanActivity.this,
										JsonUtils.getString(result, "message"));

								clearPhoto(REQUEST_CODE_RESET);
							}

							// The status texts follow the same split as the dialog:
							// ERROR_FRONT_INVALID fails only the front, ERROR_FACE_INVALID only
							// the hand-held photo, and any other failed state marks both as
							// failed.
							if (isSuccessful) {
								textFrontLoading.setText("上传成功");
								textHandHeldLoading.setText("上传成功");
							} else {
								if (ERROR_FRONT_INVALID.equals(orderState)) {
									textFrontLoading.setText("上传失败");
									textHandHeldLoading.setText("上传成功");
								} else if (ERROR_FACE_INVALID.equals(orderState)) {
									textFrontLoading.setText("上传成功");
									textHandHeldLoading.setText("上传失败");
								} else {
									textFrontLoading.setText("上传失败");
									textHandHeldLoading.setText("上传失败");
								}
							}
						}

						@Override
						public void onError(String ex) {
							// A transport error clears both photos and marks both as failed, so
							// the user has to retake both before the check can run again.
							TooltipUtils.showShortToast(AlteviaApplyCreditVerifyJiGouBanActivity.this, ex);
							clearPhoto(REQUEST_CODE_RESET);

							textFrontLoading.setText("上传失败");
							textHandHeldLoading.setText("上传失败");
						}
					});
		}
	}

	/**
	 * 上传身份证图片的身份证信息核实
	 * 
	 * @param reqCode
	 *            请求代号
	 */
	public void uploadIdCardImage(final int reqCode) {
		// Any request code other than REQUEST_CODE_ID_FRONT is sent as the back side, and the side
		// goes into the URL path: a back photo is sent to /common/verification/idcardImage/1.
		Map<String, Object> params = new WeakHashMap<String, Object>();
		params.put("cardNo", userInfo.getCurV4OrderDetailEntity().getOrderIdcard());
		int side;
		if (REQUEST_CODE_ID_FRONT == reqCode) {
			params.put("idcardImage", frontBase64Buffer.toString());
			side = 0;
		} else {
			params.put("idcardImage", backBase64Buffer.toString());
			side = 1;
		}
		
		mHttpUtil.setLoadingEnabled(false);
		mHttpUtil.putJson(HttpUtil.buildDomainUrl(String.format("/common/verification/idcardImage/%s", side)) + userInfo.getAppendTokenQ(), params,
				new RequestListener() {
		
					@Override
					public void onSuccess(String result) {
						String code = JsonUtils.getString(result, "code");
						boolean isSuccessful = false;
						// Here success means a result of "0", unlike the face check where "1" or
						// "2" count; the error text is read from description rather than message.
						if (userInfo.valideResCode(code)) {
							String data = JsonUtils.getString(result, "data");
							String recResult = JsonUtils.getString(data, "result");
							isSuccessful = "0".equals(recResult);

							if (!isSuccessful) {
								String descriptionTxt = JsonUtils.getString(data, "description");
								if (CommonUtils.isEmpty(descriptionTxt)) {
									descriptionTxt = "服务器报文有问题,没有找到description字段";
								}
								TooltipUtils.showDialog(AlteviaApplyCreditVerifyJiGouBanActivity.this, null, descriptionTxt,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// reqCode is captured so that confirming the dialog
												// clears only the photo that was uploaded.
												clearPhoto(reqCode);
											}

										}, null,
										AlteviaApplyCreditVerifyJiGouBanActivity.this.getString(R.string.dialog_btn_good),
										null, false, false);
							}
						} else {
							TooltipUtils.showShortToast(AlteviaApplyCreditVerifyJiGouBanActivity.this,
									JsonUtils.getString(result, "message"));
							clearPhoto(reqCode);
						}

						// The status text is set straight away, before the user closes any failure
						// dialog; only the front and back have a text here.
						if (REQUEST_CODE_ID_FRONT == reqCode) {
							textFrontLoading.setText(isSuccessful ? "上传成功" : "上传失败");
						} else if (REQUEST_CODE_ID_BACK == reqCode) {
							textBackLoading.setText(isSuccessful ? "上传成功" : "上传失败");
						}

					}

					@Override
					public void onError(String ex) {
						// Unlike the face check, a transport error here clears the photo but
						// leaves its loading text as it was.
						TooltipUtils.showShortToast(AlteviaApplyCreditVerifyJiGouBanActivity.this, ex);
						clearPhoto(reqCode);
					}
				});
	}

	private void clearPhoto(int reqCode) {
		// Resets one slot, or both the front and hand-held slots for REQUEST_CODE_RESET:
		// transparent image, hidden result layout, empty buffer and no bitmap. INVISIBLE keeps the
		// slot's space, so the layout does not shift. Any other code changes nothing but still
		// refreshes the button.
		if (REQUEST_CODE_ID_FRONT == reqCode) {
			imageFront.setImageResource(R.color.color_transparent);
			layoutFrontResult.setVisibility(View.INVISIBLE);
			frontBase64Buffer.setLength(0);
			frontBitmap = null;
		} else if (REQUEST_CODE_FACE == reqCode) {
			imageHandHeld.setImageResource(R.color.color_transparent);
			layoutHandHeldResult.setVisibility(View.INVISIBLE);
			faceBase64Buffer.setLength(0);
			faceBitmap = null;
		} else if (REQUEST_CODE_ID_BACK == reqCode) {
			imageBack.setImageResource(R.color.color_transparent);
			layoutBackResult.setVisibility(View.INVISIBLE);
			backBase64Buffer.setLength(0);
			backBitmap = null;
		} else if (REQUEST_CODE_RESET == reqCode) {
			imageFront.setImageResource(R.color.color_transparent);
			layoutFrontResult.setVisibility(View.INVISIBLE);
			frontBase64Buffer.setLength(0);
			frontBitmap = null;

			imageHandHeld.setImageResource(R.color.color_transparent);
			layoutHandHeldResult.setVisibility(View.INVISIBLE);
			faceBase64Buffer.setLength(0);
			faceBitmap = null;
		}

		updateCommitButton();
	}

	/**
	 * 提交授权(或先保存)
	 */
	private void submitAuthorization() {
		final UserInfoEntity userInfo = UserInfoEntity.INSTANCE;

		// Front and back are merged into one image and sent as a single idcardImage; the merged
		// bitmap is recycled right after encoding because only its Base64 is kept.
		Bitmap merge = BitmapUtils.mergeBitmaps(frontBitmap, backBitmap);

		Map<String, Object> params = new WeakHashMap<String, Object>();
		params.put("faceBase64", faceBase64Buffer.toString());
		params.put("idcardImage", BitmapUtils.toBase64(merge));
		// Needs a non-null static signature, which isSubmitReady checks before onClick calls this
		// method.
		params.put("authorization", AlteviaApplyCreditVerifyJiGouBanWebviewActivuty.SB_msbSignNameImageBase64.toString());
		params.put("cardNo", userInfo.getCurV4OrderDetailEntity().getOrderIdcard());
		params.put("name", userInfo.getCurV4OrderDetailEntity().getOrderCustName());
		merge.recycle();

		// Disabled while the request runs; both failure paths enable it again through
		// updateCommitButton, and success finishes the screen.
		buttonCommit.setEnabled(false);
		mHttpUtil.setLoadingEnabled(false);

		// With recognitionResult "1" and order id 42 the path is
		// /altevia/o2o/orders/42/creditAuthorization; with "0" or "2" it is
		// /altevia/o2o/orders/42/authorization/saving.
		boolean creditMode = "1".equals(recognitionResult);
		String modeUrl = String.format(creditMode ? "/altevia/o2o/orders/%s/creditAuthorization"
				: "/altevia/o2o/orders/%s/authorization/saving", userInfo.getCurOrderId());
		mHttpUtil.putJson(HttpUtil.buildDomainUrl(modeUrl) + userInfo.getAppendTokenQ(), params,
				new RequestListener() {
		
					@Override
					public void onSuccess(String result) {
						String code = JsonUtils.getString(result, "code");
						if (userInfo.valideResCode(code)) {
							String data = JsonUtils.getString(result, "data");
							// recognitionResult is read again when the response arrives, so a face
							// check finishing during a pending submit would change which branch
							// runs here.
							if (STATUS_CREDIT.equals(recognitionResult)) {// 自动授信
								String message = JsonUtils.getString(data, "message");
								String isNeedFollowApplyStep = JsonUtils.getString(data, "isNeedFollowApplyStep");

								// In credit mode the next step depends on isNeedFollowApplyStep:
								// only the exact string "true" selects the waiting step, and any
								// other value selects OS_VAPPLY_STEP_CREDIT_JIGOUBAN.
								if ("true".equals(isNeedFollowApplyStep)) {
									userInfo.setCurApplyStep(UserInfoEntity.OS_VAPPLY_STEP_PAGE_WAITING_LOADING);
								} else {
									message = JsonUtils.getString(data, "message");
									userInfo.setCurApplyStep(UserInfoEntity.OS_VAPPLY_STEP_CREDIT_JIGOUBAN);
								}
							} else {// 先保存
								// In saving mode the order status and apply step are replaced only
								// when the response supplies non-empty values, otherwise the
								// previous ones stay.
								String orderStatus = JsonUtils.getString(data, "orderStatus");
								if (!CommonUtils.isEmpty(orderStatus)) {
									userInfo.setCurOrderStatus(orderStatus);
								}
								String applyStep = JsonUtils.getString(data, "applyStep");
								if (!CommonUtils.isEmpty(applyStep)) {
									userInfo.setCurApplyStep(applyStep);
								}
							}
							// The next screen is chosen from the updated UserInfoEntity state, so
							// the setters above must run before this call.
							userInfo.launchOtherActivityByOrderStatus(AlteviaApplyCreditVerifyJiGouBanActivity.this, "");
							finish();
						} else {
							userInfo.launchOtherActivityByErrorStatus(AlteviaApplyCreditVerifyJiGouBanActivity.this,
									code, JsonUtils.getString(result, "message"));
							updateCommitButton();
						}
					}

					@Override
					public void onError(String ex) {
						TooltipUtils.showShortToast(AlteviaApplyCreditVerifyJiGouBanActivity.this, ex);
						updateCommitButton();
					}
				});
	}

	@NeedsPermission(Manifest.permission.CAMERA)
	void openCameraChecked(final int requestCode) {
		if (CommonUtils.hasPermission(this, Manifest.permission.CAMERA)) {
			openCameraForPhoto(requestCode);
		} else {
			TooltipUtils.showDialog(AlteviaApplyCreditVerifyJiGouBanActivity.this, getString(R.string.dialog_info_title_hint),
					"无法打开摄像头，请检查是否开启了拍照相关权限", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AlteviaApplyCreditVerifyJiGouBanActivityPermissionsDispatcher
									.showCameraWithCheck(AlteviaApplyCreditVerifyJiGouBanActivity.this, requestCode);
						}

					}, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel), false, false);
		}
	}

	@OnShowRationale(Manifest.permission.CAMERA)
	void showCameraRationale(final PermissionRequest request) {
		new AlertDialog.Builder(this).setMessage("我们需要拍照权限，进行身份证信息的认证操作")
				.setPositiveButton("授权", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						request.proceed();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						request.cancel();
					}
				}).show();
	}

	@OnPermissionDenied(Manifest.permission.CAMERA)
	void onCameraPermissionDenied() {
		TooltipUtils.showShortToast(AlteviaApplyCreditVerifyJiGouBanActivity.this, "无法打开摄像头，请检查是否开启了拍照相关权限");
	}

	@OnNeverAskAgain(Manifest.permission.CAMERA)
	void onCameraNeverAskAgain() {
		TooltipUtils.showDialog(AlteviaApplyCreditVerifyJiGouBanActivity.this, null,
				"无法打开摄像头，请检查是否开启了拍照相关权限。\r\n设置路径:点击确定-->权限-->拍照", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CommonUtils.openAppSettings(AlteviaApplyCreditVerifyJiGouBanActivity.this);
					}

				}, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel), false, true);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		// The dispatcher must get the grant results here, or none of the annotated camera handlers
		// above would run after the system permission prompt.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// NOTE: delegate the permission handling to generated method
		AlteviaApplyCreditVerifyJiGouBanActivityPermissionsDispatcher
				.handleCameraPermissionResult(this, requestCode, grantResults);
	}

}
