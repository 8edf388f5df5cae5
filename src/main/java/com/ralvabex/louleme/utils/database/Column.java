/*
 * Field annotation kept at runtime for reflection: column name, primary-key flag, and optional
 * type, getter and setter names defaulting to empty.
 */
package com.ralvabex.louleme.utils.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface Column {

    String value();

    boolean isPrimary() default false;

    String type() default "";

    // GETTER
    String get() default "";

    // SETTER
    String set() default "";

}
