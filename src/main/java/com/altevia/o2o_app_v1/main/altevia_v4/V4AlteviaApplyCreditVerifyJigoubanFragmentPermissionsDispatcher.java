/*
 * Guards three camera actions of the fragment behind the CAMERA permission. Each entry method
 * calls the fragment's checked action directly when the permission is held. Otherwise it either
 * hands a request object to showCameraRationale or asks the system at once with its own request
 * code; the request object's proceed asks the system again and its cancel shows the denied tip.
 * onRequestPermissionsResult needs the system result with that same code, then runs the action or
 * shows a denied or settings tip. Only the photo path keeps state between the two steps: the
 * static pendingRequest carries photoFlag until the result arrives.
 */
package com.altevia.o2o_app_v1.main.altevia_v4;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class V4AlteviaApplyCreditVerifyJigoubanFragmentPermissionsDispatcher {
    /**
     * The request codes 3, 4 and 5 differ so the result switch can tell which action asked; any
     * other code is ignored.
     */
    private static final int REQUEST_SHOW_CAMERA = 3;
    /**
     * Static, so it is shared by every fragment instance; it holds the photo request from
     * showCameraWithCheck until its result is handled.
     */
    private static GrantableRequest pendingRequest;
    private static final int REQUEST_START_INTENT_FOR_CAMERA = 4;
    private static final int REQUEST_START_INTENT_FOR_CAMERA_WITH_LIVENESS = 5;

    /**
     * All three actions ask for the single CAMERA permission, and the rationale requests below
     * reuse the matching array when they ask again.
     */
    private static final String[] showCameraPermissions = new String[]{"android.permission.CAMERA"};
    private static final String[] startIntentForCameraPermissions = new String[]{"android.permission.CAMERA"};
    private static final String[] startIntentForCameraWithLivenessPermissions = new String[]{"android.permission.CAMERA"};

    private V4AlteviaApplyCreditVerifyJigoubanFragmentPermissionsDispatcher() {
    }

    /**
     * photoFlag is passed through unchanged to takePhotoChecked, either now or after the
     * permission is granted.
     */
    static void showCameraWithCheck(V4AlteviaApplyCreditVerifyJigoubanFragment target, int photoFlag) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), showCameraPermissions)) {
            target.takePhotoChecked(photoFlag);
        } else {
            // Stored before either branch, so both the rationale path and the direct request end
            // in pendingRequest.grant on success. A second call before the result arrives replaces
            // it, so only the latest photoFlag is used.
            pendingRequest = new ShowCameraPermissionRequest(target, photoFlag);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), showCameraPermissions)) {
                target.showCameraRationale(pendingRequest);
            } else {
                target.requestPermissions(showCameraPermissions, REQUEST_SHOW_CAMERA);
            }
        }
    }

    /**
     * Unlike the photo path this keeps no pending state; on a granted result the switch calls
     * openCameraChecked itself.
     */
    static void startIntentForCameraWithCheck(V4AlteviaApplyCreditVerifyJigoubanFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), startIntentForCameraPermissions)) {
            target.openCameraChecked();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), startIntentForCameraPermissions)) {
            target.showCameraRationale(new StartIntentForCameraPermissionRequest(target));
        } else {
            target.requestPermissions(startIntentForCameraPermissions, REQUEST_START_INTENT_FOR_CAMERA);
        }
    }

    static void startIntentForCameraWithLivenessWithCheck(V4AlteviaApplyCreditVerifyJigoubanFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), startIntentForCameraWithLivenessPermissions)) {
            target.startLivenessChecked();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), startIntentForCameraWithLivenessPermissions)) {
            target.showCameraRationale(new StartIntentForCameraWithLivenessPermissionRequest(target));
        } else {
            target.requestPermissions(startIntentForCameraWithLivenessPermissions, REQUEST_START_INTENT_FOR_CAMERA_WITH_LIVENESS);
        }
    }

    /**
     * grantResults are those the system reports for requestCode, and the fragment's permission
     * result has to be forwarded here for any action to continue after a prompt.
     */
    static void onRequestPermissionsResult(V4AlteviaApplyCreditVerifyJigoubanFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOW_CAMERA:
                // Below API 23 a missing permission counts as denied.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23
                        && !PermissionUtils.hasSelfPermissions(target.getActivity(), showCameraPermissions)) {
                    target.showCameraDeniedTip();
                    break;
                }
                // Success needs every entry in grantResults to be granted. The action then runs
                // through the stored request so it gets the original photoFlag.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(),
                        showCameraPermissions)) {
                    // Denied with "never ask again" checked.
                    target.showCameraSettingsTip();
                } else {
                    target.showCameraDeniedTip();
                }
                // Cleared after any result that passes the version check above, so a later result
                // cannot grant the same photo request again.
                pendingRequest = null;
                break;
            case REQUEST_START_INTENT_FOR_CAMERA:
                // Same version check as the photo case: an older target with the permission still
                // missing shows the denied tip without reading grantResults.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23
                        && !PermissionUtils.hasSelfPermissions(target.getActivity(), startIntentForCameraPermissions)) {
                    target.showCameraDeniedTip();
                    break;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openCameraChecked();
                    break;
                }
                // When the rationale is no longer offered after a denial, the settings tip is
                // shown instead of the ordinary denied tip.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(),
                        startIntentForCameraPermissions)) {
                    target.showCameraSettingsTip();
                    break;
                }
                target.showCameraDeniedTip();
                break;
            // Mirrors the camera-intent case but runs startLivenessChecked on success.
            case REQUEST_START_INTENT_FOR_CAMERA_WITH_LIVENESS:
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23
                        && !PermissionUtils.hasSelfPermissions(target.getActivity(), startIntentForCameraWithLivenessPermissions)) {
                    target.showCameraDeniedTip();
                    break;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startLivenessChecked();
                    break;
                }
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(),
                        startIntentForCameraWithLivenessPermissions)) {
                    target.showCameraSettingsTip();
                    break;
                }
                target.showCameraDeniedTip();
                break;
            default:
                break;
        }
    }

    /**
     * Rationale request for the liveness action. It holds the fragment weakly so a pending
     * rationale does not keep it alive, and if the fragment has been collected, proceed and cancel
     * do nothing.
     */
    private static final class StartIntentForCameraWithLivenessPermissionRequest implements PermissionRequest {
        private final WeakReference<V4AlteviaApplyCreditVerifyJigoubanFragment> weakTarget;

        private StartIntentForCameraWithLivenessPermissionRequest(V4AlteviaApplyCreditVerifyJigoubanFragment v4AlteviaApplyCreditVerifyJigoubanFragment) {
            weakTarget = new WeakReference<>(v4AlteviaApplyCreditVerifyJigoubanFragment);
        }

        @Override
        public void proceed() {
            V4AlteviaApplyCreditVerifyJigoubanFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Asks again with the liveness code so the answer is routed back to the liveness case
            // in onRequestPermissionsResult.
            target.requestPermissions(V4AlteviaApplyCreditVerifyJigoubanFragmentPermissionsDispatcher.startIntentForCameraWithLivenessPermissions, REQUEST_START_INTENT_FOR_CAMERA_WITH_LIVENESS);
        }

        @Override
        public void cancel() {
            V4AlteviaApplyCreditVerifyJigoubanFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.showCameraDeniedTip();
        }
    }

    /**
     * Same as the liveness request but asks with the camera-intent code, so success ends in
     * openCameraChecked.
     */
    private static final class StartIntentForCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<V4AlteviaApplyCreditVerifyJigoubanFragment> weakTarget;

        private StartIntentForCameraPermissionRequest(V4AlteviaApplyCreditVerifyJigoubanFragment v4AlteviaApplyCreditVerifyJigoubanFragment) {
            weakTarget = new WeakReference<>(v4AlteviaApplyCreditVerifyJigoubanFragment);
        }

        @Override
        public void proceed() {
            V4AlteviaApplyCreditVerifyJigoubanFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(V4AlteviaApplyCreditVerifyJigoubanFragmentPermissionsDispatcher.startIntentForCameraPermissions, REQUEST_START_INTENT_FOR_CAMERA);
        }

        @Override
        public void cancel() {
            V4AlteviaApplyCreditVerifyJigoubanFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.showCameraDeniedTip();
        }
    }

    /**
     * Unlike the other two it is also grantable: it remembers photoFlag so the result handler can
     * finish the photo action later through grant.
     */
    private static final class ShowCameraPermissionRequest implements GrantableRequest {
        private final WeakReference<V4AlteviaApplyCreditVerifyJigoubanFragment> weakTarget;

        private final int photoFlag;

        private ShowCameraPermissionRequest(V4AlteviaApplyCreditVerifyJigoubanFragment v4AlteviaApplyCreditVerifyJigoubanFragment, int photoFlag) {
            weakTarget = new WeakReference<>(v4AlteviaApplyCreditVerifyJigoubanFragment);
            this.photoFlag = photoFlag;
        }

        @Override
        public void proceed() {
            V4AlteviaApplyCreditVerifyJigoubanFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Only asks the system again; the photo itself is taken later by grant when the
            // REQUEST_SHOW_CAMERA result succeeds.
            target.requestPermissions(V4AlteviaApplyCreditVerifyJigoubanFragmentPermissionsDispatcher.showCameraPermissions, REQUEST_SHOW_CAMERA);
        }

        @Override
        public void cancel() {
            V4AlteviaApplyCreditVerifyJigoubanFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.showCameraDeniedTip();
        }

        @Override
        public void grant() {
            V4AlteviaApplyCreditVerifyJigoubanFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            // For example, a request built with photoFlag 2 calls takePhotoChecked(2) here.
            target.takePhotoChecked(photoFlag);
        }
    }
}
