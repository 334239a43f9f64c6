/*
 * Gates MineDataAddBankCardActivity.takePhoto behind the camera permission. startCameraWithCheck
 * calls takePhoto at once when the permission is held; otherwise it stores the tag in the static
 * pendingRequest and either asks the activity to show its rationale or requests the permission.
 * The activity must then pass its permission result to onCameraPermissionResult, which runs the
 * stored request on grant or reports denial.
 */
package com.altevia.o2o_app_v1.main.mine.data;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MineDataAddBankCardActivityPermissionsDispatcher {

    /**
     * Request code that onCameraPermissionResult matches; results carrying any other code are
     * ignored.
     */
    private static final int REQUEST_CAMERA = 2;

    private static final String[] PERMISSIONS_CAMERA = {"android.permission.CAMERA"};

    /**
     * Shared across calls: the latest unfinished request, replaced by each startCameraWithCheck
     * that finds the permission missing.
     */
    private static GrantableRequest pendingRequest;

    private MineDataAddBankCardActivityPermissionsDispatcher() {
    }

    static void startCameraWithCheck(MineDataAddBankCardActivity target, String tag) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS_CAMERA)) {
            target.takePhoto(tag);
        } else {
            pendingRequest = new StartIntentForCameraPermissionRequest(target, tag);
            // With a rationale, the request waits in pendingRequest until the activity calls
            // proceed or cancel on it.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS_CAMERA)) {
                target.showCameraRationale(pendingRequest);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSIONS_CAMERA, REQUEST_CAMERA);
            }
        }
    }

    static void onCameraPermissionResult(MineDataAddBankCardActivity target, int requestCode,
                                         int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // For apps targeting below API 23 the result array is not consulted; whether the
                // permission is now held decides.
                if ((PermissionUtils.getTargetSdkVersion(target) < 23) && !PermissionUtils.hasSelfPermissions(target,
                        PERMISSIONS_CAMERA)) {
                    target.onCameraDenied();
                } else {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        if (pendingRequest != null) {
                            pendingRequest.grant();
                        }
                    } else {
                        // A denial with no rationale left to show is reported as never-ask-again
                        // rather than a plain denial.
                        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS_CAMERA)) {
                            target.onCameraNeverAskAgain();
                        } else {
                            target.onCameraDenied();
                        }
                    }
                    pendingRequest = null;
                }
                break;
            default:
                break;
        }
    }

    private static final class StartIntentForCameraPermissionRequest implements GrantableRequest {
        /**
         * Held weakly so the static pendingRequest does not keep the activity reachable; each
         * method below does nothing once it is gone.
         */
        private final WeakReference<MineDataAddBankCardActivity> weakTarget;
        private final String tag;

        private StartIntentForCameraPermissionRequest(MineDataAddBankCardActivity target, String tag) {
            this.weakTarget = new WeakReference<MineDataAddBankCardActivity>(target);
            this.tag = tag;
        }

        @Override
        public void proceed() {
            MineDataAddBankCardActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSIONS_CAMERA, REQUEST_CAMERA);
        }

        @Override
        public void cancel() {
            MineDataAddBankCardActivity target = weakTarget.get();
            if (target == null) return;
            target.onCameraDenied();
        }

        @Override
        public void grant() {
            MineDataAddBankCardActivity target = weakTarget.get();
            if (target == null) return;
            target.takePhoto(tag);
        }
    }
}
