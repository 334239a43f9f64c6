/*
 * Stand-in for PermissionsDispatcher 2.x's @RuntimePermissions (not served by any registry):
 * marks a class whose *PermissionsDispatcher is checked in next to it (no processor runs).
 */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
