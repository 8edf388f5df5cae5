/*
 * Runtime-retained method marker. PermissionsHelper matches it by request code and exact
 * permission name, and calls the method with no arguments when that permission is denied.
 */
package com.cyvario.library.framework.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注权限被拒绝时由PermissionsHelper调用的方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionDenied {

    int requestCode();

    String permission();
}
