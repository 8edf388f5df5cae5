/*
 * Runtime-retained class annotation giving a table name, with autoId defaulting to true.
 */
package com.ralvabex.louleme.utils.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface Table {

    String value();

    boolean autoId() default true;

}
