/*
 * Stand-in for PermissionsDispatcher 2.x's PermissionRequest (not served by any registry):
 * handed to an @OnShowRationale method; the user's answer to the explanation goes to one of its
 * two methods.
 */
package permissions.dispatcher;

public interface PermissionRequest {
    /**
     * The user agreed: ask the system for the permissions.
     */
    void proceed();

    /**
     * The user declined: report the denial.
     */
    void cancel();
}
