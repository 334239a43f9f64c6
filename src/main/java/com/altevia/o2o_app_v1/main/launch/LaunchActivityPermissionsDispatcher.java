/*
 * Runs the permission flow for LaunchActivity. startWithPermissionCheck either grants at once,
 * shows a rationale, or issues the system request for all three permissions together.
 * onRequestPermissionsResult then maps the answer to the activity's granted, denied or never-ask
 * handler.
 */
package com.altevia.o2o_app_v1.main.launch;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LaunchActivityPermissionsDispatcher {
    /**
     * In onRequestPermissionsResult, results with any other request code are ignored.
     */
    private static final int REQUEST_CODE = 1;

    private static final String[] PERMISSIONS = {
            "android.permission.READ_PHONE_STATE"
            , "android.permission.WRITE_EXTERNAL_STORAGE"
            , "android.permission.READ_EXTERNAL_STORAGE"};

    private LaunchActivityPermissionsDispatcher() {
    }

    static void startWithPermissionCheck(LaunchActivity target) {
        if (PermissionUtils.hasSelfPermissions((Context) target, PERMISSIONS)) {
            target.onStoragePermissionGranted();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                // The rationale dialog gets a request object, so its buttons can re-request or
                // deny later.
                target.showPermissionRationale(new SendGetBaseInfoCmdPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
            }
        }
    }

    static void onRequestPermissionsResult(LaunchActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // For a target SDK below 23, the held permissions are checked directly instead of
                // relying on grantResults.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions((Context) target, PERMISSIONS)) {
                    target.onPermissionDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onStoragePermissionGranted();
                } else {
                    // A denial with no rationale due means the system will not show the prompt
                    // again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                        target.onPermissionNeverAskAgain();
                    } else {
                        target.onPermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class SendGetBaseInfoCmdPermissionRequest implements PermissionRequest {
        /**
         * The weak reference lets the activity be collected while the rationale is open; proceed
         * and cancel then do nothing.
         */
        private final WeakReference<LaunchActivity> weakTarget;

        private SendGetBaseInfoCmdPermissionRequest(LaunchActivity target) {
            this.weakTarget = new WeakReference<LaunchActivity>(target);
        }

        @Override
        public void proceed() {
            LaunchActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
            }

        }

        @Override
        public void cancel() {
            LaunchActivity target = this.weakTarget.get();
            if (target != null) {
                target.onPermissionDenied();
            }
        }
    }
}
