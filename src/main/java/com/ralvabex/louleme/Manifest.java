package com.ralvabex.louleme;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Custom permission name; its suffix equals the APPLICATION_ID in BuildConfig.
     */
    public static final String louleme = "getui.permission.GetuiService.com.ralvabex.louleme";
  }
}
