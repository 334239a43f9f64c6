/*
 * Stand-in for PermissionsDispatcher 2.x's GrantableRequest (not served by any registry):
 * a PermissionRequest that also carries the arguments of the guarded call, run by grant().
 */
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {
    /**
     * The permissions were granted: run the guarded call with the arguments kept in the request.
     */
    void grant();
}
