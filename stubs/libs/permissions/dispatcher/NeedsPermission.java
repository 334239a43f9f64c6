/*
 * Stand-in for PermissionsDispatcher 2.x's @NeedsPermission (not served by any registry):
 * the method that runs once the permissions are granted; its checked-in dispatcher asks first.
 */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NeedsPermission {
    /**
     * The permissions this method is tied to (android.Manifest.permission names).
     */
    String[] value();
}
