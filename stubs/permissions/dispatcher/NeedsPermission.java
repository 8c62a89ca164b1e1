package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for PermissionsDispatcher's @NeedsPermission (not served by any registry for
 * support-library code): marks the method that needs the permissions. The dispatcher classes are
 * in the app's tree.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NeedsPermission {
    String[] value();
}
