/*
 * Runs the camera-permission flow around the credit verify activity's openCameraChecked(id).
 * showCameraWithCheck either opens the camera at once or parks a request holding the id in a
 * static slot and asks for the permission, possibly after the activity shows a rationale. The
 * activity must forward its permission result to handleCameraPermissionResult, which grants,
 * denies or reports never-ask-again.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class AlteviaApplyCreditVerifyJiGouBanActivityPermissionsDispatcher {
  private static final int CAMERA_REQUEST_CODE = 3;

  private static final String[] CAMERA_PERMISSIONS = new String[] {"android.permission.CAMERA"};

  /**
   * Holds one request at a time: a second showCameraWithCheck before the result arrives replaces
   * the first, and its id wins.
   */
  private static GrantableRequest pendingRequest;

  private AlteviaApplyCreditVerifyJiGouBanActivityPermissionsDispatcher() {
  }

  static void showCameraWithCheck(AlteviaApplyCreditVerifyJiGouBanActivity target, int id) {
    if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
      target.openCameraChecked(id);
    } else {
      pendingRequest = new ShowCameraPermissionRequest(target, id);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
        target.showCameraRationale(pendingRequest);
      } else {
        ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, CAMERA_REQUEST_CODE);
      }
    }
  }

  static void handleCameraPermissionResult(AlteviaApplyCreditVerifyJiGouBanActivity target,
      int id, int[] grantResults) {
    // The parameter named id is the request code, so only results for code 3 are handled.
    switch (id) {
      case CAMERA_REQUEST_CODE:
        // 低于 23 的 targetSdk 上不会弹出运行时权限请求
        if (PermissionUtils.getTargetSdkVersion(target) < 23
            && !PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
          target.onCameraPermissionDenied();
          break;
        }
        // On success the parked request opens the camera with the id saved when it was created.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (pendingRequest != null) {
            pendingRequest.grant();
          }
        } else {
          // No rationale after a denial means the user chose not to be asked again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
            target.onCameraNeverAskAgain();
          } else {
           target.onCameraPermissionDenied();
          }
        }
        pendingRequest = null;
        break;
      default:
        break;
    }
  }

  private static final class ShowCameraPermissionRequest implements GrantableRequest {
    /**
     * Weak, so the static slot does not keep a destroyed activity reachable. Each callback does
     * nothing once the activity is collected.
     */
    private final WeakReference<AlteviaApplyCreditVerifyJiGouBanActivity> weakTarget;

    private final int id;

    private ShowCameraPermissionRequest(AlteviaApplyCreditVerifyJiGouBanActivity target, int id) {
      this.weakTarget = new WeakReference<>(target);
      this.id = id;
    }

    @Override
    public void proceed() {
      AlteviaApplyCreditVerifyJiGouBanActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, CAMERA_REQUEST_CODE);
    }

    @Override
    public void cancel() {
      AlteviaApplyCreditVerifyJiGouBanActivity target = weakTarget.get();
      if (target == null) return;
      target.onCameraPermissionDenied();
    }

    @Override
    public void grant() {
      AlteviaApplyCreditVerifyJiGouBanActivity target = weakTarget.get();
      if (target == null) return;
      target.openCameraChecked(this.id);
    }
  }
}
