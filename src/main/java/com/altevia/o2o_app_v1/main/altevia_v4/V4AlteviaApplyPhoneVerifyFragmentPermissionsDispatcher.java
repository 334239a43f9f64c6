/*
 * Keeps one pending camera request in a static field between checkPermissionAndStart and
 * handlePermissionResult. The fragment is expected to forward its permission results into
 * handlePermissionResult. A grant replays the stored takePicFlag through openCamera on the same
 * fragment.
 */
package com.altevia.o2o_app_v1.main.altevia_v4;

import android.os.Build;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Handles the camera permission for V4AlteviaApplyPhoneVerifyFragment. It opens the camera at once
 * when the permission is already held; otherwise it asks, showing a rationale first when the
 * system says one is due.
 */
final class V4AlteviaApplyPhoneVerifyFragmentPermissionsDispatcher {
  /**
   * Static, so it is shared by all fragment instances and holds at most one request at a time; it
   * is set when asking and cleared after handling a camera result.
   */
  private static GrantableRequest pendingRequest;

  /**
   * handlePermissionResult acts only on this code and ignores all others.
   */
  private static final int REQUEST_CODE_CAMERA = 6;

  private static final String[] CAMERA_PERMISSIONS = new String[] {"android.permission.CAMERA"};

  private V4AlteviaApplyPhoneVerifyFragmentPermissionsDispatcher() {
  }

  static void checkPermissionAndStart(V4AlteviaApplyPhoneVerifyFragment target, boolean takePicFlag) {
    // When the permission is already held, the camera opens at once and no pending request is
    // stored.
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), CAMERA_PERMISSIONS)) {
      target.openCamera(takePicFlag);
    } else {
      // The request is stored before asking, so the result or the rationale's proceed/cancel can
      // later resume with the same flag.
      pendingRequest = new StartIntentForTakePicPermissionRequest(target, takePicFlag);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), CAMERA_PERMISSIONS)) {
        target.showCameraRationale(pendingRequest);
      } else {
        target.requestPermissions(CAMERA_PERMISSIONS, REQUEST_CODE_CAMERA);
      }
    }
  }

  static void handlePermissionResult(V4AlteviaApplyPhoneVerifyFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CODE_CAMERA:
        // For apps targeting below Android M, grantResults are not relied on; the real permission
        // state is checked, and denial is reported if it is not held.
        if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target.getActivity(), CAMERA_PERMISSIONS)) {
          target.onCameraPermissionDenied();
        } else {
          if (PermissionUtils.verifyPermissions(grantResults)) {
            if (pendingRequest != null) {
              pendingRequest.grant();
            }
          } else {
            // A denial for which the system no longer offers a rationale is reported as
            // never-ask-again rather than a plain denial.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), CAMERA_PERMISSIONS)) {
              target.onCameraNeverAskAgain();
            } else {
              target.onCameraPermissionDenied();
            }
          }
          pendingRequest = null;
          break;
        }
      default:
        break;
    }
  }

  private static final class StartIntentForTakePicPermissionRequest implements GrantableRequest {
    /**
     * Held weakly so a pending request does not keep a destroyed fragment alive; each method
     * returns silently once the fragment is gone.
     */
    private final WeakReference<V4AlteviaApplyPhoneVerifyFragment> weakTarget;

    private final boolean takePicFlag;

    private StartIntentForTakePicPermissionRequest(V4AlteviaApplyPhoneVerifyFragment target, boolean takePicFlag) {
      this.weakTarget = new WeakReference<V4AlteviaApplyPhoneVerifyFragment>(target);
      this.takePicFlag = takePicFlag;
    }

    @Override
    public void proceed() {
      // proceed is called after the rationale is accepted and issues the real permission request.
      V4AlteviaApplyPhoneVerifyFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(CAMERA_PERMISSIONS, REQUEST_CODE_CAMERA);
    }

    @Override
    public void cancel() {
      V4AlteviaApplyPhoneVerifyFragment target = weakTarget.get();
      if (target == null) return;
      target.onCameraPermissionDenied();
    }

    @Override
    public void grant() {
      V4AlteviaApplyPhoneVerifyFragment target = weakTarget.get();
      if (target == null) return;
      target.openCamera(takePicFlag);
    }
  }
}
