/*
 * Runs the camera permission flow for the bank-card fragment. startCameraWithCheck calls takePhoto
 * at once when CAMERA is already granted. If not, it shows the fragment's rationale dialog when
 * the system asks for one, and otherwise requests the permission with code 7.
 * onCameraPermissionResult, reached through the fragment's onRequestPermissionsResult, turns the
 * answer into takePhoto, showCameraDenied or showCameraNeverAskAgain.
 */
package com.altevia.o2o_app_v1.main.altevia.verify;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class VACreditVerifyQueryBankCardNoFragmentPermissionsDispatcher {
  private static final int REQUEST_CAMERAPERMISSIONSCHECK = 7;

  private static final String[] PERMISSION_CAMERAPERMISSIONSCHECK = new String[] {"android.permission.CAMERA"};

  private VACreditVerifyQueryBankCardNoFragmentPermissionsDispatcher() {
  }

  static void startCameraWithCheck(VACreditVerifyQueryBankCardNoFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CAMERAPERMISSIONSCHECK)) {
      target.takePhoto();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_CAMERAPERMISSIONSCHECK)) {
        target.showCameraRationale(new StartIntentForCameraPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_CAMERAPERMISSIONSCHECK, REQUEST_CAMERAPERMISSIONSCHECK);
      }
    }
  }

  static void onCameraPermissionResult(VACreditVerifyQueryBankCardNoFragment target,
      int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAMERAPERMISSIONSCHECK:
      // For a target SDK below 23, the current permission state decides, and a missing permission
      // ends in showCameraDenied before the grant array is read.
      if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CAMERAPERMISSIONSCHECK)) {
        target.showCameraDenied();
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.takePhoto();
      } else {
        // A refusal after which the system no longer wants a rationale is treated as
        // never-ask-again and shows the settings dialog; otherwise a denied toast is shown.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_CAMERAPERMISSIONSCHECK)) {
          target.showCameraNeverAskAgain();
        } else {
          target.showCameraDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class StartIntentForCameraPermissionRequest implements PermissionRequest {
    /**
     * A weak reference keeps a pending rationale dialog from holding a destroyed fragment, and
     * proceed and cancel do nothing once it has been collected.
     */
    private final WeakReference<VACreditVerifyQueryBankCardNoFragment> weakTarget;

    private StartIntentForCameraPermissionRequest(VACreditVerifyQueryBankCardNoFragment target) {
      this.weakTarget = new WeakReference<VACreditVerifyQueryBankCardNoFragment>(target);
    }

    @Override
    public void proceed() {
      VACreditVerifyQueryBankCardNoFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_CAMERAPERMISSIONSCHECK, REQUEST_CAMERAPERMISSIONSCHECK);
    }

    @Override
    public void cancel() {
      VACreditVerifyQueryBankCardNoFragment target = weakTarget.get();
      if (target == null) return;
      target.showCameraDenied();
    }
  }
}
