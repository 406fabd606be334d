/*
 * Stand-in for EasyPermissions before 3.0 (pub.devrel.easypermissions), which is not served: a small
 * working replacement with only the members the app calls. Marks a method (no parameters) to run once all
 * the permissions asked for with this request code are granted.
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
