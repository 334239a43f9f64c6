/*
 * Stand-in for PermissionsDispatcher 2.x's @OnShowRationale (not served by any registry):
 * the method that explains why the permissions are needed, given a PermissionRequest.
 */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnShowRationale {
    /**
     * The permissions this method is tied to (android.Manifest.permission names).
     */
    String[] value();
}
