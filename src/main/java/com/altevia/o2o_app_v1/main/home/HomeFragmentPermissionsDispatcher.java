/*
 * Routes the home fragment's location permission flow. requestLocationPermission starts locating
 * at once if both permissions are held, shows the fragment's rationale with a request object when
 * the system advises it, and otherwise asks the system under request code 8. The fragment forwards
 * the system's answer to handlePermissionResult, which calls startLocating, onLocationDenied or
 * onLocationNeverAskAgain on it.
 */
package com.altevia.o2o_app_v1.main.home;

import android.Manifest;
import android.content.Context;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class HomeFragmentPermissionsDispatcher {
    private static final int REQUEST_CODE_LOCATION = 8;
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    private HomeFragmentPermissionsDispatcher() {
    }

    static void requestLocationPermission(HomeFragment target) {
        if (PermissionUtils.hasSelfPermissions((Context) target.getActivity(), LOCATION_PERMISSIONS)) {
            target.startLocating();
        } else if (PermissionUtils
                .shouldShowRequestPermissionRationale(target.getActivity(), LOCATION_PERMISSIONS)) {
            target.showLocationRationale(new ShowBDLocationPromissionPermissionRequest(target));
        } else {
            target.requestPermissions(LOCATION_PERMISSIONS, REQUEST_CODE_LOCATION);
        }
    }

    static void handlePermissionResult(HomeFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_LOCATION:
                // For targets below API 23 the actual granted state is checked instead of
                // grantResults, and a missing permission counts as a denial.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23
                        && !PermissionUtils.hasSelfPermissions((Context) target.getActivity(),
                        LOCATION_PERMISSIONS)) {
                    target.onLocationDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startLocating();
                } else {
                    // After a refusal, the system no longer advising a rationale means the user
                    // chose not to be asked again, so the settings route is offered instead of a
                    // plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(),
                            LOCATION_PERMISSIONS)) {
                        target.onLocationNeverAskAgain();
                    } else {
                        target.onLocationDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class ShowBDLocationPromissionPermissionRequest implements PermissionRequest {
        /**
         * Held weakly because the rationale dialog may outlive the fragment; both callbacks do
         * nothing once the fragment has been collected.
         */
        private final WeakReference<HomeFragment> weakTarget;

        private ShowBDLocationPromissionPermissionRequest(HomeFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            HomeFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(LOCATION_PERMISSIONS, REQUEST_CODE_LOCATION);
        }

        @Override
        public void cancel() {
            HomeFragment target = weakTarget.get();
            if (target == null) return;
            target.onLocationDenied();
        }
    }
}
