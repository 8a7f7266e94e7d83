/*
 * Carries the NOT NULL and UNIQUE choices for one record field, kept at run time so DatabaseQuery
 * can read them while it builds that class's table.
 */
package storage.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Constraints of a record's column: NOT NULL when nullable is false, UNIQUE when unique is true.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    boolean nullable() default true;

    boolean unique() default false;
}
