/*
 * Stand-in for LitePal's @Column (org.litepal, not served by the registry): part of the small
 * working replacement in stubs/litepal, written from this project's callers. A unique column gets
 * SQLite's UNIQUE constraint.
 */
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    boolean unique() default false;
}
